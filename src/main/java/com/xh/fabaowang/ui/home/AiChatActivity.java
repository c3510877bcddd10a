/*
 * Runs a question-and-answer screen. A typed question goes to the search endpoint, and on success
 * the question and its answer are appended to one list shown by AiChatAdapter. The whole list is
 * then saved under the key AiData and read back with the same key on the next start. The other
 * buttons open the regulation, case and dispute screens, close this screen, or toggle an extra
 * menu.
 */
package com.xh.fabaowang.ui.home;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.utils.AppDataUtil;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.AiChatAdapter;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.AiData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiChatActivity extends BaseActivity implements OnClickListener {

    private EditText edt_search;

    /**
     * Shared with the adapter and appended to in place. itemType picks the row form: 2 for the
     * user's question, 1 for a result list, 3 for a no-result message.
     */
    private List<AiData> aiDataList;
    private AiChatAdapter aiChatAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("智能咨询");
        hideTopView();
        aiDataList = new ArrayList<>();
        edt_search = v.getEditText(R.id.edt_search);
        // The keyboard search action and the send button both call search with the current text.
        edt_search.setOnEditorActionListener((textView, actionId, event) -> {
            //判断是否是“搜索”键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏软键盘
                hideInput();
                search(edt_search.getText().toString());
                return true;
            }
            return false;
        });

        aiChatAdapter = new AiChatAdapter(aiDataList);
        aiChatAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                }
            }
        });
        v.setRecyclerViewLayoutManager(R.id.list_view, new LinearLayoutManager(this)).setAdapter(aiChatAdapter);

        v.setOnClickListener(this, R.id.img_back, R.id.tv_send, R.id.tv_sousuo, R.id.tv_anli, R.id.tv_jiufen, R.id.img_more);

        // If saved history exists, the intro view is hidden and the top view shown, the same state
        // as after the first answer.
        List<AiData> savedList = AppDataUtil.getInstance().readListData(AiData.class, "AiData");
        if (savedList != null) {
            v.setVisible(R.id.relative_view, false);
            showTopView();
            aiDataList.addAll(savedList);
            aiChatAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Builds the question row at once but adds it, together with the answer, only when the request
     * succeeds, so a failed request leaves no unanswered question in the list.
     */
    public void search(String search) {
        Map<String, String> map = new HashMap<>();
        map.put("wd", search);
        AiData aiData = new AiData();
        aiData.itemType = 2;
        aiData.content = search;

        HttpUtils.getHttp().search(map).enqueue(new HttpNormalCallback<AiData>(this) {

            @Override
            protected void onSuccess(AiData data) {
                edt_search.setText("");
                aiDataList.add(aiData);
                // When there are no hits, the response becomes a type-3 row with a fixed message
                // instead of an empty list.
                if (data.list.size() == 0) {
                    data.itemType = 3;
                    data.content = "没有找到相关内容";
                } else {
                    // At most five results are copied into showList: with 8 hits only indexes 0 to
                    // 4 are shown, and with 3 hits all three are.
                    List<AiData.ContentData> list = new ArrayList<>();
                    if (data.list.size() <= 5) {
                        list.addAll(data.list);
                    } else {
                        for (int i = 0; i < 5; i++) {
                            list.add(data.list.get(i));
                        }
                    }
                    data.showList = list;
                    data.itemType = 1;
                }
                aiDataList.add(data);
                aiChatAdapter.notifyDataSetChanged();
                v.setVisible(R.id.relative_view, false);
                // After an answer the intro view is hidden and the top view shown. The full list,
                // including both new rows, is written to storage so it survives a restart.
                showTopView();
                AppDataUtil.getInstance().commitData(aiDataList, "AiData");
            }

            @Override
            protected void onFail(int code, String url, String message) {

            }
        }.setShowLoading(false));
    }

    @Override
    public void OnClickListener(View view) {
        if (view.getId() == R.id.tv_send) {
            search(edt_search.getText().toString());
        }
        if (view.getId() == R.id.tv_sousuo) {
            skipActivity(FaguiActivity.class);
        }
        if (view.getId() == R.id.tv_anli) {
            skipActivity(AnliActivity.class);
        }
        if (view.getId() == R.id.tv_jiufen) {
            skipActivity(JiufenActivity.class);
        }
        if (view.getId() == R.id.img_back) {
            finish();
        }
        // isShow tracks whether linear_more is visible; each tap flips it and applies the new
        // state.
        if (view.getId() == R.id.img_more) {
            isShow = !isShow;
            if (isShow) {
                v.setVisible(R.id.linear_more, true);
            } else {
                v.setVisible(R.id.linear_more, false);
            }
        }
    }

    boolean isShow = false;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_aichat;
    }
}
