/*
 * Binds a mixed chat list in which each AiData item's type picks one of three row layouts. Type 1
 * rows hold a nested vertical list of the item's showList entries, and tapping one opens a web
 * page for its url. Type 2 rows show the signed-in user's avatar beside the text, and type 3 rows
 * show the text alone.
 */
package com.xh.fabaowang.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.AiData;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.web.WebActivity;

import java.util.List;

public class AiChatAdapter extends BaseMultiItemQuickAdapter<AiData, BaseViewHolder> {
    public AiChatAdapter(List<AiData> data) {
        super(data);
        addItemType(1, R.layout.item_leftchat);
        addItemType(2, R.layout.item_aichat);
        addItemType(3, R.layout.item_nocontext);
        // Taps on tv_shuaxin go to the listener set through setOnItemChildClickListener, in any
        // row layout that contains that view.
        addChildClickViewIds(R.id.tv_shuaxin);
    }

    @Override
    protected void convert(BaseViewHolder helper, AiData item) {
        switch (helper.getItemViewType()) {
            case 1: {
                RecyclerView listView = helper.getView(R.id.list_item);
                // A fresh layout manager and LeftAdapter are built on every bind, so a recycled
                // row never keeps the previous item's entries.
                listView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
                LeftAdapter leftAdapter = new LeftAdapter(item.showList);
                leftAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The position is an index into item.showList, the same list the nested
                        // adapter shows, so the tapped entry's url is the one opened.
                        WebActivity.startActivity(helper.itemView.getContext(), "", item.showList.get(position).url);
                    }
                });
                listView.setAdapter(leftAdapter);
            }
            break;
            case 2: {
                Glide.with(helper.itemView)
                        .load(UserUtils.getUser().avatar)
                        .into((ImageView) helper.getView(R.id.img_head));
                helper.setText(R.id.tv_content, item.content);
            }
            break;
            case 3: {
                helper.setText(R.id.tv_content, item.content);
            }
            break;
        }
    }
}
