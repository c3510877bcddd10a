// Stand-in for Android-PickerView's TimePickerView (the library is not served by Maven Central): only the members this app calls, written from its callers.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A date picker shown with the framework's DatePickerDialog. It opens on today (or on the date
 * picked last with this picker); confirming hands the picked day, at 00:00 local time, to the
 * listener. Cancelling calls nothing.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar shown = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                shown.clear();
                shown.set(year, month, dayOfMonth);
                if (listener != null) listener.onTimeSelect(shown.getTime(), view);
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
