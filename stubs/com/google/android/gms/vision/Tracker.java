// Stand-in for the Vision Tracker: told of each detected item.
package com.google.android.gms.vision;

public abstract class Tracker<T> {

    public void onNewItem(int id, T item) {
    }
}
