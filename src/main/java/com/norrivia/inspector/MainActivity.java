/*
 * Builds the navigation drawer of function groups and opens the meter communication screen for a
 * chosen group. It also keeps the probe details on the current fragment in step with the selected
 * port. The drawer contents depend on the stored network preference: EA gets extra read,
 * transmitter, configuration and firmware items that synergynet omits. Tapping a listed group
 * stores its label on the shared FunctionStorage before MeterCommActivity starts, so a later
 * ListFunctions call sees that group. The nested fragment only inflates the main layout and keeps
 * the soft keyboard hidden.
 */
package com.norrivia.inspector;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norrivia.MTools.MException;
import com.norrivia.meterpad.Shared.SystemSettings;
import com.norrivia.meterpad.common.NavigationDrawerItem;
import com.norrivia.meterpad.common.NavigationDrawerItemGroup;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends com.norrivia.meterpad.common.MainActivity {
    private static final String TAG = "MainActivity";

    /**
     * Only the group labels tested here react, and any other item text, prefs_beltclip included,
     * does nothing. The method always returns null, so no fragment is swapped in. Instead, a
     * listed group launches MeterCommActivity, or shows a long toast naming the port when the
     * probe is unavailable.
     */
    @Override
    protected Fragment getSelectedFragment(NavigationDrawerItem item) {
        if (item.getText().equals(getString(R.string.func_grp_node_ping)) ||
                item.getText().equals(getString(R.string.func_grp_node_locator)) ||
                item.getText().equals(getString(R.string.func_grp_gas_water_comms)) ||
                item.getText().equals(getString(R.string.func_grp_optical_port_control)) ||
                item.getText().equals(getString(R.string.func_grp_service_switch)) ||
                item.getText().equals(getString(R.string.func_grp_rf_transmitter_control)) ||
                item.getText().equals(getString(R.string.func_grp_demand_reset)) ||
                item.getText().equals(getString(R.string.func_grp_operational_mode)) ||
                item.getText().equals(getString(R.string.func_grp_meter_association)) ||
                item.getText().equals(getString(R.string.func_grp_leak_settings)) ||
                item.getText().equals(getString(R.string.func_grp_backflow_settings)) ||
                item.getText().equals(getString(R.string.func_grp_tamper_threshold)) ||
                item.getText().equals(getString(R.string.func_grp_clear_gw_status)) ||
                item.getText().equals(getString(R.string.func_grp_read_electric_meter)) ||
                item.getText().equals(getString(R.string.func_grp_read_gw_meter)) ||
                item.getText().equals(getString(R.string.func_grp_electric_meter_upgrade)) ||
                item.getText().equals(getString(R.string.func_grp_light_node_upgrade)) ||
                item.getText().equals(getString(R.string.func_grp_gas_water_upgrade)) ||
                item.getText().equals(getString(R.string.func_grp_beltclip_upgrade))) {
            ((FunctionStorage) AppGlobals.getInstance().getStorageProvider().GetFunctionStorage()).setGroup(item.getText());
            // The group has already been stored at this point, so even when the probe is missing,
            // FunctionStorage keeps the newly chosen group.
            if (AppGlobals.getInstance().isOpticalProbeAvailable(getPortName()))
                startActivity(MeterCommActivity.getIntent(this, getPortName(), item.getText()));
            else
                Toast.makeText(this, String.format("%s %s", getPortName(),getString(R.string.not_available_select_another)), Toast.LENGTH_LONG).show();
        }

        return null;
    }

    @Override
    protected void updateTaskPaths() {
        Log.d(TAG, "updateTaskPaths");
        // Sets the task definition search path to the same three semicolon-separated entries on
        // every call, regardless of the network preference.
        SystemSettings.SetTasksMDLPath(":MDs/BaseDefs;:MDs/MeterDefs;:MDs/TaskDefs");
    }

    /**
     * Groups are built in a fixed order: RF troubleshooting, read meter, service meter, configure
     * meter (EA only), then firmware upgrade. Each item label must match a string tested in
     * getSelectedFragment and in FunctionStorage.ListFunctions. Otherwise tapping it does nothing,
     * or the function list comes back empty.
     */
    @Override
    protected List<NavigationDrawerItemGroup> createNavDrawerMenu() {
        List<NavigationDrawerItemGroup> list = new ArrayList<>();

        // The initial false is always overwritten. The test mirrors FunctionStorage.IsIPv6
        // inverted: only the synergynet value clears isEA, and an unset preference counts as EA.
        boolean isEA = false;
        SharedPreferences prefs = AppGlobals.getInstance().getPrefs1();
        String network = prefs.getString(getString(R.string.pref_key_network), getString(R.string.network_ea));
        String synergynet = getString(R.string.network_synergynet);
        isEA = !network.equals(synergynet);

        NavigationDrawerItemGroup group = new NavigationDrawerItemGroup(getString(R.string.func_grp_rf_troubleshooting), R.drawable.ic_action_placeholder);
        list.add(group);
        group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_node_ping), R.drawable.drawer_background));
        group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_node_locator), R.drawable.drawer_background));
        group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_gas_water_comms), R.drawable.drawer_background));

        group = new NavigationDrawerItemGroup(getString(R.string.func_grp_read_meter), R.drawable.ic_action_placeholder);
        list.add(group);
        group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_read_electric_meter), R.drawable.drawer_background));
        // The gas/water meter read item is shown only on EA, matching FunctionStorage, which has
        // no IPv6 key for that group.
        if (isEA)
            group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_read_gw_meter), R.drawable.drawer_background));

        group = new NavigationDrawerItemGroup(getString(R.string.func_grp_service_meter), R.drawable.ic_action_placeholder);
        list.add(group);
        group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_demand_reset), R.drawable.drawer_background));
        group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_service_switch), R.drawable.drawer_background));
        group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_optical_port_control), R.drawable.drawer_background));
        // The RF transmitter item is likewise EA only, since the IPv6 branch of ListFunctions
        // rejects that group.
        if (isEA)
            group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_rf_transmitter_control), R.drawable.drawer_background));

        if (isEA) {
            // This is the only group given isEA as a third constructor argument. It is built only
            // inside this branch, so the value passed is always true.
            group = new NavigationDrawerItemGroup(getString(R.string.func_grp_configure_meter), R.drawable.ic_action_placeholder, isEA);
            list.add(group);
            group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_operational_mode), R.drawable.drawer_background));
            group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_meter_association), R.drawable.drawer_background));
            group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_leak_settings), R.drawable.drawer_background));
            group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_backflow_settings), R.drawable.drawer_background));
            group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_tamper_threshold), R.drawable.drawer_background));
            group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_clear_gw_status), R.drawable.drawer_background));
        }

        group = new NavigationDrawerItemGroup(getString(R.string.func_grp_firmware_upgrade), R.drawable.ic_action_placeholder);
        list.add(group);
        // On synergynet the firmware group holds just the belt-clip upgrade item added below.
        if (isEA) {
            group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_electric_meter_upgrade), R.drawable.drawer_background));
            group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_light_node_upgrade), R.drawable.drawer_background));
            group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_gas_water_upgrade), R.drawable.drawer_background));
        }
        group.addChild(new NavigationDrawerItem(getString(R.string.func_grp_beltclip_upgrade), R.drawable.drawer_background));

        return list;
    }

    /**
     * After the base class refreshes the ports, this rewrites the probe fields on the current
     * fragment's view. It does nothing when there is no fragment or its view is not created yet.
     * The view must contain probe_info, textBluetoothProbe, editProbeName and editMacAddress,
     * because findViewById returns null for an ID it does not find.
     */
    @Override
    protected void updatePorts() throws MException {
        Log.d(TAG, "updatePorts");
        super.updatePorts();
        Fragment f = getCurrentFragment();
        if (f != null) {
            View view = f.getView();
            if (view != null) {
                View vPortAddress = view.findViewById(R.id.probe_info);
                TextView tPortName = (TextView)view.findViewById(R.id.textBluetoothProbe);
                EditText ePortName = (EditText)view.findViewById(R.id.editProbeName);
                EditText ePortAddress = (EditText)view.findViewById(R.id.editMacAddress);
                boolean probeAvailable = AppGlobals.getInstance().isOpticalProbeAvailable(getPortName());
                // When the probe is unavailable, the label shows the port name plus the
                // not-available text and both edit fields are emptied. The address block uses
                // INVISIBLE, so it is hidden but still keeps its layout space.
                if (probeAvailable) {
                    tPortName.setText(getResources().getString(R.string.optical_probe));
                    ePortName.setText(getPortName());
                    ePortAddress.setText(getPortAddress());
                    vPortAddress.setVisibility(View.VISIBLE);
                } else {
                    tPortName.setText(String.format("%s %s", getPortName(),getString(R.string.not_available_select_another)));
                    vPortAddress.setVisibility(View.INVISIBLE);
                    ePortName.setText("");
                    ePortAddress.setText("");
                }
            }
        }
    }

    public static class MainFragment extends Fragment {
        private static final String TAG = "MainFragment";

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them, for
         * example after a configuration change.
         */
        public MainFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            Log.d(TAG, "onCreate");
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            Log.d(TAG, "onCreateView");
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);

            // Make sure the soft keyboard does not automatically appear on fragment launch
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            return rootView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // Do not inflate a menu, because there are no menu items associated with this fragment
        }
    }
}
