/*
 * Offers a fixed list of four seniority ranges on a non-cyclic wheel at the bottom of the screen.
 * init builds two parallel lists, one of display labels and one of TimeData values. The confirm
 * button maps the wheel's current index back into the TimeData list, passes that entry to the
 * OnSelectedListener and closes the dialog; cancel only closes it.
 */
package com.xh.fabaowang.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.xh.baselibrary.ui.BaseDialog;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.TimeData;

import java.util.ArrayList;
import java.util.List;

public class TimeDialog extends BaseDialog implements com.xh.baselibrary.listener.OnClickListener {
    private WheelView wheelview;
    private List<String> options1Items;
    private List<TimeData> options1Data;

    public TimeDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Pins the window to the bottom at full width, only as tall as its content.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        wheelview = v.getView(R.id.wheelview);
        // Non-cyclic, so scrolling stops at the first and last range instead of wrapping around.
        wheelview.setCyclic(false);

        options1Items = new ArrayList<>();

        TimeData timeData = new TimeData();
        timeData.text = "1-3年";
        timeData.minSeniority = "1";
        timeData.maxSeniority = "3";
        TimeData timeData1 = new TimeData();
        timeData1.text = "3-5年";
        timeData1.minSeniority = "3";
        timeData1.maxSeniority = "5";
        TimeData timeData2 = new TimeData();
        timeData2.text = "5-10年";
        timeData2.minSeniority = "5";
        timeData2.maxSeniority = "10";
        // The last range sets only a lower bound of 10; no maxSeniority is assigned.
        TimeData timeData3 = new TimeData();
        timeData3.text = "10年以上";
        timeData3.minSeniority = "10";

        options1Data = new ArrayList<>();
        options1Data.add(timeData);
        options1Data.add(timeData1);
        options1Data.add(timeData2);
        options1Data.add(timeData3);


        // These labels must stay in the same order as options1Data, because the wheel index is
        // used directly as an index into that list. For example, index 2 shows 5-10年 and returns
        // timeData2.
        options1Items.add("1-3年");
        options1Items.add("3-5年");
        options1Items.add("5-10年");
        options1Items.add("10年以上");
        wheelview.setAdapter(new ArrayWheelAdapter<>(options1Items));

        v.setOnClickListener(this, R.id.btnSubmit, R.id.btnCancel);
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_time_picker;
    }

    public interface OnSelectedListener {
        void getTime(TimeData data);
    }

    private OnSelectedListener onSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public void OnClickListener(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The listener is optional; without one, confirm behaves like cancel.
                if (onSelectedListener != null) {
                    onSelectedListener.getTime(options1Data.get(wheelview.getCurrentItem()));
                }
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }
}
