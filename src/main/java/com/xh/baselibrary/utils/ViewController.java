/*
 * Wraps one root view and looks up its children by id, caching each lookup so later calls skip
 * findViewById. The typed getters and the setters all go through getView, so a wrong id fails at
 * the call with a null pointer, and a view of another type fails with a class cast.
 */
package com.xh.baselibrary.utils;

import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.xh.baselibrary.listener.OnClickListener;

/**
 * Finds views by id under one root view, caching them, and sets their common properties.
 */
public class ViewController {
    private final View root;
    /**
     * Maps id to view for the life of this object, so a view swapped into the root under an id
     * already cached is not seen.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewController(View root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            // A miss is cached as null. A null entry reads as a miss, so the search is repeated
            // the next time.
            view = root.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: the caller's declared type decides it, e.g. assigning an ImageView's id
        // to a TextView throws ClassCastException.
        return (T) view;
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public EditText getEditText(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public CheckBox getCheckBox(int id) {
        return getView(id);
    }

    public RecyclerView getRecyclerView(int id) {
        return getView(id);
    }

    public ViewPager getViewPager(int id) {
        return getView(id);
    }

    public String getText(int id) {
        return getTextView(id).getText().toString();
    }

    public void setText(int id, CharSequence text) {
        getTextView(id).setText(text);
    }

    public void setTextColor(int id, int color) {
        getTextView(id).setTextColor(color);
    }

    public void setTextColorRes(int id, int colorRes) {
        setTextColor(id, root.getResources().getColor(colorRes));
    }

    public void setImageResource(int id, int resId) {
        getImageView(id).setImageResource(resId);
    }

    public void setBackgroundResource(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setBackground(int id, Drawable drawable) {
        getView(id).setBackground(drawable);
    }

    public void setVisible(int id, boolean visible) {
        // false means GONE, which also frees the view's space; use setVisibility for INVISIBLE.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setEnabled(int id, boolean enabled) {
        getView(id).setEnabled(enabled);
    }

    public RecyclerView setRecyclerViewLayoutManager(int id, RecyclerView.LayoutManager layoutManager) {
        RecyclerView recyclerView = getRecyclerView(id);
        recyclerView.setLayoutManager(layoutManager);
        return recyclerView;
    }

    public void setOnClickListener(OnClickListener listener, int... ids) {
        for (int id : ids) {
            // Each view gets its own platform listener that forwards the click to the given
            // listener's OnClickListener method.
            getView(id).setOnClickListener(listener::OnClickListener);
        }
    }

    public IBinder getWindowToken() {
        return root.getWindowToken();
    }
}
