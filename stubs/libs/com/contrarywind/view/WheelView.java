// Stand-in for Android-PickerView's WheelView (the library is not served by Maven Central): only the members this app calls, written from its callers.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A scrolling list of the adapter's items with the current one highlighted. Tapping an item makes
 * it current and tells the OnItemSelectedListener its index; setCurrentItem does not call the
 * listener. A cyclic wheel repeats its items so it can be scrolled past either end.
 */
public class WheelView extends FrameLayout {
    /** How often a cyclic wheel repeats its items (the ListView only builds the rows on screen). */
    private static final int CYCLIC_REPEATS = 1000;

    private final ListView listView;
    private final RowAdapter rowAdapter = new RowAdapter();
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(rowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                int count = getItemsCount();
                if (count == 0) return;
                currentItem = row % count;
                rowAdapter.notifyDataSetChanged();
                if (listener != null) listener.onItemSelected(currentItem);
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A wheel given wrap_content in a layout still shows about five rows.
        setMinimumHeight(dp(5 * 40));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rowAdapter.notifyDataSetChanged();
        scrollToCurrent();
    }

    /** Shows the adapter's items; the first one becomes current. */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        rowAdapter.notifyDataSetChanged();
        scrollToCurrent();
    }

    /** Makes the item at index current (clamped to the items) and scrolls to it. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        rowAdapter.notifyDataSetChanged();
        scrollToCurrent();
    }

    /** Index of the current item; 0 while the wheel has no items. */
    public int getCurrentItem() {
        int count = getItemsCount();
        return count == 0 ? 0 : Math.min(currentItem, count - 1);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void scrollToCurrent() {
        int count = getItemsCount();
        if (count == 0) return;
        final int row = cyclic ? count * (CYCLIC_REPEATS / 2) + currentItem : currentItem;
        // Puts the current row in the middle of the wheel once its height is known.
        listView.post(new Runnable() {
            @Override
            public void run() {
                int offset = Math.max(0, (listView.getHeight() - dp(40)) / 2);
                listView.setSelectionFromTop(row, offset);
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** One TextView row per item; a cyclic wheel has the items many times over. */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int count = getItemsCount();
            return cyclic ? count * CYCLIC_REPEATS : count;
        }

        @Override
        public Object getItem(int row) {
            return adapter.getItem(row % getItemsCount());
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            TextView text = (TextView) convertView;
            if (text == null) {
                text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                text.setSingleLine(true);
                text.setLayoutParams(new ListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
            }
            int index = row % getItemsCount();
            boolean current = index == getCurrentItem();
            text.setText(adapter.getItemText(index));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, current ? 18 : 16);
            text.setTextColor(current ? Color.parseColor("#2A2A2A") : Color.parseColor("#A8A8A8"));
            text.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            return text;
        }
    }
}
