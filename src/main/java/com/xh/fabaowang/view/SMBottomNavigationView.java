/*
 * Builds a horizontal bottom tab bar from a menu resource, with one inflated item view per menu
 * entry, and links tab selection to a list of fragments by showing one and hiding the one shown
 * before. The constructor reads the menu and custom attributes and then builds the item views, so
 * every size and color must be resolved before init runs. Clicks go to V2setSelectedItem, which
 * checks login and VIP state before the shared selection path. That path records mIndex, swaps
 * fragments, restyles every item through updateShow and reports each change to an optional
 * listener.
 */
package com.xh.fabaowang.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationMenu;
import com.google.android.material.internal.ThemeEnforcement;
import com.xh.fabaowang.R;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;
import com.xh.fabaowang.utils.DisplayUtils;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class SMBottomNavigationView extends LinearLayout implements View.OnClickListener {
    private static final int BOTTOM_HEIGHT_DP = 54;
    /**
     * Item views in menu order, so a position here is the same index used for the menu's
     * non-action items and for the fragment list.
     */
    private List<BottomNavigationItem> mMenuItemView = new ArrayList<>();
    private MenuInflater mMenuInflater;
    private Paint mPaint;
    private int mLineColor = Color.parseColor("#AAAAAA");
    /**
     * Index of the selected tab; -1 means nothing is selected yet, so setLinkageFragments will not
     * show any fragment until a tab is chosen.
     */
    private int mIndex = -1;
    private int mNormalColor = Color.parseColor("#666666");
    private int mSelectedColor;
    private int ico_single_color = Color.parseColor("#666666");
    private int mBottomHeight = 0;
    private int ico_width = 24;
    private int ico_height = 24;

    private int ico_extrude_width = 40;
    private int ico_extrude_height = 40;

    private int ico_single_width = 24;
    private int ico_single_height = 24;

    private int meun_text_size = 16;
    private MenuBuilder mMenuBuilder;
    private OnNavigationItemSelectedListener mOnNavigationItemSelectedListener;
    private int menuItemCont;
    private Context mContext;

    /**
     * Index of the tab whose icon is drawn larger; -1 turns the feature off and makes
     * setExtrudeMenu do nothing.
     */
    private int mExtrudeMenuIndex = -1;
    /**
     * Container id that fragments are added into; with -1, fragments that are not already in the
     * FragmentManager are never added.
     */
    private int mLayoutFrameId = -1;
    private List<Fragment> mFragments;
    /**
     * The fragment shown last, hidden on the next switch.
     */
    private Fragment pre_fragment;
    private FragmentManager mFm;
    private boolean showTitle = true;

    public SMBottomNavigationView(Context context) {
        this(context, null);
    }

    public SMBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.bottomNavigationStyle);
    }

    public SMBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mMenuBuilder = new BottomNavigationMenu(context);

        TintTypedArray a = ThemeEnforcement.obtainTintedStyledAttributes(context, attrs, R.styleable.BottomNavigationView, defStyleAttr, com.google.android.material.R.style.Widget_Design_BottomNavigationView,
                R.styleable.BottomNavigationView_itemTextAppearanceInactive, R.styleable.BottomNavigationView_itemTextAppearanceActive);
        // The menu is inflated here, before init, because init builds one item view per menu entry
        // it finds in mMenuBuilder.
        if (a.hasValue(R.styleable.BottomNavigationView_menu)) {
            inflateMenu(a.getResourceId(R.styleable.BottomNavigationView_menu, 0));
        }
        a.recycle();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SMBottomNavigationView);
        mExtrudeMenuIndex = array.getInteger(R.styleable.SMBottomNavigationView_smExtrudeMenuPosition, mExtrudeMenuIndex);
        mLayoutFrameId = array.getResourceId(R.styleable.SMBottomNavigationView_smLayoutFrameId, mLayoutFrameId);

        // The theme's primary color is the default selected color, and smSelectedColor overrides
        // it below if set.
        mSelectedColor = getColorPrimary();
        // The fallbacks are dp values turned into pixels, so a 24 dp default icon becomes 72 px on
        // a density-3 screen.
        ico_width = array.getDimensionPixelSize(R.styleable.SMBottomNavigationView_smIcoImgWidth, DisplayUtils.dp2px(context, ico_width));
        ico_height = array.getDimensionPixelSize(R.styleable.SMBottomNavigationView_smIcoImgHeight, DisplayUtils.dp2px(context, ico_height));
        ico_extrude_width = array.getDimensionPixelSize(R.styleable.SMBottomNavigationView_smIcoExtrudeImgWidth, DisplayUtils.dp2px(context, ico_extrude_width));
        ico_extrude_height = array.getDimensionPixelSize(R.styleable.SMBottomNavigationView_smIcoExtrudeImgHeight, DisplayUtils.dp2px(context, ico_extrude_height));
        ico_single_width = array.getDimensionPixelSize(R.styleable.SMBottomNavigationView_smIcoSingleImgWidth, DisplayUtils.dp2px(context, ico_single_width));
        ico_single_height = array.getDimensionPixelSize(R.styleable.SMBottomNavigationView_smIcoSingleImgHeight, DisplayUtils.dp2px(context, ico_single_height));
        // The text size is kept in pixels and later applied with COMPLEX_UNIT_PX, so the 16
        // default is 16 dp, not 16 sp.
        meun_text_size = array.getDimensionPixelSize(R.styleable.SMBottomNavigationView_smMeunTextSize, DisplayUtils.dp2px(context, meun_text_size));

        mLineColor = array.getColor(R.styleable.SMBottomNavigationView_smLineColor, mLineColor);
        ico_single_color = array.getColor(R.styleable.SMBottomNavigationView_smIcoSingleColor, ico_single_color);
        mNormalColor = array.getColor(R.styleable.SMBottomNavigationView_smNormalColor, mNormalColor);
        mSelectedColor = array.getColor(R.styleable.SMBottomNavigationView_smSelectedColor, mSelectedColor);
        showTitle = array.getBoolean(R.styleable.SMBottomNavigationView_smShowTitle, showTitle);
        array.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initPaint();

        init();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(mLineColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The paint draws the 1 dp top separator line in onDraw.
        mPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1.0F));
        mPaint.setAntiAlias(true);
    }

    private void init() {
        mBottomHeight = DisplayUtils.dp2px(getContext(), BOTTOM_HEIGHT_DP);
        ArrayList<MenuItemImpl> items = mMenuBuilder.getNonActionItems();
        // An item with an empty title becomes an icon-only item: it shows the large image tinted
        // with ico_single_color and can never become the selected tab.
        menuItemCont = items.size();
        for (int i = 0; i < items.size(); i++) {
            MenuItemImpl menuItem = items.get(i);
            BottomNavigationItem item = factureItemView();
            item.textView.setText(menuItem.getTitle());
            mMenuItemView.add(item);
            if (TextUtils.isEmpty(menuItem.getTitle())) {
                item.showBigImage();
                item.imageBigView.setImageDrawable(tintDrawable(menuItem.getIcon(), ico_single_color));
            } else {
                item.imageView.setImageDrawable(menuItem.getIcon());
            }
            item.itemLayout.setOnClickListener(this);
            addView(item.itemLayout);
        }
        // 允许子视图绘制超出自身边界
        setClipChildren(false);

        updateShow();
    }

    /**
     * Selects a tab from code, without the login and VIP checks that clicks go through. Choosing
     * the tab that is already selected only fires onNavigationItemRefresh. For an item with no
     * title, the start and end callbacks still fire, but mIndex stays the same, so the end
     * callback gets the old index.
     */
    public void setSelectedItem(int index) {
        if (this.mIndex == index) {
            if (mOnNavigationItemSelectedListener != null) {
                mOnNavigationItemSelectedListener.onNavigationItemRefresh(index);
            }
            return;
        }

        MenuItemImpl menuItem = mMenuBuilder.getNonActionItems().get(index);
        if (menuItem != null) {

            if (mOnNavigationItemSelectedListener != null) {
                mOnNavigationItemSelectedListener.onNavigationItemStartSelected(this.mIndex, index);
            }

            if (!TextUtils.isEmpty(menuItem.getTitle())) {
                this.mIndex = index;
                onNavigationItemSelected(index, menuItem.getItemId());
                updateShow();
            }

            if (mOnNavigationItemSelectedListener != null) {
                mOnNavigationItemSelectedListener.onNavigationItemEndSelected(this.mIndex);
            }
        }
    }

    /**
     * Keeps the fragment list and manager, then shows the fragment for the current tab if one is
     * already selected. The list is used by position, so entry i belongs to tab i.
     */
    public void setLinkageFragments(List<? extends Fragment> fragments, FragmentManager fm) {
        mFragments = (List<Fragment>) fragments;
        mFm = fm;
        if (mIndex >= 0) {
            MenuItemImpl menuItem = mMenuBuilder.getNonActionItems().get(mIndex);
            if (menuItem != null && !TextUtils.isEmpty(menuItem.getTitle())) {
                onNavigationItemSelected(mIndex, menuItem.getItemId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mMenuItemView.size(); i++) {
            BottomNavigationItem item = mMenuItemView.get(i);
            if (item.itemLayout.equals(v)) {
                // Clicks go through the checked path, not through setSelectedItem.
                V2setSelectedItem(i);
                break;
            }
        }
    }

    /**
     * 点击底部菜单项，索引 2 和 4 需要登录，索引 2 还需要会员
     *
     * @param index 菜单项索引
     */
    public void V2setSelectedItem(int index) {
        // Tabs 2 and 4 open the password login screen when no user is stored, and the selection is
        // left unchanged.
        if (index == 4 | index == 2) {
            if (UserUtils.getUser() == null) {
                Intent intent = new Intent(getContext(), PasswordLoginActivity.class);
                getContext().startActivity(intent);
                return;
            }
        }

        // On tab 2, a user whose vipType is "0" is sent to the VIP web page instead. The null
        // check above has already returned for a missing user.
        if (index == 2) {
            if(UserUtils.getUser().vipType.equals("0")){
                WebActivity.startActivity(getContext(),"", ApiAddress.VIP);
                return;
            }
        }

        if (this.mIndex == index) {
            if (mOnNavigationItemSelectedListener != null) {
                mOnNavigationItemSelectedListener.onNavigationItemRefresh(index);
            }
            return;
        }

        MenuItemImpl menuItem = mMenuBuilder.getNonActionItems().get(index);
        if (menuItem != null) {

            if (mOnNavigationItemSelectedListener != null) {
                mOnNavigationItemSelectedListener.onNavigationItemStartSelected(this.mIndex, index);
            }

            if (!TextUtils.isEmpty(menuItem.getTitle())) {
                this.mIndex = index;
                onNavigationItemSelected(index, menuItem.getItemId());
                updateShow();
            }

            if (mOnNavigationItemSelectedListener != null) {
                mOnNavigationItemSelectedListener.onNavigationItemEndSelected(this.mIndex);
            }
        }
    }

    /**
     * Finds the fragment by the tag "index-itemId", for example "1-42" for tab 1 with item id 42.
     * If it is not in the manager and a container id is set, the fragment is taken from the list
     * and added with that tag, so later switches find it again. The previous fragment is then
     * hidden and the new one shown, each in its own asynchronous commit.
     */
    private void onNavigationItemSelected(int index, int itemId) {
        if (mFragments == null || mFragments.size() == 0) {
            return;
        }

        Fragment now_fragment = mFm.findFragmentByTag(index + "-" + itemId);

        if (now_fragment == null && mLayoutFrameId != -1) {
            now_fragment = mFragments.get(index);
            if (now_fragment != null) {
                mFm.beginTransaction()
                        .add(mLayoutFrameId, now_fragment, index + "-" + itemId)
                        .commit();
            } else {
                // A null entry in the list stops the switch before pre_fragment is hidden, so the
                // old fragment stays visible.
                return;
            }
        }
        if (pre_fragment != null) {
            mFm.beginTransaction()
                    .hide(pre_fragment)
                    .commit();
        }
        if (now_fragment != null) {
            mFm.beginTransaction()
                    .show(now_fragment)
                    .commit();
        }
        // If no fragment was found and none could be added, this stores null, so the next switch
        // hides nothing.
        pre_fragment = now_fragment;
    }

    /**
     * Restyles every item for the current mIndex. Normal icons and titles switch between the
     * selected and normal colors, and the icon gets the checked state so a state-list drawable can
     * change its image. Icon-only items always keep ico_single_color. The enlarged icon is applied
     * again at the end.
     */
    public void updateShow() {
        for (int i = 0; i < mMenuItemView.size(); i++) {
            BottomNavigationItem item = mMenuItemView.get(i);
            TextView textView = item.textView;
            //如果是单图标模式
            if (item.isShowBigImage()) {
                item.imageBigView.setImageDrawable(tintDrawable(item.imageBigView.getDrawable(), ico_single_color));
            } else {
                ImageView imageView = item.imageView;
                imageView.setImageDrawable(tintDrawable(imageView.getDrawable(), i == mIndex ? mSelectedColor : mNormalColor));
                imageView.setImageState(i == mIndex ? new int[]{android.R.attr.state_checked} : StateSet.NOTHING, true);

            }
            textView.setTextColor(i == mIndex ? mSelectedColor : mNormalColor);
        }
        setExtrudeMenu(mExtrudeMenuIndex);
    }

    private BottomNavigationItem factureItemView() {
        // The item is inflated without a parent, so its layout params are set by hand: width 0
        // with weight 1 splits the bar's width equally among all items.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_buttom_navigation_item, null);
        ViewGroup.LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        viewGroup.setLayoutParams(layoutParams);
        viewGroup.setOnClickListener(this);

        ImageView imageIco = viewGroup.findViewById(R.id.sm_buttom_navigation_icon);
        ViewGroup.LayoutParams imageviewlayoutParams = imageIco.getLayoutParams();
        imageviewlayoutParams.width = ico_width;
        imageviewlayoutParams.height = ico_height;
        imageIco.setLayoutParams(imageviewlayoutParams);

        ImageView imageBigIco = viewGroup.findViewById(R.id.sm_buttom_navigation_big_icon);
        TextView text = viewGroup.findViewById(R.id.sm_buttom_navigation_text);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, meun_text_size);
        text.setVisibility(showTitle ? View.VISIBLE : View.GONE);


        // Badge text view used by setCount.
        TextView nums = viewGroup.findViewById(R.id.textCount);

        return new BottomNavigationItem(viewGroup, imageIco, imageBigIco, text, nums);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a separator line across the top edge using mLineColor.
        canvas.drawLine(0, 0, getWidth(), 0, mPaint);
    }

    public void inflateMenu(int menu) {
        getMenuInflater().inflate(menu, mMenuBuilder);
    }

    /**
     * Makes the icon at menuIndex ico_extrude_width by ico_extrude_height and sets every other
     * icon to ico_width by ico_height, including icon-only items, which replaces any size they had
     * before.
     */
    public void setExtrudeMenu(int menuIndex) {
        if (menuIndex == -1)
            return;
        mExtrudeMenuIndex = menuIndex;
        for (int i = 0; i < mMenuItemView.size(); i++) {
            BottomNavigationItem item = mMenuItemView.get(i);
            ImageView imageView = item.isShowBigImage() ? item.imageBigView : item.imageView;
            if (imageView != null) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = i == menuIndex ? ico_extrude_width : ico_width;
                layoutParams.height = i == menuIndex ? ico_extrude_height : ico_height;
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    private MenuInflater getMenuInflater() {
        if (mMenuInflater == null) {
            mMenuInflater = new SupportMenuInflater(getContext());
        }
        return mMenuInflater;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int suggestedMinimumWidth = getSuggestedMinimumWidth();
        int suggestedMinimumHeight = getSuggestedMinimumHeight();
        setMeasuredDimension(measureWidth(suggestedMinimumWidth, widthMeasureSpec), measureHeight(suggestedMinimumHeight, heightMeasureSpec));
    }

    /**
     * Under AT_MOST or UNSPECIFIED the width is the larger of the minimum and the offered size, so
     * a wrap_content bar still fills all the width it is offered.
     */
    private int measureWidth(int defaultWidth, int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                defaultWidth = Math.max(defaultWidth, size);
                break;
            case MeasureSpec.AT_MOST:
                defaultWidth = Math.max(defaultWidth, size);
                break;
            case MeasureSpec.EXACTLY:
                defaultWidth = size;
                break;
        }
        return defaultWidth;
    }

    private int measureHeight(int defaultHeight, int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                defaultHeight = Math.max(defaultHeight, size);
                break;
            case MeasureSpec.AT_MOST:
                // A wrap_content height always becomes the fixed 54 dp, whatever the children
                // measure.
                defaultHeight = mBottomHeight;
                break;
            case MeasureSpec.EXACTLY:
                defaultHeight = size;
                break;
        }
        return defaultHeight;
    }

    /**
     * Resolves colorPrimary from the theme with references followed, so data holds the final color
     * value.
     */
    public int getColorPrimary() {
        TypedValue tv = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
        return tv.data;
    }

    private Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // Tints the drawable passed in and returns that same object, so the tint stays on it for
        // later calls.
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * For each real change, start (old and new index) is called before end (index after the
     * change). Choosing the current tab again calls only refresh.
     */
    public static interface OnNavigationItemSelectedListener {
        /**
         * @param nextIndex 下一个的索引
         */
        void onNavigationItemStartSelected(int preIndex, int nextIndex);

        void onNavigationItemEndSelected(int nowIndex);

        /**
         * 重复点击当前索引
         */
        void onNavigationItemRefresh(int nowIndex);
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener onNavigationItemSelectedListener) {
        mOnNavigationItemSelectedListener = onNavigationItemSelectedListener;
    }

    /**
     * Shows a badge on the item at index: a count of zero or less hides it, 1 to 99 is shown as a
     * number, and anything above 99 is shown as "99+", so 150 becomes "99+".
     */
    public void setCount(int index, int count) {
        BottomNavigationItem item = mMenuItemView.get(index);
        if (count <= 0) {
            item.textCount.setVisibility(GONE);
        } else {
            String countText = "";
            if (count > 99) {
                countText = "99+";
            } else {
                countText += count;
            }
            item.textCount.setText(countText);
            item.textCount.setVisibility(VISIBLE);
        }
    }

    public List<BottomNavigationItem> getMenuItemView() {
        return mMenuItemView;
    }

    /**
     * Returns whichever image is visible for the item, which is the large image for icon-only
     * items.
     */
    public View getIconImg(int index) {
        BottomNavigationItem item = mMenuItemView.get(index);
        if (item == null) {
            return null;
        }
        return item.isShowBigImage() ? item.imageBigView : item.imageView;
    }

    class BottomNavigationItem {
        ViewGroup itemLayout;
        ImageView imageView;
        ImageView imageBigView;
        TextView textView;
        TextView textCount;

        public BottomNavigationItem(ViewGroup itemLayout, ImageView imageView, ImageView imageBigView, TextView textView, TextView textCount) {
            this.itemLayout = itemLayout;
            this.imageView = imageView;
            this.imageBigView = imageBigView;
            this.textView = textView;
            this.textCount = textCount;
        }

        public void showBigImage() {
            textView.setVisibility(View.GONE);
            textCount.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            imageBigView.setVisibility(View.VISIBLE);
        }

        /**
         * Icon-only mode is found from the large image's visibility, which only showBigImage sets
         * to VISIBLE.
         */
        private boolean isShowBigImage() {
            return imageBigView.getVisibility() == View.VISIBLE;
        }
    }
}
