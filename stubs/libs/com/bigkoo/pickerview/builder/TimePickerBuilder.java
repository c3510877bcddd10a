// Stand-in for Android-PickerView's TimePickerBuilder (the library is not served by Maven Central): only the members this app calls, written from its callers.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/** Builds a TimePickerView that hands the picked date to the given listener. */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;

    /** context: an Activity (the picker is a dialog). */
    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener);
    }
}
