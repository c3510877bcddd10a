/*
 * Shows one of nine point-and-text pairs at a time. A tap on any of img_point1 to img_point9 hides
 * every text in textViews and resets every image in imageViews to R.mipmap.point. It then passes
 * the matching tv_text id and img_point id with R.mipmap.point_choose. init fills the two arrays
 * and registers the nine image ids for clicks, so init must run before any click reaches
 * OnClickListener.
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

public class SusongFragment extends BaseFragment implements OnClickListener {
    private RecyclerView recyclerView;


    private ImageView img_point1;
    private ImageView img_point2;
    private ImageView img_point3;
    private ImageView img_point4;
    private ImageView img_point5;
    private ImageView img_point6;
    private ImageView img_point7;
    private ImageView img_point8;
    private ImageView img_point9;

    private TextView tv_text1;
    private TextView tv_text2;
    private TextView tv_text3;
    private TextView tv_text4;
    private TextView tv_text5;
    private TextView tv_text6;
    private TextView tv_text7;
    private TextView tv_text8;
    private TextView tv_text9;
    /**
     * Index i in textViews pairs with index i in imageViews: index 0 holds tv_text1 and
     * img_point1, and index 8 holds tv_text9 and img_point9.
     */
    private TextView[] textViews;
    private ImageView[] imageViews;

    /**
     * Creates the fragment and hands title to the inherited setTitle before returning it.
     */
    public static SusongFragment newInstance(String title) {
        SusongFragment fragment = new SusongFragment();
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
        img_point7 = v.getImageView(R.id.img_point7);
        img_point8 = v.getImageView(R.id.img_point8);
        img_point9 = v.getImageView(R.id.img_point9);

        tv_text1 = v.getTextView(R.id.tv_text1);
        tv_text2 = v.getTextView(R.id.tv_text2);
        tv_text3 = v.getTextView(R.id.tv_text3);
        tv_text4 = v.getTextView(R.id.tv_text4);
        tv_text5 = v.getTextView(R.id.tv_text5);
        tv_text6 = v.getTextView(R.id.tv_text6);
        tv_text7 = v.getTextView(R.id.tv_text7);
        tv_text8 = v.getTextView(R.id.tv_text8);
        tv_text9 = v.getTextView(R.id.tv_text9);
        // The arrays are built from the fields assigned just above, so this step must follow the
        // lookups. Built earlier, they would hold nulls, and closeText would throw
        // NullPointerException on the first click.
        textViews = new TextView[]{tv_text1, tv_text2, tv_text3, tv_text4, tv_text5, tv_text6, tv_text7, tv_text8, tv_text9};
        imageViews = new ImageView[]{img_point1, img_point2, img_point3, img_point4, img_point5, img_point6, img_point7,img_point8,img_point9};
        // Only the nine image ids are registered, so OnClickListener is reached from the point
        // images and never from the text views.
        v.setOnClickListener(this,
                R.id.img_point1,
                R.id.img_point2,
                R.id.img_point3,
                R.id.img_point4,
                R.id.img_point5,
                R.id.img_point6,
                R.id.img_point7,
                R.id.img_point8,
                R.id.img_point9
        );
    }

    @Override
    protected int onCreateLayout() {
        // init looks up img_point1–9 and tv_text1–9 by id, so this layout is expected to define
        // all eighteen ids.
        return R.layout.fragment_susong;
    }


    @Override
    public void OnClickListener(View view) {
        // Each case runs both resets first and only then marks its own pair; in the reverse order
        // the resets would undo the selection. Example: a tap on img_point3 sets all nine texts to
        // GONE and all nine images to point, then passes tv_text3 and img_point3 with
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
            case R.id.img_point4:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text4,true);
                v.setImageResource(R.id.img_point4,R.mipmap.point_choose);
                break;
            case R.id.img_point5:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text5,true);
                v.setImageResource(R.id.img_point5,R.mipmap.point_choose);
                break;
            case R.id.img_point6:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text6,true);
                v.setImageResource(R.id.img_point6,R.mipmap.point_choose);
                break;
            case R.id.img_point7:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text7,true);
                v.setImageResource(R.id.img_point7,R.mipmap.point_choose);
                break;
            case R.id.img_point8:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text8,true);
                v.setImageResource(R.id.img_point8,R.mipmap.point_choose);
                break;
            case R.id.img_point9:
                closeText();
                closeImg();
                v.setVisible(R.id.tv_text9,true);
                v.setImageResource(R.id.img_point9,R.mipmap.point_choose);
                break;

        }
    }

    /**
     * View.GONE also frees the text's layout space, unlike INVISIBLE. The loop runs to
     * textViews.length, which is nine entries here.
     */
    private void closeText(){
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setVisibility(View.GONE);
        }
    }
    /**
     * Puts R.mipmap.point back on every point, so no earlier choice keeps point_choose.
     */
    private void closeImg(){
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(R.mipmap.point);
        }
    }
}
