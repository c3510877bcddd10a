/*
 * Shows a bottom dialog listing the scale options returned by the dataScale request, with the
 * title row and search row hidden. Each init builds the adapter, wires a click handler and fires
 * the request. A tap passes the tapped HetongleixingData to the Leixing callback, if one is set,
 * and then dismisses. The response replaces the list contents in place, and the adapter is then
 * notified.
 */
package com.xh.fabaowang.ui.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.xh.baselibrary.ui.BaseDialog;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.HetongLeixing2Adapter;
import com.xh.fabaowang.bean.HetongleixingData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 底部规模
 */
public class GuimoDialog extends BaseDialog {

    private List<HetongleixingData> hetongleixingData;
    /**
     * Public, so callers can reach the adapter directly. It is bound to hetongleixingData.
     */
    public HetongLeixing2Adapter hetongAdapter;
    private Leixing leixing;

    public GuimoDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        initBottomLayout();

        v.setVisible(R.id.tv_title,false);
        v.setVisible(R.id.linear_sousuo,false);

        hetongleixingData = new ArrayList<>();
        hetongAdapter = new HetongLeixing2Adapter(hetongleixingData);
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(appCompatActivity))
                .setAdapter(hetongAdapter);
        // Reads from the list the adapter was built on, so the position matches the rendered row.
        hetongAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (leixing != null) {
                leixing.leixing(hetongleixingData.get(position));
            }
            dismiss();
        });
        http();
    }

    /**
     * Only changes the text. tv_title stays hidden as init left it.
     */
    public void setTitle(String title){
        v.setText(R.id.tv_title,title);
    }

    public void setLeixing(Leixing leixing) {
        this.leixing = leixing;
    }

    /**
     * Sends an empty parameter map and shows a loading indicator while waiting. A failure leaves
     * the list as it was.
     */
    private void http() {
        HttpUtils.getHttp().dataScale(new HashMap<>())
                .enqueue(new HttpNormalCallback<List<HetongleixingData>>(appCompatActivity) {
                    @Override
                    protected void onSuccess(List<HetongleixingData> data) {
                        hetongleixingData.clear();
                        hetongleixingData.addAll(data);
                        hetongAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(int code, String url, String message) {
                    }
                }.setShowLoading(true));

    }

    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_hangye;
    }

    /**
     * Called with the tapped item just before the dialog closes.
     */
    public interface Leixing{
        void leixing(HetongleixingData t);
    }
}
