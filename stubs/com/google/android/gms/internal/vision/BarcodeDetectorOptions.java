// Stand-in for the Vision barcode detector's options (internal and unnamed in Play services' Vision): the ZXing
// decode hints, QR code and PDF417, trying harder.
package com.google.android.gms.internal.vision;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class BarcodeDetectorOptions {
    public final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    public BarcodeDetectorOptions() {
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.PDF_417));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }
}
