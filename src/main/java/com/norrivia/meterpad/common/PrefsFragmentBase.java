/*
 * Common base for every settings fragment this app shows. PrefsActivity.isValidFragment admits
 * only its subclasses, and its view is the unchanged PreferenceFragment view.
 */
package com.norrivia.meterpad.common;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PrefsFragmentBase extends PreferenceFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }
}
