// Stand-in for the Vision native barcode detector (obfuscated name b.d.a.b.i.k.q4): decodes an NV21 camera frame
// with ZXing.
package b.d.a.b.i.k;

import android.content.Context;
import android.graphics.Rect;

import b.d.a.b.o.e.a_2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

public class q4 {
    public final MultiFormatReader reader = new MultiFormatReader();

    public q4(Context context, x2 options) {
        reader.setHints(options.a);
    }

    /** Decodes the frame's luminance (its first width * height bytes); null when it holds no code. */
    public a_2 a(byte[] nv21, int width, int height) {
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false))));
            Rect box = null;
            for (ResultPoint point : result.getResultPoints()) {
                if (point == null) continue;
                if (box == null) box = new Rect((int) point.getX(), (int) point.getY(), (int) point.getX(), (int) point.getY());
                else box.union((int) point.getX(), (int) point.getY());
            }
            return new a_2(result.getText(), result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? 256 : 2048, box);
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
