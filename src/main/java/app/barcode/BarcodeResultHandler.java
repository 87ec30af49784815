/*
 * Holds the callback interface through which a detected barcode is passed on.
 */
package app.barcode;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Where a scanned barcode goes.
 */
public final class BarcodeResultHandler {

    public interface BarcodeListener {
        void onBarcodeDetected(Barcode barcode);
    }
}
