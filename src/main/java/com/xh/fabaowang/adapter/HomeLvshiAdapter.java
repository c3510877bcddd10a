/*
 * Fills one row per LvshiData with the nickname, strengths, a seniority label and an avatar loaded
 * by Glide.
 */
package com.xh.fabaowang.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.LvshiData;

import java.util.List;

public class HomeLvshiAdapter extends BaseQuickAdapter<LvshiData, BaseViewHolder> {
    public HomeLvshiAdapter(List<LvshiData> data) {
        super(R.layout.item_homelvshi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LvshiData item) {
        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_info, item.strengths);
        // The seniority value sits between two fixed label parts, so 8 is shown as the prefix,
        // then 8, then the suffix.
        helper.setText(R.id._tvnianfen, "执业" + item.seniority + "年");
        Glide.with(helper.itemView)
                .load(item.avatar)
                .into((ImageView) helper.getView(R.id.img_head));
    }
}
