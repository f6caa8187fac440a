package com.norrivia.inspector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * The frame drawn round a barcode that the camera sees; its centre tells the tracker whether the
 * barcode is inside the guide.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private final Paint mPaint = new Paint();
    private volatile Barcode mBarcode;
    private int mId;

    BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        mPaint.setColor(Color.GREEN);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4.0f);
    }

    public void setId(int id) {
        mId = id;
    }

    public void updateItem(Barcode barcode) {
        mBarcode = barcode;
        postInvalidate();
    }

    /** The centre of the barcode in the overlay's coordinates (0 before any barcode). */
    public float getX() {
        Barcode barcode = mBarcode;
        return barcode == null ? 0 : translateX(barcode.getBoundingBox().exactCenterX());
    }

    public float getY() {
        Barcode barcode = mBarcode;
        return barcode == null ? 0 : translateY(barcode.getBoundingBox().exactCenterY());
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode barcode = mBarcode;
        if (barcode == null)
            return;
        Rect box = barcode.getBoundingBox();
        canvas.drawRect(new RectF(translateX(box.left), translateY(box.top), translateX(box.right),
                translateY(box.bottom)), mPaint);
    }
}
