/*
 * Lists AiLegislationistData.list entries as a title and content pair in item_fagui. It implements
 * LoadMoreModule so the owner can add further pages at the end of the list.
 */
package com.xh.fabaowang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.AiLegislationistData;

import java.util.List;

public class FaguiAdapter extends BaseQuickAdapter<AiLegislationistData.list, BaseViewHolder> implements LoadMoreModule {
    public FaguiAdapter(List<AiLegislationistData.list> data) {
        super(R.layout.item_fagui, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AiLegislationistData.list item) {
        helper.setText(R.id.tv_name, item.title);
        // Neither text view is registered for child clicks.
        helper.setText(R.id.tv_content, item.content);
    }
}
