// Stand-in for the Vision Barcode (obfuscated name b.d.a.b.o.e.a_2): c raw text, b format (256 QR code,
// 2048 PDF417), boundingBox in frame pixels.
package b.d.a.b.o.e;

import android.graphics.Rect;

public class a_2 {
    public String c;
    public int b;
    public Rect boundingBox;

    public a_2(String c, int b, Rect boundingBox) {
        this.c = c;
        this.b = b;
        this.boundingBox = boundingBox;
    }
}
