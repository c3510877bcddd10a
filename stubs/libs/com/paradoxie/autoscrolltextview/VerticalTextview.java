// Stand-in for AutoScrollTextView's VerticalTextview (the library is not served by Maven Central): only the members this app calls, written from its callers.
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line ticker: shows the texts of setTextList one after another, each for the still time,
 * sliding the next one in from below while the old one leaves upwards. A tap reports the index
 * of the text shown.
 */
public class VerticalTextview extends TextSwitcher {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> texts = new ArrayList<>();
    private int index = -1;
    private long stillTime = 3000;
    private boolean scrolling;
    private OnItemClickListener itemClickListener;

    private float textSizeSp = 14;
    private int padding;
    private int textColor = Color.BLACK;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (texts.size() > 1) {
                index = (index + 1) % texts.size();
                ((TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0)).setText(texts.get(index));
                showNext();
            }
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(getContext());
                t.setSingleLine(true);
                t.setEllipsize(TextUtils.TruncateAt.END);
                t.setGravity(Gravity.CENTER_VERTICAL);
                t.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                style(t);
                return t;
            }
        });
        setAnimTime(300);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && index >= 0 && index < texts.size()) {
                    itemClickListener.onItemClick(index);
                }
            }
        });
    }

    /** textSize in sp, padding in px (all sides), textColor as a color int. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSizeSp = textSize;
        this.padding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i));
        }
    }

    private void style(TextView t) {
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
    }

    /** Milliseconds the slide in and out take. */
    public void setAnimTime(long animDuration) {
        setInAnimation(slide(1f, 0f, 0f, 1f, animDuration));
        setOutAnimation(slide(0f, -1f, 1f, 0f, animDuration));
    }

    private static Animation slide(float fromY, float toY, float fromAlpha, float toAlpha, long duration) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(duration);
        return set;
    }

    /** Milliseconds each text stays before the next one comes in. */
    public void setTextStillTime(long time) {
        this.stillTime = time;
    }

    /** Replaces the texts (null: none) and shows the first one at once. */
    public void setTextList(List<String> titles) {
        texts.clear();
        if (titles != null) texts.addAll(titles);
        index = texts.isEmpty() ? -1 : 0;
        setCurrentText(texts.isEmpty() ? "" : texts.get(0));
        if (scrolling) scheduleNext();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Starts moving to the next text every still time; texts set later are picked up. */
    public void startAutoScroll() {
        scrolling = true;
        scheduleNext();
    }

    /** The next text comes in after the still time, counted from now. */
    private void scheduleNext() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, stillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) scheduleNext();
    }
}
