/*
 * Binds article rows for a RecyclerView: BaseQuickAdapter inflates item_tuijian for each
 * HomeData.ArticleList, and convert fills it.
 */
package com.xh.fabaowang.ui.home;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;

import java.util.List;

public class TuijianAdapter extends BaseQuickAdapter<HomeData.ArticleList, BaseViewHolder> {

    public TuijianAdapter(List<HomeData.ArticleList> data) {
        super(R.layout.item_tuijian, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeData.ArticleList item) {
        // Glide loads item.image asynchronously into img_view.
        Glide.with(holder.itemView)
                .load(item.image)
                .into((ImageView) holder.getView(R.id.img_view));
        holder.setText(R.id.tv_title,item.title);
        // Prefixes readTotal with the label 阅读 ("read"), so 25 shows as "阅读 25".
        holder.setText(R.id.tv_yuedu,"阅读 "+item.readTotal);
        holder.setText(R.id.tv_time,item.createTime);
    }
}
