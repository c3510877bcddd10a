// Stand-in for Android-PickerView's OnItemSelectedListener (the library is not served by Maven Central): only the members this app calls, written from its callers.
package com.contrarywind.listener;

/** Told by a WheelView when the user picks one of its items. */
public interface OnItemSelectedListener {
    /** index: position of the picked item in the wheel's adapter. */
    void onItemSelected(int index);
}
