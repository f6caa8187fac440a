/*
 * General settings fragment that shows the device id and the logon expiry period as summaries. It
 * passes a changed logoff time to its host activity. The host must implement
 * OnLogoffMinutesChangeListener, and onAttach checks this by casting. onPreferenceChange then
 * forwards the new minutes through that listener.
 */
package com.norrivia.meterpad.common;

import android.app.Activity;
import android.preference.Preference;

public class PrefsFragmentGeneral extends PrefsFragmentBase
    implements Preference.OnPreferenceChangeListener
{
    private static final String TAG = "PrefsFragmentGeneral";
    private static final String KEY_DEVICE_ID = "pref_key_device_id";
    private static final String KEY_DAYS_EXPIRATION = "pref_key_sync_days_expiration";
    private OnLogoffMinutesChangeListener mCallback;

    /**
     * Callback interface that parent Activity must implement.
     */
    public interface OnLogoffMinutesChangeListener {
        public void OnLogoffMinutesChange(int minutes);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host without the interface fails at attach time with a clear message rather than
            // later on a preference change.
            mCallback = (OnLogoffMinutesChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnLogoffMinutesChangeListener");
        }
    }

    public boolean onPreferenceChange(Preference pref, Object newValue)
    {
        // The new value must be an Integer, and the cast unboxes it to minutes. Returning true
        // lets the preference store the value.
        mCallback.OnLogoffMinutesChange((Integer)newValue);
        return true;
    }

    protected void UpdateInfoPrefs() {
        Preference prefDeviceId = null;
        Preference prefDaysExp = null;
        AppGlobals globals = AppGlobals.getInstance();

        prefDeviceId = findPreference(KEY_DEVICE_ID);
        // Each summary is set only when its preference exists in the loaded screen.
        if (prefDeviceId != null) {
            prefDeviceId.setSummary(globals.getDeviceId());
        }

        prefDaysExp = findPreference(KEY_DAYS_EXPIRATION);
        // The stored expiry defaults to 7 days when the key is absent.
        Integer days = globals.getPrefs1().getInt(getString(R.string.pref_key_days_logon_expiry),7);
        // Only values above 1 take the plural word. 3 gives "3 days", while 1 and 0 both use the
        // singular.
        String summary = days.toString() + " "
                + (days>1? getString(R.string.days): getString(R.string.day));
        if (prefDaysExp != null) {
            prefDaysExp.setSummary(summary);
        }
    }
}
