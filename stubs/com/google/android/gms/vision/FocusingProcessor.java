// Stand-in for the Vision FocusingProcessor: hands each detected item to its tracker (with id 0: one item at a
// time).
package com.google.android.gms.vision;

public class FocusingProcessor<T> {
    public Tracker<T> tracker;

    /**
     * The detector is ignored; the caller sets tracker directly.
     */
    public FocusingProcessor(Object detector) {
    }

    public void receiveDetection(T item) {
        tracker.onNewItem(0, item);
    }
}
