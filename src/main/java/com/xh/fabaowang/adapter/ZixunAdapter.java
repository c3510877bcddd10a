/*
 * Lists FawuzixunData questions in item_zixun rows: question text, post time and an optional
 * picture. Child clicks on the lock, finish/delete and voice views go to the host's listener. The
 * public type field changes the label on tv_wancheng, and LoadMoreModule enables paged loading.
 */
package com.xh.fabaowang.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.FawuzixunData;

import java.util.List;

public class ZixunAdapter extends BaseQuickAdapter<FawuzixunData, BaseViewHolder> implements LoadMoreModule {

    /**
     * Defaults to 0, which labels tv_wancheng "完成"; any other value labels it "删除". Bound rows
     * only change after they are rebound.
     */
    public int type;

    public ZixunAdapter(List<FawuzixunData> data) {
        super(R.layout.item_zixun, data);
        // img_voice is clickable here even though convert never binds audio; the listener receives
        // the item and decides what to play.
        addChildClickViewIds(R.id.tv_lock, R.id.tv_wancheng, R.id.img_voice);
    }

    @Override
    protected void convert(BaseViewHolder holder, FawuzixunData item) {
        holder.setText(R.id.tv_name, "最新提问：" + item.content);
        holder.setText(R.id.tv_content, "发布时间：" + item.createTime);
        // Only null hides the picture; an empty string still makes the view visible and is passed
        // to Glide.
        if (item.image == null) {
            holder.getView(R.id.img_view).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.img_view).setVisibility(View.VISIBLE);
            Glide.with(holder.itemView).load(item.image).into((ImageView) holder.getView(R.id.img_view));
        }

        // Label only; the listener must check type itself to know which action the tap means.
        if (type == 0) {
            holder.setText(R.id.tv_wancheng, "完成");
        } else {
            holder.setText(R.id.tv_wancheng, "删除");
        }
    }
}
