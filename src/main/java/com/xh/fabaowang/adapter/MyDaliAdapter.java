/*
 * Fills one case row per DailiAnjianData with the same fields and lock-view rule as
 * AnjiandailiAdapter. It uses item_mydaili and its own set of clickable child views.
 */
package com.xh.fabaowang.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.DailiAnjianData;

import java.util.List;

public class MyDaliAdapter extends BaseQuickAdapter<DailiAnjianData, BaseViewHolder> {
    public MyDaliAdapter(List<DailiAnjianData> data) {
        super(R.layout.item_mydaili, data);
        // Taps on tv_lianxiren, tv_chexiao and tv_lockimg reach the item-child click listener
        // along with the row position.
        addChildClickViewIds(R.id.tv_lianxiren, R.id.tv_chexiao, R.id.tv_lockimg);
    }

    @Override
    protected void convert(BaseViewHolder helper, DailiAnjianData item) {
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.tv_name, item.typeEntrustName);
        helper.setText(R.id.tv_city, "案件地点：" + item.cityName);
        helper.setText(R.id.tv_jiage, "案件价格：面议");
        helper.setText(R.id.tv_shijian, "案件时间：" + item.createTime);

        // A null image shows tv_lockimg2 instead of tv_lockimg, so tv_lockimg can't be tapped, and
        // any non-null image shows tv_lockimg.
        if (item.image == null){
            helper.getView(R.id.tv_lockimg).setVisibility(View.GONE);
            helper.getView(R.id.tv_lockimg2).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.tv_lockimg).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_lockimg2).setVisibility(View.GONE);
        }
    }
}
