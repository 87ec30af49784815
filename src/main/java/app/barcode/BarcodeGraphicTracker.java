/*
 * Keeps one BarcodeGraphic per tracker: every new barcode replaces the one it shows and is added
 * to the overlay. The listener is then called through a Handler on the main looper.
 */
package app.barcode;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import pk.gov.elsatix.camera.GraphicOverlay;

/**
 * Receives the detector's barcodes: shows each on the overlay and hands it to the listener on the main thread.
 */
public class BarcodeGraphicTracker extends Tracker<Barcode> {
    public final GraphicOverlay<BarcodeGraphic> overlay;
    public final BarcodeResultHandler.BarcodeListener listener;
    public final BarcodeGraphic graphic;

    public BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeResultHandler.BarcodeListener listener) {
        this.overlay = overlay;
        this.listener = listener;
        this.graphic = new BarcodeGraphic(overlay);
    }

    @Override
    public void onNewItem(int id, final Barcode barcode) {
        graphic.barcode = barcode;
        overlay.addGraphic(graphic);
        // Posting moves the listener call onto the main thread, where it may touch views; barcode
        // is final so the Runnable can capture it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBarcodeDetected(barcode);
            }
        });
    }
}
