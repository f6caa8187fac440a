package com.norrivia.host;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services on the Robolectric device, which has none: the security
 * provider is reported up to date, as on a device whose Play services are current.
 */
@Implements(ProviderInstaller.class)
public class ShadowProviderInstaller {
    @Implementation
    protected static void installIfNeededAsync(Context context, ProviderInstaller.ProviderInstallListener listener) {
        // The listener is called at once, inside the call, so code waiting on the provider goes on
        // without a looper step.
        listener.onProviderInstalled();
    }
}
