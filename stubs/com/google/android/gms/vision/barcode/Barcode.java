// Stand-in for the Vision Barcode: rawValue the raw text, format QR_CODE or PDF417, getBoundingBox() in frame
// pixels.
package com.google.android.gms.vision.barcode;

import android.graphics.Rect;

public class Barcode {
    public static final int QR_CODE = 256;
    public static final int PDF417 = 2048;

    /**
     * Only rawValue and format are set here; the library's Barcode also carries displayValue and
     * corner points.
     */
    public String rawValue;
    public int format;
    private final Rect boundingBox;

    public Barcode(String rawValue, int format, Rect boundingBox) {
        this.rawValue = rawValue;
        this.format = format;
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
