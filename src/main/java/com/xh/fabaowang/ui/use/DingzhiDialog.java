/*
 * Shows a list of contract types fetched from the typeContract endpoint and passes the tapped one
 * to a Leixing listener before dismissing; DingzhiActivity sets that listener to learn the user's
 * pick.
 */
package com.xh.fabaowang.ui.use;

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

public class DingzhiDialog extends BaseDialog {

    public DingzhiDialog(Context context) {
        super(context);
    }

    /**
     * Backing list of hetongAdapter; it is refilled in place with clear and addAll, so the adapter
     * keeps the same list instance.
     */
    private List<HetongleixingData> hetongleixingData;
    public HetongLeixing2Adapter hetongAdapter;
    private Leixing leixing;

    @Override
    protected void init() {
        initCenterLayout();

        hetongleixingData = new ArrayList<>();
        hetongAdapter = new HetongLeixing2Adapter(hetongleixingData);
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(appCompatActivity))
                .setAdapter(hetongAdapter);
        // The listener is optional, and with none set a tap only dismisses the dialog.
        hetongAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (leixing != null) {
                leixing.leixing(hetongleixingData.get(position));
            }
            dismiss();
        });


        http();
    }

    public void setLeixing(Leixing leixing) {
        this.leixing = leixing;
    }

    interface Leixing {
        public void leixing(HetongleixingData data);
    }

    /**
     * Requests with no parameters. On success the list is replaced and redrawn; on failure it
     * stays as it was, which is empty if no load has succeeded yet.
     */
    private void http() {
        HttpUtils.getHttp().typeContract(new HashMap<String, String>()).enqueue(new HttpNormalCallback<List<HetongleixingData>>(appCompatActivity) {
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
        return R.layout.dialog_dingzhihetong;
    }


}
