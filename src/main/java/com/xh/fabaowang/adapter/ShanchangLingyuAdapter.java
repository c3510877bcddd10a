/*
 * Shows each string as one item_shanchanglingyu cell; LvshiGongxiangAdapter fills it from
 * strengthsList in a two-column grid.
 */
package com.xh.fabaowang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;

import java.util.List;

public class ShanchangLingyuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ShanchangLingyuAdapter(List<String> data) {
        super(R.layout.item_shanchanglingyu,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string is set as it is, with no label or trimming.
        helper.setText(R.id.tv_text,item);
    }
}
