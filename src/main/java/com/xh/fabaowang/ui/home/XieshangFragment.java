/*
 * Handles a three-point selector. init collects img_point1–3 and tv_text1–3 into parallel arrays
 * and registers the three image ids for clicks. A tap hides every text, resets every image to
 * R.mipmap.point, and then passes the tapped pair's ids with R.mipmap.point_choose.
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

public class XieshangFragment extends BaseFragment implements OnClickListener {
    private RecyclerView recyclerView;


    private ImageView img_point1;
    private ImageView img_point2;
    private ImageView img_point3;

    private TextView tv_text1;
    private TextView tv_text2;
    private TextView tv_text3;
    private TextView[] textViews;
    private ImageView[] imageViews;

    /**
     * Creates the fragment and passes title to the inherited setTitle.
     */
    public static XieshangFragment newInstance(String title) {
        XieshangFragment fragment = new XieshangFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        img_point1 = v.getImageView(R.id.img_point1);
        img_point2 = v.getImageView(R.id.img_point2);
        img_point3 = v.getImageView(R.id.img_point3);
        tv_text1 = v.getTextView(R.id.tv_text1);
        tv_text2 = v.getTextView(R.id.tv_text2);
        tv_text3 = v.getTextView(R.id.tv_text3);
        // Built after the six lookups so the arrays hold the assigned fields rather than nulls;
        // index 0 pairs tv_text1 with img_point1.
        textViews = new TextView[]{tv_text1, tv_text2, tv_text3};
        imageViews = new ImageView[]{img_point1, img_point2, img_point3};
        v.setOnClickListener(this,
                R.id.img_point1,
                R.id.img_point2,
                R.id.img_point3
        );
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_xieshang;
    }


    @Override
    public void OnClickListener(View view) {
        // Resets come before the selection so they cannot undo it. Example: tapping img_point2
        // sets texts 1–3 to GONE and images 1–3 to point, then passes tv_text2 and img_point2 with
        // point_choose.
        switch (view.getId()) {

            case R.id.img_point1:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text1,true);
                v.setImageResource(R.id.img_point1,R.mipmap.point_choose);
                break;
            case R.id.img_point2:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text2,true);
                v.setImageResource(R.id.img_point2,R.mipmap.point_choose);
                break;
            case R.id.img_point3:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text3,true);
                v.setImageResource(R.id.img_point3,R.mipmap.point_choose);
                break;

        }
    }

    /**
     * Loops over all three texts, setting GONE so that they also take no layout space.
     */
    private void closeText(){
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setVisibility(View.GONE);
        }
    }
    /**
     * Resets all three images to R.mipmap.point.
     */
    private void closeImg(){
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(R.mipmap.point);
        }
    }
}
