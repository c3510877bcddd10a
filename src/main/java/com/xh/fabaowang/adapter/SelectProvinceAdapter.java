/*
 * Lists Province entries by areaName and styles the selected ones, those with opt true, as white
 * text on the titleColor background.
 */
package com.xh.fabaowang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.Province;

import java.util.List;

public class SelectProvinceAdapter extends BaseQuickAdapter<Province, BaseViewHolder> {
    public SelectProvinceAdapter(List<Province> data) {
        super(R.layout.item_select_city,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Province item) {
        helper.setText(R.id.tv_text,item.areaName);
        helper.setTextColorRes(R.id.tv_text,item.opt?R.color.white:R.color.black);
        // Both colors are set on every bind, so an unselected row always resets to black text on
        // white after recycling.
        helper.setBackgroundColor(R.id.item_view,item.opt? helper.itemView.getContext().getResources().getColor(R.color.titleColor) : helper.itemView.getContext().getResources().getColor(R.color.white));
    }
}
