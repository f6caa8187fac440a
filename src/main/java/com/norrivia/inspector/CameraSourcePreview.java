/*
 * Hosts one TextureView and shows a CameraSource preview on it. The camera starts only once a
 * start has been requested and the surface texture exists. Because of this, start,
 * onSurfaceTextureAvailable and onLayout each call startIfReady, and whichever of them runs last
 * actually starts the camera. Layout sizes the child to the preview size turned to the screen
 * orientation. On API 24 and later it also shrinks the BarcodeCaptureActivity window to 70% of
 * that size and shifts the child so the preview is centred and its edges cropped. An optional
 * GraphicOverlay receives the oriented preview size and the camera facing when the camera starts.
 */
package com.norrivia.inspector;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

public class CameraSourcePreview  extends ViewGroup implements TextureView.SurfaceTextureListener{
    private static final String TAG = "CameraSourcePreview";

    private final Context mContext;
    /**
     * Set and cleared by the surface texture callbacks; startIfReady needs both this and
     * mStartRequested to be true.
     */
    private boolean mSurfaceAvailable;
    /**
     * Set by start and cleared only after the camera starts without throwing, so a failed start is
     * tried again on the next surface or layout callback.
     */
    private boolean mStartRequested;
    private SurfaceTexture mSurfaceTexture;
    private CameraSource mCameraSource;
    private GraphicOverlay mOverlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mSurfaceAvailable = false;
        mStartRequested = false;
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView);
    }


    /**
     * A null source stops the current one without releasing it and leaves nothing to start; a
     * non-null source may still wait for the surface.
     */
    public void start(CameraSource cameraSource) throws IOException, SecurityException {
        if (cameraSource == null) {
            stop();
        }

        mCameraSource = cameraSource;

        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    //Starts camera source display on a graphic overlay
    public void start(CameraSource cameraSource, GraphicOverlay overlay)
            throws IOException, SecurityException {
        mOverlay = overlay;
        start(cameraSource);
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    private void startIfReady() throws IOException, SecurityException {
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceTexture);
            if (mOverlay != null) {
                // Example: a 1280x720 preview gives the overlay 720x1280 in portrait and 1280x720
                // in landscape.
                Size size = mCameraSource.getPreviewSize();
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                if (isPortraitMode()) {
                    // Swap width and height sizes when in portrait, since it will be rotated by 90 degrees
                    mOverlay.setCameraInfo(min, max, mCameraSource.getCameraFacing());
                } else {
                    mOverlay.setCameraInfo(max, min, mCameraSource.getCameraFacing());
                }
                mOverlay.clear();
            }
            // Clearing it keeps later layout passes from starting the camera again.
            mStartRequested = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture sfTexture, int width, int height) {
        mSurfaceAvailable = true;
        mSurfaceTexture = sfTexture;

        try {
            startIfReady();
            // Runs whether or not startIfReady started the camera, and asks the activity to
            // rebuild its options menu.
            if(mContext instanceof BarcodeCaptureActivity)
                ((BarcodeCaptureActivity)mContext).invalidateOptionsMenu();
        } catch (SecurityException se) {
            Log.e(TAG,"Do not have permission to start the camera", se);
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture sfTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture sfTexture) {
        mSurfaceAvailable = false;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture sfTexture) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d(TAG, "onLayout");
        // The display size is the fallback when there is no camera source or it reports no preview
        // size yet.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        if (mCameraSource != null) {
            Size size = mCameraSource.getPreviewSize();
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }

        // Portrait puts the short side horizontally, landscape the long side
        int min = Math.min(width, height);
        int max = Math.max(width, height);
        if (isPortraitMode()) {
            width = min;
            height = max;
        } else {
            width = max;
            height = min;
        }

        Log.d(TAG,"onLayout: preview: " + width+ "x" + height);
        Log.d(TAG,"onLayout: layout: " + (right - left ) + "x" +(bottom - top));

        // Below API 24 the factor is 1.0, so the window equals the preview size and both offsets
        // are 0.
        float scaleFactor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            scaleFactor = .70f;
        else
            scaleFactor = 1.0f;

        // Example: a portrait 720x1280 preview on API 24 or later gives a 504x896 window plus the
        // app bar height, and offsets of 108 and 192, so the child spans -108,-192 to 612,1088.
        int windowWidth = (int) (width * scaleFactor);
        int windowHeight = (int) (height * scaleFactor);
        // The view's context must be a BarcodeCaptureActivity; any other context makes this cast
        // throw.
        BarcodeCaptureActivity activity = (BarcodeCaptureActivity) getContext();
        if(activity != null) {
            int appBarHeight = 0;
            if (activity.getSupportActionBar() != null)
                appBarHeight = activity.getSupportActionBar().getHeight();
            activity.getWindow().setLayout(windowWidth, windowHeight + appBarHeight);
        }

        int xOffset = (int) (width * (1.0f - scaleFactor) / 2.0);
        int yOffset = (int) (height * (1.0f - scaleFactor) / 2.0);

        for (int i = 0; i < getChildCount(); ++i) {
            // The window is smaller than the preview; shift left and up by half the difference to center it.
            getChildAt(i).layout(
                    -xOffset, -yOffset, width - xOffset, height - yOffset);
        }

        try {
            // Called on every layout; it does nothing unless a start is still pending and the
            // surface exists.
            startIfReady();
        } catch (SecurityException se) {
            Log.e(TAG,"Do not have permission to start the camera", se);
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    /**
     * Any orientation other than portrait, such as undefined, is treated as landscape.
     */
    private boolean isPortraitMode() {
        int orientation = mContext.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }

        Log.d(TAG, "isPortraitMode returning false by default");
        return false;
    }
}
