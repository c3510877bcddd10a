/*
 * Shows YongfaData items as an image from item.imgid loaded through Glide, with the item's name
 * underneath. It registers no click targets, so only whole-row clicks reach the host screen.
 */
package com.xh.fabaowang.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.ui.use.YongfaData;

import java.util.List;

public class YongfaAdapter extends BaseQuickAdapter<YongfaData, BaseViewHolder> {

    public YongfaAdapter(List<YongfaData> data) {
        super(R.layout.item_yongfa, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, YongfaData item) {
        // Glide is given the view's Context here, not the view, so the request is not bound to the
        // row view.
        Glide.with(holder.itemView.getContext()).load(item.imgid).into((ImageView) holder.getView(R.id.img_view));
        holder.setText(R.id.tv_name, item.name);
    }
}
