/*
 * Draws the barcode last stored in its field as a green outlined box, with the raw value written
 * along the box's bottom edge. Coordinates are scaled through the owning overlay.
 */
package app.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

import pk.gov.elsatix.camera.GraphicOverlay;

/**
 * Draws a barcode's box and text on the overlay.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    public final Paint paint = new Paint();
    /**
     * Written by the tracker and read in draw, so it is volatile to let the drawing thread see the
     * newest barcode.
     */
    public volatile Barcode barcode;

    public BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
        paint.setTextSize(36.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local so the null checks and all the drawing use the same barcode, even
        // if the field changes meanwhile.
        Barcode item = barcode;
        if (item == null || item.getBoundingBox() == null) return;
        Rect box = item.getBoundingBox();
        RectF rect = new RectF(translateX(box.left), box.top * overlay.getHeightScaleFactor(),
                translateX(box.right), box.bottom * overlay.getHeightScaleFactor());
        // If translateX put right before left, sort swaps the edges, so the box and the text
        // anchor stay at the true left and bottom.
        rect.sort();
        canvas.drawRect(rect, paint);
        canvas.drawText(item.rawValue, rect.left, rect.bottom, paint);
    }
}
