// Stand-in for the Vision FocusingProcessor (obfuscated name b.d.a.b.o.c_2): hands each detected item to its
// tracker, field a.
package b.d.a.b.o;

public class c_2<T> {
    public Tracker<T> a;

    public c_2(Object detector) {
    }

    public void receiveDetection(T item) {
        a.onNewItem(item);
    }

    /** Vision's Tracker: told of each detected item. */
    public interface Tracker<T> {
        void onNewItem(T item);
    }
}
