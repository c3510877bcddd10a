/*
 * Shows TypeIndustryList options as selectable chips whose background follows each item's opt
 * flag.
 */
package com.xh.fabaowang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.ui.use.HetongData;

import java.util.List;

public class HetongHangyeAdapter extends BaseQuickAdapter<HetongData.TypeIndustryList, BaseViewHolder> {
    public HetongHangyeAdapter(List<HetongData.TypeIndustryList> data) {
        super(R.layout.item_leixing,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HetongData.TypeIndustryList item) {
        // Both branches set the background, so a recycled chip never keeps the previous item's
        // selection look: opt true uses htgong_bg2, false uses htgong_bg1.
        if (item.opt){
            helper.getView(R.id.tv_text).setBackgroundResource(R.drawable.htgong_bg2);
        }else {
            helper.getView(R.id.tv_text).setBackgroundResource(R.drawable.htgong_bg1);
        }
        helper.setText(R.id.tv_text,item.name);
    }
}
