/*
 * Lists AiData.ContentData entries by name; AiChatAdapter builds one per type 1 chat row and
 * handles its item clicks.
 */
package com.xh.fabaowang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.AiData;

import java.util.List;

public class LeftAdapter extends BaseQuickAdapter<AiData.ContentData, BaseViewHolder> {
    public LeftAdapter(List<AiData.ContentData> data) {
        super(R.layout.item_left,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AiData.ContentData item) {
        // Only the name is shown, and the url that a tap opens is not displayed.
        helper.setText(R.id.tv_content,item.name);
    }
}
