/*
 * Lists HetongListData templates with a preview image loaded by Glide, a two-line type title, a
 * price and a download count, with LoadMoreModule support for paging.
 */
package com.xh.fabaowang.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.ui.use.HetongData;

import java.util.List;

public class HetongAdapter extends BaseQuickAdapter<HetongData.HetongListData, BaseViewHolder> implements LoadMoreModule {
    public HetongAdapter(List<HetongData.HetongListData> data) {
        super(R.layout.item_hetong, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HetongData.HetongListData item) {
        // Glide.with(itemView) ties the load to the view's host lifecycle, and into() on a
        // recycled ImageView replaces any request still pending from the earlier item.
        Glide.with(helper.itemView)
                .load(item.image)
                .into((ImageView) helper.getView(R.id.img_hetong));
        helper.setText(R.id.tv_title,item.contractTypeName+"\n"+item.industryTypeName);
        helper.setText(R.id.tv_qian,"￥"+item.priceTotal);
        helper.setText(R.id.tv_cishu,item.downloadTotal+"次下载");
    }
}
