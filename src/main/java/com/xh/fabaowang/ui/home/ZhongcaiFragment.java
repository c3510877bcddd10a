/*
 * Runs a six-point selector. init looks up img_point1–6 and tv_text1–6, stores them in parallel
 * arrays, and registers the six image ids for clicks. Each tap hides every text in textViews,
 * resets every image in imageViews to R.mipmap.point, and then passes the tapped pair's ids with
 * R.mipmap.point_choose. Both helpers loop over the arrays, so init must finish before any click.
 */
package com.xh.fabaowang.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.fabaowang.R;

public class ZhongcaiFragment extends BaseFragment implements OnClickListener {
    private RecyclerView recyclerView;


    private ImageView img_point1;
    private ImageView img_point2;
    private ImageView img_point3;
    private ImageView img_point4;
    private ImageView img_point5;
    private ImageView img_point6;
    private ImageView img_point7;


    private TextView tv_text1;
    private TextView tv_text2;
    private TextView tv_text3;
    private TextView tv_text4;
    private TextView tv_text5;
    private TextView tv_text6;
    private TextView tv_text7;
    private TextView[] textViews;
    private ImageView[] imageViews;

    /**
     * Creates the fragment and hands title to the inherited setTitle.
     */
    public static ZhongcaiFragment newInstance(String title) {
        ZhongcaiFragment fragment = new ZhongcaiFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        img_point1 = v.getImageView(R.id.img_point1);
        img_point2 = v.getImageView(R.id.img_point2);
        img_point3 = v.getImageView(R.id.img_point3);
        img_point4 = v.getImageView(R.id.img_point4);
        img_point5 = v.getImageView(R.id.img_point5);
        img_point6 = v.getImageView(R.id.img_point6);
        tv_text1 = v.getTextView(R.id.tv_text1);
        tv_text2 = v.getTextView(R.id.tv_text2);
        tv_text3 = v.getTextView(R.id.tv_text3);
        tv_text4 = v.getTextView(R.id.tv_text4);
        tv_text5 = v.getTextView(R.id.tv_text5);
        tv_text6 = v.getTextView(R.id.tv_text6);
        // Both arrays hold six entries, index i pairing tv_text(i+1) with img_point(i+1). They
        // must be built after the lookups, or they would hold nulls and the reset loops would
        // throw.
        textViews = new TextView[]{tv_text1, tv_text2, tv_text3, tv_text4, tv_text5, tv_text6};
        imageViews = new ImageView[]{img_point1, img_point2, img_point3, img_point4, img_point5, img_point6};
        // Only img_point1–6 are registered, which matches the six cases handled in
        // OnClickListener.
        v.setOnClickListener(this,
                R.id.img_point1,
                R.id.img_point2,
                R.id.img_point3,
                R.id.img_point4,
                R.id.img_point5,
                R.id.img_point6
                );
    }

    @Override
    protected int onCreateLayout() {
        // Expected to define the six img_point and six tv_text ids that init looks up.
        return R.layout.fragment_zhongcai;
    }


    @Override
    public void OnClickListener(View view) {
        // Each case clears first and marks second; swapping the order would erase the new
        // selection. Example: tapping img_point6 hides all six texts and sets all six images to
        // point, then passes tv_text6 and img_point6 with point_choose.
        switch (view.getId()) {

            case R.id.img_point1:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text1, true);
                v.setImageResource(R.id.img_point1, R.mipmap.point_choose);
                break;
            case R.id.img_point2:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text2, true);
                v.setImageResource(R.id.img_point2, R.mipmap.point_choose);
                break;
            case R.id.img_point3:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text3, true);
                v.setImageResource(R.id.img_point3, R.mipmap.point_choose);
                break;
            case R.id.img_point4:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text4, true);
                v.setImageResource(R.id.img_point4, R.mipmap.point_choose);
                break;
            case R.id.img_point5:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text5, true);
                v.setImageResource(R.id.img_point5, R.mipmap.point_choose);
                break;
            case R.id.img_point6:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text6, true);
                v.setImageResource(R.id.img_point6, R.mipmap.point_choose);
                break;

        }
    }

    /**
     * Sets View.GONE on each of the six texts in textViews.
     */
    private void closeText() {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * Restores R.mipmap.point on each of the six images so that only the next tapped one shows
     * point_choose.
     */
    private void closeImg() {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(R.mipmap.point);
        }
    }
}
