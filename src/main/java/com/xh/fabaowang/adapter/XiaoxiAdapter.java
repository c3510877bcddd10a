/*
 * Shows NotifyingData entries by borrowing the item_dingdan row layout, putting the message text
 * into its name slot and the time into its time slot.
 */
package com.xh.fabaowang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.NotifyingData;

import java.util.List;

public class XiaoxiAdapter extends BaseQuickAdapter<NotifyingData, BaseViewHolder> {
    public XiaoxiAdapter(List<NotifyingData> data) {
        super(R.layout.item_dingdan, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NotifyingData item) {
        holder.setText(R.id.tv_name, item.content);
        holder.setText(R.id.tv_time, item.createTime);

        // That layout's content line has nothing to show here, so it is hidden on every bind.
        holder.setVisible(R.id.tv_content, false);
    }
}
