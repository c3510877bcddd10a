/*
 * Shows a bottom dialog that loads a list of industry entries from the dataIndustry request and
 * lists them in a RecyclerView. Tapping a row passes that entry to the Leixing callback and closes
 * the dialog. Pressing the keyboard's search key hides the keyboard and scrolls the list to rows
 * whose name contains the typed text. The rows arrive asynchronously, so the list is empty until
 * the request succeeds.
 */
package com.xh.fabaowang.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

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

public class HnagyeDialog extends BaseDialog {
    /**
     * This is the same list instance given to the adapter; the request callback clears and refills
     * it in place rather than reassigning it, so the adapter always sees the current rows.
     */
    private List<HetongleixingData> hetongleixingData;
    public HetongLeixing2Adapter hetongAdapter;

    private EditText edt_search;


    public HnagyeDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        initBottomLayout();
        edt_search = v.getEditText(R.id.edt_search);

        hetongleixingData = new ArrayList<>();
        hetongAdapter = new HetongLeixing2Adapter(hetongleixingData);
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(appCompatActivity)).setAdapter(hetongAdapter);
        // The tapped row is looked up by position in the shared list and passed to the callback if
        // one is set; the dialog closes either way.
        hetongAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (leixing != null) {
                    leixing.leixing(hetongleixingData.get(position));
                }
                dismiss();
            }
        });
        http();

        // Only the search action is consumed; returning false for other actions lets the EditText
        // handle them as usual.
        edt_search.setOnEditorActionListener((v, actionId, event) -> {
            //判断是否是“搜索”键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏软键盘
                hideInput();
                searchList();
                return true;
            }
            return false;
        });
    }

    private Leixing leixing;

    /**
     * Checks every row and scrolls to each name containing the text, so the list ends up on the
     * last match. With no match it does not move, and empty text matches every name, which lands
     * on the final row.
     */
    private void searchList() {
        String search = v.getText(R.id.edt_search);
        for (int i = 0; i < hetongleixingData.size(); i++) {
            if (hetongleixingData.get(i).name.contains(search)) {
                v.getRecyclerView(R.id.recycler_view).scrollToPosition(i);
            }
        }
    }

    /**
     * Uses the dialog window's decor view token to close the keyboard; if the decor view does not
     * exist yet, nothing happens.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) appCompatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorView = getWindow().peekDecorView();
        if (null != decorView) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    public void setTitle(String title) {
        v.setText(R.id.tv_title, title);
    }


    @Override
    protected int onCreateLayout() {
        return R.layout.dialog_hangye;
    }

    public void setLeixing(Leixing leixing) {
        this.leixing = leixing;
    }

    /**
     * Sends an empty parameter map and shows a loading indicator; a failed request leaves the list
     * unchanged.
     */
    private void http() {
        HttpUtils.getHttp().dataIndustry(new HashMap<>()).enqueue(new HttpNormalCallback<List<HetongleixingData>>(appCompatActivity) {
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

    /**
     * Receives the chosen row. Set it through setLeixing before the user taps a row, because a tap
     * with no callback only dismisses the dialog.
     */
    public interface Leixing {
        void leixing(HetongleixingData data);
    }
}
