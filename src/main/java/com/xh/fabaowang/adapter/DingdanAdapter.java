/*
 * Lists DingdanData orders, putting the goods name, pay time and money into the three text views
 * of item_dingdan with no formatting.
 */
package com.xh.fabaowang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.DingdanData;

import java.util.List;

public class DingdanAdapter extends BaseQuickAdapter<DingdanData, BaseViewHolder> {
    public DingdanAdapter(List<DingdanData> data) {
        super(R.layout.item_dingdan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DingdanData item) {
        helper.setText(R.id.tv_name,item.goodsName);
        helper.setText(R.id.tv_time,item.payTime);
        // No child click ids are registered, so these rows send no item-child click events.
        helper.setText(R.id.tv_content,item.money);
    }
}
