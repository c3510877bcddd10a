/*
 * Binds ToutiaoData items into item_toutiao rows: four text fields plus a cover image fetched by
 * Glide. Implementing LoadMoreModule switches on the adapter library's load-more support, so the
 * host can append pages of items as the list is scrolled.
 */
package com.xh.fabaowang.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.ToutiaoData;

import java.util.List;

/**
 * LoadMoreModule adds no methods here; it only enables the library's load-more module for this
 * adapter.
 */
public class ToutiaoAdapter extends BaseQuickAdapter<ToutiaoData, BaseViewHolder> implements LoadMoreModule {
    public ToutiaoAdapter(List<ToutiaoData> data) {
        super(R.layout.item_toutiao, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ToutiaoData item) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_viceTitle, item.viceTitle);
        holder.setText(R.id.tv_readTotal, item.readTotal);
        holder.setText(R.id.tv_time, item.createTime);

        // Glide.with(itemView) ties the request to that view, and loading into a recycled
        // ImageView replaces the previous row's pending request.
        Glide.with(holder.itemView).load(item.image).into((ImageView) holder.getView(R.id.img_view));
    }
}
