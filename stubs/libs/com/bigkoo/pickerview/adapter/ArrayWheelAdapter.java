// Stand-in for Android-PickerView's ArrayWheelAdapter (the library is not served by Maven Central): only the members this app calls, written from its callers.
package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * The items of a WheelView. It keeps the given list itself (no copy), so the wheel shows the
 * list's contents as of its last setAdapter call or redraw. An item's text is String.valueOf(item).
 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public String getItemText(int index) {
        return String.valueOf(items.get(index));
    }
}
