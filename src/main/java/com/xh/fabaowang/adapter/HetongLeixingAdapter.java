package com.xh.fabaowang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.ui.use.HetongData;

import java.util.List;

/**
 * Shows TypeContractList options as chips in item_leixing, with the same layout and selection
 * styling used for the industry options.
 */
public class HetongLeixingAdapter extends BaseQuickAdapter<HetongData.TypeContractList, BaseViewHolder> {
    public HetongLeixingAdapter(List<HetongData.TypeContractList> data) {
        super(R.layout.item_leixing,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HetongData.TypeContractList item) {
        // Setting the background in both branches keeps recycled chips in step with item.opt: true
        // gives htgong_bg2, false gives htgong_bg1.
        if (item.opt){
            helper.getView(R.id.tv_text).setBackgroundResource(R.drawable.htgong_bg2);
        }else {
            helper.getView(R.id.tv_text).setBackgroundResource(R.drawable.htgong_bg1);
        }
        helper.setText(R.id.tv_text,item.name);
    }
}
