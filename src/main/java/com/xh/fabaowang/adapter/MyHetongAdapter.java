/*
 * Lists MyHetongData records as a name, a creation time and a Glide-loaded image, and implements
 * LoadMoreModule for paging.
 */
package com.xh.fabaowang.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.MyHetongData;

import java.util.List;

public class MyHetongAdapter extends BaseQuickAdapter<MyHetongData, BaseViewHolder> implements LoadMoreModule {
    public MyHetongAdapter(List<MyHetongData> data) {
        super(R.layout.item_myhetong, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyHetongData item) {
        helper.setText(R.id.tv_name, item.contractTypeName);
        helper.setText(R.id.tv_shijian, item.createTime);
        // Loading into the row's ImageView through Glide replaces any load still pending from the
        // item the view was recycled from.
        Glide.with(helper.itemView)
                .load(item.image)
                .into((ImageView) helper.getView(R.id.img_view));
    }
}
