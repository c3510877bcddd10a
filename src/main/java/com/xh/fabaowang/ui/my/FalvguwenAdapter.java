/*
 * Binds each FalvguwenData to an item_falvguwen row, loading its image with Glide and setting its
 * name text.
 */
package com.xh.fabaowang.ui.my;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;

import java.util.List;

public class FalvguwenAdapter extends BaseQuickAdapter<FalvguwenData, BaseViewHolder> {
    public FalvguwenAdapter(List<FalvguwenData> data) {
        super(R.layout.item_falvguwen, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FalvguwenData item) {
        // imgid is an int, so Glide loads it as an Android resource id.
        Glide.with(helper.itemView.getContext()).load(item.imgid).into((ImageView) helper.getView(R.id.img_view));
        helper.setText(R.id.tv_name, item.name);
    }
}
