// Stand-in for the SMS Retriever's feature list (obfuscated name b.d.a.b.i.a.d_2): c is the retriever feature.
package b.d.a.b.i.a;

import b.d.a.b.e.c_2;

public final class d_2 {
    public static final c_2 c = new c_2("sms_retrieve", 1L);
}
