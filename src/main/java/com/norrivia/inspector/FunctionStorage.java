/*
 * Narrows the shared function list to one drawer group, picking the network variant from the
 * stored network preference. A caller first stores the group label with setGroup. ListFunctions
 * then maps that label and the network to one allowed-functions key, passes it to
 * setAllowedFunctionIDs and lets the base class fill the list. The belt-clip settings group is the
 * exception: it is answered directly with a fixed set of setting labels. ListFunctionTasks turns
 * each of those labels into a task ID and hands every other name to the base class.
 */
package com.norrivia.inspector;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.norrivia.meterpad.Shared.NameIDList;

public class FunctionStorage extends com.norrivia.meterpad.common.FunctionStorage {
    private static final String TAG = "inspec.FunctionStorage";
    /**
     * Holds a drawer item label, as MainActivity passes item.getText(), and is compared against
     * the func_grp_* and prefs_beltclip strings. Null or empty makes ListFunctions log and return
     * with an empty list.
     */
    private String mGroup;

    public String getGroup() {
        return mGroup;
    }

    public void setGroup(String group) {
        mGroup = group;
    }

    public FunctionStorage(com.norrivia.meterpad.common.DatabaseHandler db) {
        super(db);
    }

    /**
     * Returns true only when the stored network preference equals the synergynet string. A missing
     * preference defaults to the EA string, so an unset preference counts as EA. The preference is
     * read on every call, so a changed setting applies to the next listing.
     */
    private boolean IsIPv6(Context context) {
        AppGlobals apg = AppGlobals.getInstance();
        SharedPreferences prefs = apg.getPrefs1();
        String network = prefs.getString(context.getString(R.string.pref_key_network), context.getString(R.string.network_ea));
        String synergynet = context.getString(R.string.network_synergynet);
        return network.equals(synergynet);
    }

    /**
     * res is cleared first, so every early return or caught exception leaves it empty. The one
     * exception is the belt-clip settings branch, which fills res itself and skips the base class.
     * For any other matched group, the key is handed to setAllowedFunctionIDs before
     * super.ListFunctions runs. For example, node ping on synergynet sets IPv6_NodePing and then
     * lists through the base class.
     */
    @Override
    public void ListFunctions(NameIDList res, boolean forShortcut) {
        res.Clear();
        String allowedFunctions = null;
        Context context = AppGlobals.getInstance().getContext();

        try {
            if (TextUtils.isEmpty(mGroup)) {
                Log.e(TAG, "mGroup is null.");
                return;
            }

            // The IPv6 branch accepts fewer groups than the EA branch. RF transmitter, operational
            // mode, meter association, leak, backflow, tamper, clear status, gas/water meter read
            // and the electric, light node and gas/water upgrades all throw here, and each ends in
            // an empty list.
            if (IsIPv6(context)) {
                if (mGroup.equals(context.getString(R.string.func_grp_node_ping)))
                    allowedFunctions = "IPv6_NodePing";
                else if (mGroup.equals(context.getString(R.string.func_grp_node_locator)))
                    allowedFunctions = "IPv6_NodeLocator";
                else if (mGroup.equals(context.getString(R.string.func_grp_gas_water_comms)))
                    allowedFunctions = "IPv6_GWComms";
                else if (mGroup.equals(context.getString(R.string.func_grp_read_electric_meter)))
                    allowedFunctions = "IPv6_ReadMeter";
                else if (mGroup.equals(context.getString(R.string.func_grp_service_switch)))
                    allowedFunctions = "IPv6_LoadSidePower";
                else if (mGroup.equals(context.getString(R.string.func_grp_optical_port_control)))
                    allowedFunctions = "IPv6_OpticalPort";
                else if (mGroup.equals(context.getString(R.string.func_grp_demand_reset)))
                    allowedFunctions = "IPv6_DemandReset";
                else if (mGroup.equals(context.getString(R.string.func_grp_beltclip_upgrade)))
                    allowedFunctions = "IPv6_Beltclip";
                else if (mGroup.equals(context.getString(R.string.prefs_beltclip))) {
                    // Each setting label is passed as both arguments, so ListFunctionTasks later
                    // receives the label text and matches it against these same strings.
                    res.Add(context.getString(R.string.settings_change_operational_mode), context.getString(R.string.settings_change_operational_mode));
                    res.Add(context.getString(R.string.settings_change_network_id), context.getString(R.string.settings_change_network_id));
                    res.Add(context.getString(R.string.settings_change_parent_router), context.getString(R.string.settings_change_parent_router));
                    res.Add(context.getString(R.string.settings_change_network_mode), context.getString(R.string.settings_change_network_mode));
                    res.Add(context.getString(R.string.settings_read_beltclip_status), context.getString(R.string.settings_read_beltclip_status));
                    return;
                } else
                    throw new Exception(mGroup + " not yet implemented");
            } else {
                if (mGroup.equals(context.getString(R.string.func_grp_node_ping)))
                    allowedFunctions = "EA_NodePing";
                else if (mGroup.equals(context.getString(R.string.func_grp_node_locator)))
                    allowedFunctions = "EA_NodeLocator";
                else if (mGroup.equals(context.getString(R.string.func_grp_gas_water_comms)))
                    allowedFunctions = "EA_GWComms";
                else if (mGroup.equals(context.getString(R.string.func_grp_service_switch)))
                    allowedFunctions = "EA_LoadSidePower";
                else if (mGroup.equals(context.getString(R.string.func_grp_rf_transmitter_control)))
                    allowedFunctions = "EA_RfTransmitterControl";
                else if (mGroup.equals(context.getString(R.string.func_grp_optical_port_control)))
                    allowedFunctions = "EA_OpticalPortControl";
                else if (mGroup.equals(context.getString(R.string.func_grp_demand_reset)))
                    allowedFunctions = "EA_DemandReset";
                else if (mGroup.equals(context.getString(R.string.func_grp_operational_mode)))
                    allowedFunctions = "EA_OPMode";
                else if (mGroup.equals(context.getString(R.string.func_grp_meter_association)))
                    allowedFunctions = "EA_MeterAssoc";
                else if (mGroup.equals(context.getString(R.string.func_grp_leak_settings)))
                    allowedFunctions = "EA_Leak";
                else if (mGroup.equals(context.getString(R.string.func_grp_backflow_settings)))
                    allowedFunctions = "EA_Backflow";
                else if (mGroup.equals(context.getString(R.string.func_grp_tamper_threshold)))
                    allowedFunctions = "EA_Tamper";
                else if (mGroup.equals(context.getString(R.string.func_grp_clear_gw_status)))
                    allowedFunctions = "EA_Status";
                else if (mGroup.equals(context.getString(R.string.func_grp_read_electric_meter)))
                    allowedFunctions = "EA_ReadMeter";
                else if (mGroup.equals(context.getString(R.string.func_grp_read_gw_meter)))
                    allowedFunctions = "EA_GWLP";
                else if (mGroup.equals(context.getString(R.string.func_grp_electric_meter_upgrade)))
                    allowedFunctions = "EA_FW";
                else if (mGroup.equals(context.getString(R.string.func_grp_light_node_upgrade)))
                    allowedFunctions = "EA_ELI";
                else if (mGroup.equals(context.getString(R.string.func_grp_gas_water_upgrade)))
                    allowedFunctions = "EA_GWFW";
                else if (mGroup.equals(context.getString(R.string.func_grp_beltclip_upgrade)))
                    allowedFunctions = "EA_Beltclip";
                else if (mGroup.equals(context.getString(R.string.prefs_beltclip))) {
                    // On EA the belt clip offers a utility ID change in place of the IPv6
                    // operational mode, network ID and parent router settings. Network mode and
                    // status appear on both networks.
                    res.Add(context.getString(R.string.settings_change_utility_id), context.getString(R.string.settings_change_utility_id));
                    res.Add(context.getString(R.string.settings_change_network_mode), context.getString(R.string.settings_change_network_mode));
                    res.Add(context.getString(R.string.settings_read_beltclip_status), context.getString(R.string.settings_read_beltclip_status));
                    return;
                } else
                    throw new Exception(mGroup + " not yet implemented");
            }
            // Reached only after a key was assigned, since every unmatched group throws first and
            // is logged by the catch below.
            setAllowedFunctionIDs(allowedFunctions);
        } catch (Exception ex) {
            Log.e(TAG, "ListFunctions", ex);
            return;
        }
        // This call sits outside the try, so an exception raised inside the base listing is not
        // caught by the handler above.
        super.ListFunctions(res, forShortcut);
    }

    /**
     * Each belt-clip setting label is mapped to one task ID, added with an empty second argument.
     * Network mode and read status choose the IPv6 or EA task from the current preference. The
     * utility ID, network ID, operational mode and parent router labels each map to a single fixed
     * task, whatever the network.
     */
    @Override
    public void ListFunctionTasks(NameIDList res, String func) {
        Log.i(TAG, "ListFunctionTasks(res, " + func + ")");
        // res is cleared before the empty check, so a null or empty func still yields an empty
        // list.
        res.Clear();
        if (TextUtils.isEmpty(func)) {
            Log.e(TAG, "func is null.");
            return;
        }
        Context context = AppGlobals.getInstance().getContext();
        if (func.equals(context.getString(R.string.settings_change_utility_id))) {
            res.Add("EA_BeltClip_ChangeUID", "");
        } else if (func.equals(context.getString(R.string.settings_change_network_id))) {
            res.Add("IPv6_BeltClip_ChangeNetworkID", "");
        } else if (func.equals(context.getString(R.string.settings_change_operational_mode))) {
            res.Add("IPv6_BeltClip_ChangeOperationMode", "");
        } else if (func.equals(context.getString(R.string.settings_change_parent_router))) {
            res.Add("IPv6_BeltClip_ChangeParentRouter", "");
        } else if (func.equals(context.getString(R.string.settings_change_network_mode))) {
            if (IsIPv6(context)) {
                res.Add("IPv6_BeltClip_ChangeNetworkMode", "");
            } else {
                res.Add("EA_BeltClip_ChangeNetworkMode", "");
            }
        } else if (func.equals(context.getString(R.string.settings_read_beltclip_status))) {
            if (IsIPv6(context)) {
                res.Add("IPv6_BeltClip_ReadStatus", "");
            } else {
                res.Add("EA_BeltClip_ReadStatus", "");
            }
        } else {
            // Every name that is not a belt-clip setting label is resolved by the base class.
            super.ListFunctionTasks(res, func);
        }
    }

}
