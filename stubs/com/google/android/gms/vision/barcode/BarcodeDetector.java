// Stand-in for the Vision BarcodeDetector: decodes each camera frame through the native detector and hands a found
// barcode to its processor.
package com.google.android.gms.vision.barcode;

import com.google.android.gms.internal.vision.NativeBarcodeDetector;
import com.google.android.gms.vision.FocusingProcessor;

public class BarcodeDetector {
    public final NativeBarcodeDetector nativeDetector;
    public FocusingProcessor<Barcode> processor;

    /**
     * The second argument is ignored.
     */
    public BarcodeDetector(NativeBarcodeDetector nativeDetector, Object unused) {
        this.nativeDetector = nativeDetector;
    }

    public void setProcessor(FocusingProcessor<Barcode> processor) {
        this.processor = processor;
    }

    /** Operational: ZXing needs no download. */
    public boolean isOperational() {
        return true;
    }

    /** Receives one NV21 frame; a frame with no code yields nothing. */
    public void receiveFrame(byte[] nv21, int width, int height) {
        Barcode barcode = nativeDetector.detect(nv21, width, height);
        if (barcode != null && processor != null) processor.receiveDetection(barcode);
    }
}
