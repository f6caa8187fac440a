/*
 * Builds the same 'about' dialog as AboutDialog, but on the platform android.app.DialogFragment
 * instead of the androidx one. It also reads the application info through getActivity. Failed
 * version lookups fall back to the 'unknown' text, and the icon depends on the "Inspector"
 * class-name check.
 */
package com.norrivia.meterpad.common;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.norrivia.MTools.MException;
import com.norrivia.MTools.MTools;

/**
 * Extension of a dialog fragment to show the 'about' dialog.
 */

public
class AboutDialogRegular extends DialogFragment
{
    /**
     * Uses the same log tag as AboutDialog, so entries from the two classes cannot be told apart
     * by tag.
     */
    private static final String TAG = "AboutDialog";

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState)
    {
        Log.i (TAG, "onCreateDialog");
        Dialog dlg = new Dialog (getActivity (), android.R.style.Theme_Holo_Light_Dialog);
        dlg.setTitle (getActivity ().getString (R.string.app_name));
        // Must come before setContentView, since window features cannot be requested once the
        // content is set.
        dlg.requestWindowFeature (Window.FEATURE_LEFT_ICON);
        dlg.setContentView (R.layout.about_dialog);
        try
        {
            ((TextView)dlg.findViewById (R.id.textVersion)).setText (getAppVersion ());
        }
        catch (Exception e)
        {
            // Any failure while building the version text, including a missing package or a null
            // AppGlobals instance, ends up here.
            Log.e (TAG, "onCreateDialog", e);
            ((TextView)dlg.findViewById (R.id.textVersion)).setText (getActivity ().getString (R.string.lower_case_unknown));
        }

        if (getActivity ().getApplicationInfo ().className.contains ("Inspector"))
            dlg.setFeatureDrawableResource (Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_i);
        else
            dlg.setFeatureDrawableResource (Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_m);

        return (dlg);
    }

    protected String getAppVersion () throws MException, PackageManager.NameNotFoundException
    {
        PackageInfo packageInfo = getActivity ().getPackageManager ().getPackageInfo (getActivity ().getPackageName (), 0);

        // Result layout: "<app_version label> <versionName>", newline, "<mtools_version label>
        // <library version>", newline, "<server_version label> <stored value or unavailable
        // text>".
        return (getString (R.string.app_version) +
                " " +
                packageInfo.versionName +
                "\n" +
                getString (R.string.mtools_version) +
                " " +
                MTools.GetVersionAsString () +
                "\n" +
                getString (R.string.server_version) +
                " " +
                AppGlobals.getInstance ().
                        getPrefs ().
                        getString(getString (R.string.preference_server_version), getString(R.string.server_version_unavailable)));
    }
}
