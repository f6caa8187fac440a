/*
 * List preference for choosing a probe port. Its choices are rebuilt from MTools' available port
 * names each time the dialog is prepared. Each choice shows only the name part of a port string
 * but stores the whole string as its value. The summary starts as a default probe and address, and
 * is replaced by the name part of the persisted value once one exists and after each confirmed
 * choice.
 */
package com.norrivia.meterpad.common;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.util.Log;

import com.norrivia.MTools.MException;
import com.norrivia.MTools.MTools;
import com.norrivia.MTools.MToolsConstants;

import java.util.ArrayList;
import java.util.List;

public class ProbeListPref extends ListPreference
{
    private static final String TAG = "ProbeListPref";

    /**
     * Takes the text between the first "{" and the last "}", then keeps what follows its first
     * "#", trimmed. "Probe A {x#12:34}" gives "12:34". Text without both braces gives "".
     */
    public static String AddressSubstring(String text)
    {
        int startIndex = text.indexOf("{");
        int endIndex = text.lastIndexOf("}");
        String result = "";

        if (startIndex > -1 && endIndex > -1) {
            result = text.substring(startIndex + 1,endIndex);

            int pos = result.indexOf("#");

            if (pos > -1) {
                result = result.substring(pos + 1);
            }
        }

        return result.trim();
    }

    /**
     * Keeps the trimmed text before the first "{" when both braces are present. "Probe A
     * {x#12:34}" gives "Probe A". Text without braces is returned whole and trimmed.
     */
    public static String NameSubstring(String text)
    {
        int startIndex = text.indexOf("{");
        int endIndex = text.lastIndexOf("}");
        String result = "";

        if (startIndex > -1 && endIndex > -1) {
            result = text.substring(0, startIndex);
        } else {
            result = text;
        }

        return result.trim();
    }

    public ProbeListPref(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Default summary until onSetInitialValue finds a persisted port.
        setSummary(context.getString(R.string.default_probe_name) + ":" + context.getString(R.string.default_mac_address));

        UpdateList();
    }

    private void UpdateList()
    {
        List<String> entries = new ArrayList<>();
        List<String> values = new ArrayList<String>();

        try {
            // If listing ports fails, the error is logged and the list is built from whatever was
            // added before the failure.
            String[] portNames = MTools.GetAvailablePortNames();
            if (portNames.length > 0 ) {
                for (String item : portNames) {
                    entries.add(NameSubstring(item));
                    values.add(item);
                }
            }
        } catch (MException e) {
            Log.e(TAG, "UpdateList", e);
        }

        // A fake channel entry is offered only in debug builds, and only when this MTools constant
        // is 0.
        if (AppGlobals.getInstance().isDebugBuild() && MToolsConstants.M_NO_MCOM_CHANNEL_STUB == 0) {
            entries.add("CHANNEL_FAKE");
            values.add("CHANNEL_FAKE");
        }

        // Entries and values are added in pairs, so a chosen index maps to the full port string of
        // the same item.
        setEntries(entries.toArray(new String[entries.size()]));
        setEntryValues(values.toArray(new String[values.size()]));

        return;
    }

    private void UpdateSummary()
    {
        // An empty persisted value leaves the current summary unchanged.
        String value = getPersistedString("");

        if (!value.isEmpty()) {
            setSummary(NameSubstring(value));
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        // The super call persists the choice first, so the summary reads the new value. A
        // cancelled dialog changes nothing.
        if (positiveResult) {
            UpdateSummary();
        }
    }

    @Override
    protected void onPrepareDialogBuilder (AlertDialog.Builder builder)
    {
        // The list is rebuilt before the dialog takes its entries, so it shows the ports of now.
        UpdateList();
        super .onPrepareDialogBuilder (builder);
        Log.i(TAG, "onPrepareDialogBuilder");
    }

    @Override
    protected void onSetInitialValue (boolean restoreValue, Object defaultValue)
    {
        super .onSetInitialValue (restoreValue, defaultValue);
        // Runs after the super call has restored or set the value, so a saved port replaces the
        // default summary.
        UpdateSummary();
    }
}
