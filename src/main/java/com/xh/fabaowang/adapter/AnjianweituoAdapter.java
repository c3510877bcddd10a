/*
 * Shows DingzhiData items in the shared item_dingzhi row and merges content, city and a price
 * range into one text block. The public type field decides whether the lock and completion buttons
 * appear.
 */
package com.xh.fabaowang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.DingzhiData;

import java.util.List;

public class AnjianweituoAdapter extends BaseQuickAdapter<DingzhiData, BaseViewHolder> {
    /**
     * The owner sets this before binding: 0 shows tv_lock and tv_wancheng, and any other value
     * hides them. A change affects only rows bound afterwards unless the list is refreshed.
     */
    public int type = 0;

    public AnjianweituoAdapter(List<DingzhiData> data) {
        super(R.layout.item_dingzhi, data);
        addChildClickViewIds(R.id.tv_delet, R.id.tv_lock, R.id.tv_wancheng);
    }

    @Override
    protected void convert(BaseViewHolder helper, DingzhiData item) {
        helper.setText(R.id.tv_name, item.typeEntrustName);
        helper.setText(R.id.tv_time, item.createTime);
        // The range is written as min~max, so a minimum of 100 and a maximum of 500 read 100~500.
        helper.setText(R.id.tv_content, "委托内容："+item.content + "\n委托地址：" + item.cityName + "\n委托价格：" + item.entrustMinPrice + "~" + item.entrustMaxPrice);
        if (type == 0) {
            helper.setVisible(R.id.tv_lock, true);
            helper.setVisible(R.id.tv_wancheng, true);
        } else {
            helper.setVisible(R.id.tv_lock, false);
            helper.setVisible(R.id.tv_wancheng, false);
        }
    }
}
