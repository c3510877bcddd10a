/*
 * Holds a tab page whose title is set at creation and whose text, set afterwards through setText,
 * is shown in tv_text when the fragment's init runs, so the text must be set before then.
 */
package com.xh.fabaowang.ui.use;

import android.os.Bundle;

import com.xh.baselibrary.ui.BaseFragment;
import com.xh.fabaowang.R;

public class GongxianglvshiFragment1 extends BaseFragment {

    public String text;

    public static GongxianglvshiFragment1 newInstance(String title) {
        GongxianglvshiFragment1 gongxianglvshiFragment1 = new GongxianglvshiFragment1();
        gongxianglvshiFragment1.setTitle(title);
        return gongxianglvshiFragment1;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        v.setText(R.id.tv_text, text);
    }


    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_gongxianglvshi1;
    }
}
