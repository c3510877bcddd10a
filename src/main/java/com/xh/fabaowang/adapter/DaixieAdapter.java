/*
 * Shows DingzhiData items in the item_dingzhi row with the writ type name and a labelled content
 * line. The public type field toggles the lock and completion buttons.
 */
package com.xh.fabaowang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.DingzhiData;

import java.util.List;

public class DaixieAdapter extends BaseQuickAdapter<DingzhiData, BaseViewHolder> {
    /**
     * 0 shows tv_lock and tv_wancheng on every bound row, and any other value hides both, while
     * tv_delet is left as the layout defines it.
     */
    public int type = 0;

    public DaixieAdapter(List<DingzhiData> data) {
        super(R.layout.item_dingzhi, data);
        addChildClickViewIds(R.id.tv_delet, R.id.tv_lock, R.id.tv_wancheng);
    }

    @Override
    protected void convert(BaseViewHolder helper, DingzhiData item) {
        helper.setText(R.id.tv_name, item.typeWritName);
        helper.setText(R.id.tv_time, item.createTime);

        helper.setText(R.id.tv_content, "文书内容："+item.content);
        if (type == 0) {
            helper.setVisible(R.id.tv_lock, true);
            helper.setVisible(R.id.tv_wancheng, true);
        } else {
            helper.setVisible(R.id.tv_lock, false);
            helper.setVisible(R.id.tv_wancheng, false);
        }
    }
}
