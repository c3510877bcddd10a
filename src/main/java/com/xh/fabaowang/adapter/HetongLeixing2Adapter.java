/*
 * Shows each HetongleixingData name in an item_leixing2 row, with no selection state or child
 * clicks.
 */
package com.xh.fabaowang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.HetongleixingData;

import java.util.List;

public class HetongLeixing2Adapter extends BaseQuickAdapter<HetongleixingData, BaseViewHolder> {
    public HetongLeixing2Adapter(List<HetongleixingData> data) {
        super(R.layout.item_leixing2,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HetongleixingData item) {
        // Only the name is bound, and no background is reset here, unlike the item_leixing chip
        // adapters.
        helper.setText(R.id.tv_text,item.name);
    }
}
