/*
 * Shows a bottom-sheet picker with two linked wheels: parent areas on the first and the chosen
 * parent's children on the second. setDatas fills both wheels and must run after init, because it
 * appends to the lists that init creates. index1 and index2 track the current parent and child.
 * The selected child ShengData goes to OnSelectedListener.getTime each time the second wheel
 * changes, and again on submit. Moving the first wheel rebuilds the second wheel's items and
 * resets the child index to 0.
 */
package com.xh.fabaowang.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.xh.baselibrary.ui.BaseDialog;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.ShengData;

import java.util.ArrayList;
import java.util.List;

public class CityDialog extends BaseDialog implements com.xh.baselibrary.listener.OnClickListener {

    private WheelView wheelview;
    private WheelView wheelview2;
    private OnSelectedListener onSelectedListener;
    /**
     * options1Items backs the parent wheel and options1Items2 the child wheel. A new
     * ArrayWheelAdapter is set whenever their contents change.
     */
    private List<String> options1Items, options1Items2;
    private List<ShengData> shengData;
    /**
     * Indexes into shengData and into the chosen parent's children. Both start at 0, which matches
     * the first parent and its first child that setDatas shows initially.
     */
    private int index1;
    private int index2;

    public CityDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Stretches the window to full width and pins it to the bottom, so the picker sits like a
        // sheet.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        wheelview = v.getView(R.id.wheelview);
        wheelview2 = v.getView(R.id.wheelview2);
        wheelview.setCyclic(false);
        wheelview2.setCyclic(false);
        options1Items = new ArrayList<>();
        options1Items2 = new ArrayList<>();
        wheelview.setAdapter(new ArrayWheelAdapter<String>(options1Items));
        wheelview2.setAdapter(new ArrayWheelAdapter<String>(options1Items2));
        v.setOnClickListener(this, R.id.btnSubmit, R.id.btnCancel);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void setDatas(final List<ShengData> bean) {
        shengData = bean;
        for (int i = 0; i < bean.size(); i++) {
            options1Items.add(bean.get(i).areaName);
        }
        wheelview.setAdapter(new ArrayWheelAdapter<String>(options1Items));
        wheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // index1 records the parent so the second wheel's pick can be resolved against
                // shengData.
                index1 = index;
                // The child list is replaced, so an older child index could point past its end.
                index2 = 0;
                options1Items2.clear();
                List<ShengData> children1 = bean.get(index).children;
                for (int i = 0; i < children1.size(); i++) {
                    options1Items2.add(children1.get(i).areaName);
                }
                wheelview2.setAdapter(new ArrayWheelAdapter<String>(options1Items2));
                wheelview2.setCurrentItem(0);
            }
        });

        // Fills the second wheel for the first parent right away, so both wheels show data before
        // the user scrolls. With an empty input both wheels stay empty.
        if (options1Items.size() > 0) {
            wheelview.setCurrentItem(0);
            options1Items2.clear();
            List<ShengData> children = bean.get(0).children;
            for (int i = 0; i < children.size(); i++) {
                options1Items2.add(children.get(i).areaName);
            }
            wheelview2.setAdapter(new ArrayWheelAdapter<String>(options1Items2));
            wheelview2.setCurrentItem(0);
        }

        wheelview2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                // Resolves the pick through both indexes. For example, with parent 2 and child 3
                // selected, the listener gets shengData.get(2).children.get(3).
                index2 = i;
                if (onSelectedListener != null) {
                    onSelectedListener.getTime(shengData.get(index1).children.get(index2));
                }
            }
        });
    }


    @Override
    public void OnClickListener(View v) {
        int id = v.getId();
        if (id == R.id.btnCancel) {
            dismiss();
        } else if (id == R.id.btnSubmit) {
            if (onSelectedListener != null) {
                // Reports the current pair even if neither wheel was moved. In that case it is the
                // first child of the first parent.
                onSelectedListener.getTime(shengData.get(index1).children.get(index2));
            }
            dismiss();
        }
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_time_picker;
    }

    /**
     * Receives the chosen child-level ShengData, not the parent.
     */
    public interface OnSelectedListener {
        void getTime(ShengData time);
    }
}
