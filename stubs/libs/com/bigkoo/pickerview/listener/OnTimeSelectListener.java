// Stand-in for Android-PickerView's OnTimeSelectListener (the library is not served by Maven Central): only the members this app calls, written from its callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Receives the date the user confirmed in a TimePickerView. */
public interface OnTimeSelectListener {
    /** date: the picked day at 00:00 local time; v: the picker view the date was set on. */
    void onTimeSelect(Date date, View v);
}
