/*
 * Binds each SimpleUserEntity to an item_chatuserlist cell, loading the avatar with Glide and
 * setting the nickname text.
 */
package com.xh.fabaowang.ui.chat;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.SimpleUserEntity;

import java.util.List;

public class ChatUserAdapter extends BaseQuickAdapter<SimpleUserEntity, BaseViewHolder> {

    public ChatUserAdapter(List<SimpleUserEntity> data) {
        super(R.layout.item_chatuserlist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleUserEntity item) {
        // Glide is scoped to the item view, so the request is tied to that cell while it is
        // recycled and rebound.
        Glide.with(helper.itemView).load(item.avatar).into((ImageView)helper.getView(R.id.img_view));
        helper.setText(R.id.tv_name,item.nickname);
    }
}
