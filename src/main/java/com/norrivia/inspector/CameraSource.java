package com.norrivia.inspector;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Runs the camera into the preview's SurfaceTexture and hands its frames to the barcode detector
 * on a worker thread, the newest frame first; frames that arrive while one is detected are
 * dropped.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private final Detector<Barcode> mDetector;
    private final Object mFrameLock = new Object();
    private Camera mCamera;
    private Size mPreviewSize;
    private Thread mWorker;
    private byte[] mPendingFrame;
    private boolean mRunning;

    public CameraSource(Context context, Detector<Barcode> detector) {
        mDetector = detector;
    }

    public void start(SurfaceTexture texture) throws IOException {
        if (mCamera != null)
            return;
        mCamera = Camera.open(CAMERA_FACING_BACK);
        if (mCamera == null)
            throw new IOException("No camera");
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        mPreviewSize = new Size(size.width, size.height);
        mCamera.setPreviewTexture(texture);
        mCamera.setPreviewCallback((data, camera) -> {
            synchronized (mFrameLock) {
                mPendingFrame = data;
                mFrameLock.notifyAll();
            }
        });
        mRunning = true;
        mWorker = new Thread(this::detectFrames, "CameraSource frames");
        mWorker.start();
        mCamera.startPreview();
    }

    private void detectFrames() {
        while (true) {
            byte[] data;
            synchronized (mFrameLock) {
                while (mRunning && mPendingFrame == null) {
                    try {
                        mFrameLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!mRunning)
                    return;
                data = mPendingFrame;
                mPendingFrame = null;
            }
            mDetector.receiveFrame(new Frame.Builder()
                    .setImageData(ByteBuffer.wrap(data), mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.NV21)
                    .build());
        }
    }

    public void stop() {
        synchronized (mFrameLock) {
            mRunning = false;
            mFrameLock.notifyAll();
        }
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mWorker = null;
    }

    public void release() {
        stop();
        mDetector.release();
    }

    public Size getPreviewSize() {
        return mPreviewSize;
    }

    public int getCameraFacing() {
        return CAMERA_FACING_BACK;
    }
}
