/*
 * A settings fragment whose whole view is a fresh WebView, which it hands to the host activity so
 * that the activity can run meter communication in it. The host must implement the listener; the
 * fragment casts it in onAttach, reports the view in onCreateView and reports detaching in
 * onDetach.
 */
package com.norrivia.inspector;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norrivia.meterpad.common.PrefsFragmentBase;

public class PrefsFragmentBeltClip extends PrefsFragmentBase
{
    private static final String TAG = "PrefsFragmentBeltClip";

    public interface OnBeltClipViewCreatedListener {
        void onBeltClipViewCreated(WebView webView);
        void onBeltClipFragmentDetach();
    }

    private OnBeltClipViewCreatedListener mCallback;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Log.i(TAG, "onAttach");
        try {
            // A host without the interface fails at attach time with a message that names the
            // required interface.
            mCallback = (OnBeltClipViewCreatedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBeltClipViewCreatedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        WebView webView = new WebView(inflater.getContext());
        // The host gets the view before it is returned and placed, so setup in the host runs on a
        // view not yet shown.
        mCallback.onBeltClipViewCreated(webView);
        Log.i(TAG, "onCreateView");
        return webView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Lets the host stop its session once this screen goes away.
        mCallback.onBeltClipFragmentDetach();
        Log.i(TAG, "onDetach");
    }
}
