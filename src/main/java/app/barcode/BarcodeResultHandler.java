package app.barcode;

import b.d.a.b.o.e.a_2;

/**
 * Where a scanned barcode goes.
 */
public final class BarcodeResultHandler {

    public interface BarcodeListener {
        void onBarcodeDetected(a_2 barcode);
    }
}
