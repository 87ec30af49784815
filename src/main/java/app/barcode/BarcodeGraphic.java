package app.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import b.d.a.b.o.e.a_2;

import pk.gov.elsatix.camera.GraphicOverlay;

/**
 * Draws a barcode's box and text on the overlay.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    public final Paint paint = new Paint();
    public volatile a_2 barcode;

    public BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
        paint.setTextSize(36.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        a_2 item = barcode;
        if (item == null || item.boundingBox == null) return;
        RectF rect = new RectF(translateX(item.boundingBox.left), item.boundingBox.top * overlay.getHeightScaleFactor(),
                translateX(item.boundingBox.right), item.boundingBox.bottom * overlay.getHeightScaleFactor());
        rect.sort();
        canvas.drawRect(rect, paint);
        canvas.drawText(item.c, rect.left, rect.bottom, paint);
    }
}
