// Stand-in for the Vision barcode detector's options (obfuscated name b.d.a.b.i.k.x2): the ZXing decode hints,
// QR code and PDF417, trying harder.
package b.d.a.b.i.k;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class x2 {
    public final Map<DecodeHintType, Object> a = new EnumMap<>(DecodeHintType.class);

    public x2() {
        a.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.PDF_417));
        a.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }
}
