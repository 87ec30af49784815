// Stand-in for Play services' start-SMS-retriever call (obfuscated name b.d.a.b.i.a.l). The stand-in retriever
// needs no set-up: the SMS arrives as the "com.google.android.gms.auth.api.phone.SMS_RETRIEVED" broadcast
// (text in extra "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"), so starting it succeeds at once.
package b.d.a.b.i.a;

import java.util.function.BiConsumer;

import b.d.a.b.n.j;

public final class l implements BiConsumer<b_2, j<Void>> {

    public l(b_2 client) {
    }

    @Override
    public void accept(b_2 client, j<Void> source) {
        source.a.setResult(null);
    }
}
