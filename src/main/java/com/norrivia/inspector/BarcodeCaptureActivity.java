package com.norrivia.inspector;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows the camera with a guide and returns the first LAN id or serial number that a
 * BarcodeGraphicTracker reads inside it, as the extra BARCODE of the result.
 */
public class BarcodeCaptureActivity extends AppCompatActivity {
    private static final String TAG = "BarcodeCapture";
    public static final String BARCODE = "barcode";
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    /** Receives the detector's results; one tracker a barcode. */
    MultiProcessor<Barcode> mProcessor;
    private final AtomicBoolean mFinished = new AtomicBoolean(false);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_capture);
        mPreview = findViewById(R.id.preview);
        mGraphicOverlay = findViewById(R.id.graphicOverlay);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            createCameraSource();
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
    }

    private void createCameraSource() {
        BarcodeDetector detector = new BarcodeDetector.Builder(getApplicationContext()).build();
        mProcessor = new MultiProcessor.Builder<Barcode>(
                barcode -> new BarcodeGraphicTracker(mGraphicOverlay, new BarcodeGraphic(mGraphicOverlay))).build();
        detector.setProcessor(mProcessor);
        mCameraSource = new CameraSource(getApplicationContext(), detector);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_HANDLE_CAMERA_PERM)
            return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
            startCameraSource();
        } else {
            finish();
        }
    }

    private void startCameraSource() {
        if (mCameraSource == null)
            return;
        try {
            mPreview.start(mCameraSource, mGraphicOverlay);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "Unable to start the camera", e);
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPreview.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPreview.release();
    }

    /** Returns the value to the caller; only the first call counts, from any thread. */
    public void finishWithBarcode(final String value) {
        if (mFinished.getAndSet(true))
            return;
        runOnUiThread(() -> {
            setResult(RESULT_OK, new Intent().putExtra(BARCODE, value));
            finish();
        });
    }
}
