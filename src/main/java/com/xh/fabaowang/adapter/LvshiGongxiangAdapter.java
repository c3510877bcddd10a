/*
 * Fills a paged list of LvshiData with avatar, nickname, city, service count and seniority. Inside
 * each row it nests a two-column grid of the item's strengthsList.
 */
package com.xh.fabaowang.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.LvshiData;

import java.util.List;

public class LvshiGongxiangAdapter extends BaseQuickAdapter<LvshiData, BaseViewHolder> implements LoadMoreModule {
    public LvshiGongxiangAdapter(List<LvshiData> data) {
        super(R.layout.item_lvshigongxiang, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LvshiData item) {
        Glide.with(helper.itemView)
                .load(item.avatar)
                .into((ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name,item.nickname);
        helper.setText(R.id.tv_quyu,"所在区域："+item.cityName);
        helper.setText(R.id.tv_cishu,"累计服务次数："+item.serveTotal);
        helper.setText(R.id.tv_time,"从业年限："+item.seniority);
        // A new ShanchangLingyuAdapter and GridLayoutManager are made on each bind, so a recycled
        // row shows only the current item's strengths.
        ShanchangLingyuAdapter adapter = new ShanchangLingyuAdapter(item.strengthsList);
        RecyclerView listView = helper.getView(R.id.list_shanchang);
        // Two spans lay the strengths out in pairs, so five entries fill three grid rows with the
        // last one half empty.
        listView.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(),2));
        listView.setAdapter(adapter);
    }
}
