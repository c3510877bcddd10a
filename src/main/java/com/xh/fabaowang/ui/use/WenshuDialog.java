/*
 * Shows a centered list of HetongleixingData loaded by dataWrit with an empty parameter map. It
 * passes the tapped item to the optional Leixing callback and then closes. init builds the list,
 * the adapter and the click handler before calling http(), so the response fills the same list
 * instance the adapter already displays. Load failures are dropped by an empty onFail, which
 * leaves the list empty.
 */
package com.xh.fabaowang.ui.use;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.xh.baselibrary.ui.BaseDialog;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.HetongLeixing2Adapter;
import com.xh.fabaowang.bean.HetongleixingData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//合同模板合同类型选择窗
public class WenshuDialog extends BaseDialog {

    /**
     * The adapter and the load callback share this one instance; changing it in place and then
     * notifying the adapter is what refreshes the rows.
     */
    private List<HetongleixingData> hetongleixingData;

    public WenshuDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        initCenterLayout();
        hetongleixingData = new ArrayList<HetongleixingData>();
        hetongAdapter = new HetongLeixing2Adapter(hetongleixingData);
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(appCompatActivity)).setAdapter(hetongAdapter);
        hetongAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // leixing is read when the tap happens, so setLeixing can be called after
                // construction; the dialog dismisses whether or not a callback is set.
                if (leixing != null) {
                    leixing.leixing(hetongleixingData.get(position));
                }
                dismiss();
            }
        });
        http();
    }

    public HetongLeixing2Adapter hetongAdapter;
    private Leixing leixing;

    public void setLeixing(Leixing leixing) {
        this.leixing = leixing;
    }

    interface Leixing {
        public void leixing(HetongleixingData lx);
    }

    private void http() {
        Map<String, String> map = new HashMap<>();
        // The empty map sends the request with no query parameters.
        HttpUtils.getHttp().dataWrit(map).enqueue(new HttpNormalCallback<List<HetongleixingData>>(appCompatActivity) {

            @Override
            protected void onSuccess(List<HetongleixingData> listResponse) {
                // Clearing before addAll makes a repeated load replace the rows rather than append
                // to them.
                hetongleixingData.clear();
                hetongleixingData.addAll(listResponse);
                hetongAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String url, String message) {
            }
        }.setShowLoading(true));

    }

    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_dingzhihetong;
    }
}
