// Stand-in for the Vision BarcodeDetector (obfuscated name b.d.a.b.o.e.b_2): decodes each camera frame through
// the native detector and hands a found barcode to its processor.
package b.d.a.b.o.e;

import b.d.a.b.i.k.q4;
import b.d.a.b.o.c_2;

public class b_2 {
    public final q4 nativeDetector;
    public c_2<a_2> processor;

    public b_2(q4 nativeDetector, Object unused) {
        this.nativeDetector = nativeDetector;
    }

    /** Sets the processor. */
    public void a(c_2<a_2> processor) {
        this.processor = processor;
    }

    /** Operational: ZXing needs no download. */
    public boolean b() {
        return true;
    }

    /** Receives one NV21 frame; a frame with no code yields nothing. */
    public void receiveFrame(byte[] nv21, int width, int height) {
        a_2 barcode = nativeDetector.a(nv21, width, height);
        if (barcode != null && processor != null) processor.receiveDetection(barcode);
    }
}
