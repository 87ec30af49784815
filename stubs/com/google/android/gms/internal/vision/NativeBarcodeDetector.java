// Stand-in for the Vision native barcode detector (internal and unnamed in Play services' Vision): decodes an NV21
// camera frame with ZXing.
package com.google.android.gms.internal.vision;

import android.content.Context;
import android.graphics.Rect;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

public class NativeBarcodeDetector {
    public final MultiFormatReader reader = new MultiFormatReader();

    /**
     * The context is not used.
     */
    public NativeBarcodeDetector(Context context, BarcodeDetectorOptions options) {
        reader.setHints(options.hints);
    }

    /** Decodes the frame's luminance (its first width * height bytes); null when it holds no code. */
    public Barcode detect(byte[] nv21, int width, int height) {
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false))));
            Rect box = null;
            for (ResultPoint point : result.getResultPoints()) {
                if (point == null) continue;
                if (box == null) box = new Rect((int) point.getX(), (int) point.getY(), (int) point.getX(), (int) point.getY());
                else box.union((int) point.getX(), (int) point.getY());
            }
            return new Barcode(result.getText(), result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? Barcode.QR_CODE : Barcode.PDF417, box);
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
