/*
 * Centered dialog that lists entrustment types in a RecyclerView. During init it requests the list
 * from dataEntrust and refills the adapter's backing list in place. Tapping a row passes that item
 * to the Leixing callback and closes the dialog.
 */
package com.xh.fabaowang.ui.use;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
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

public class AnjianweituoDialog extends BaseDialog {
    /**
     * The adapter holds this same list instance, so http() clears and refills it instead of
     * replacing it; notifyDataSetChanged then shows the new rows.
     */
    private List<HetongleixingData> hetongleixingData;
    public HetongLeixing2Adapter hetongAdapter;
    private Leixing leixing;
    public AnjianweituoDialog(Context context) {
        super(context);
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_dingzhihetong;
    }

    @Override
    protected void init() {
        initCenterLayout();
        hetongleixingData = new ArrayList<>();
        hetongAdapter = new HetongLeixing2Adapter(hetongleixingData);
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(appCompatActivity))
                .setAdapter(hetongAdapter);
        hetongAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (leixing != null) {
                    leixing.leixing(hetongleixingData.get(position));
                }
                dismiss();
            }
        });
        // The type list is requested as part of init, behind a loading indicator.
        http();
    }

    public void setTitle(String s) {
        v.setText(R.id.tv_title,s);
    }

    public void setLeixing(Leixing leixing){
        this.leixing = leixing;
    }

    private void http(){
        HttpUtils.getHttp().dataEntrust(new HashMap<>())
                .enqueue(new HttpNormalCallback<List<HetongleixingData>>(appCompatActivity) {

            @Override
            protected void onSuccess(List<HetongleixingData> data) {
                // Clears first so a repeat response replaces the rows instead of adding to them;
                // onFail leaves the list as it was.
                hetongleixingData.clear();
                hetongleixingData.addAll(data);
                hetongAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String url, String message) {

            }
        }.setShowLoading(true));
    }

    /**
     * Callback that receives the tapped entrustment type.
     */
    public interface Leixing{
        void leixing(HetongleixingData data);
    }
}
