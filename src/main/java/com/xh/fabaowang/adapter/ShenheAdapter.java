/*
 * Two adapters fed by the same binding: a RecyclerView adapter that draws each DingzhiData as a
 * card under the fixed title "合同审核", with phone, email and submit time folded into one multi-line
 * text. The public type flag decides whether the tv_lock and tv_wancheng actions are shown.
 */
package com.xh.fabaowang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.DingzhiData;

import java.util.List;

public class ShenheAdapter extends BaseQuickAdapter<DingzhiData, BaseViewHolder> {
    /**
     * Read only inside convert, so rows already on screen keep their old button visibility until
     * they are rebound.
     */
    public int type = 0;

    public ShenheAdapter(List<DingzhiData> data) {
        super(R.layout.item_dingzhi, data);
        // Clicks on these three views go to the adapter's child click listener, which the host
        // screen sets.
        addChildClickViewIds(R.id.tv_delet,R.id.tv_lock,R.id.tv_wancheng);
    }

    @Override
    protected void convert(BaseViewHolder holder, DingzhiData item) {
        holder.setText(R.id.tv_name, "合同审核");
        holder.setText(R.id.tv_time, item.createTime);
        holder.setText(R.id.tv_content, "联系方式：" + item.mobile + "\n接收邮箱：" + item.email+"\n提交时间："+item.createTime);

        // Both branches set visibility because recycled rows keep whatever state the previous item
        // left.
        if (type == 0){
            holder.setVisible(R.id.tv_lock,true);
            holder.setVisible(R.id.tv_wancheng,true);
        }else {
            holder.setVisible(R.id.tv_lock,false);
            holder.setVisible(R.id.tv_wancheng,false);
        }
    }
}
