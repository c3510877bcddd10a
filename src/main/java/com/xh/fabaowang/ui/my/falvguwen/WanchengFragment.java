/*
 * Shows the user's legal consultations that the server returns for status "1", twenty per page,
 * and lets the user open a private chat with the assigned staff member or delete an entry. init
 * builds the list and loads page 1, and onResume loads page 1 again, so the list is fetched anew
 * each time the fragment resumes. Pull-down refresh and the adapter's load-more module both go
 * through http, which owns pageNum and the shared zixunDataList. A confirmed delete posts the item
 * id and then refreshes from page 1.
 */
package com.xh.fabaowang.ui.my.falvguwen;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.ZixunAdapter;
import com.xh.fabaowang.bean.FawuzixunData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.view.CommonDialog;
import com.xh.fabaowang.view.OnCommentListener;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已完成
 */
public class WanchengFragment extends BaseFragment {
    private ZixunAdapter zixunAdapter;
    /**
     * The same list instance backs the adapter, so every change to it must be followed by a notify
     * call on zixunAdapter.
     */
    private List<FawuzixunData> zixunDataList;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page that the next load-more request asks for; http resets and advances it.
     */
    private int pageNum = 1;

    public static WanchengFragment newInstance(String title) {
        WanchengFragment fragment = new WanchengFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.fragment_zixun;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // initList must run first so that the adapter and refresh layout exist before the
        // request's callback touches them.
        initList();
        http(true);
    }

    private void initList() {
        zixunDataList = new ArrayList<>();
        refreshLayout = v.getView(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);//取消ScrollView滑动自动加载
        zixunAdapter = new ZixunAdapter(zixunDataList);
        // With the refresh layout's own load-more switched off, paging comes only from the
        // adapter's module, which calls http(false) as the end of the list is reached.
        zixunAdapter.getLoadMoreModule().setAutoLoadMore(true);
        zixunAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> http(false));
        v.getRecyclerView(R.id.recycler_view).setItemAnimator(null);
        refreshLayout.setOnRefreshListener(refreshLayout -> http(true));
        // Set to 1 here and to 0 in ZixunFragment; ZixunAdapter decides what the value changes.
        zixunAdapter.type = 1;
        zixunAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes zixunDataList directly, since that list is the adapter's data.
                FawuzixunData fawuzixunData = zixunDataList.get(position);
                if (view.getId() == R.id.tv_lock) {
                    // No staff member is assigned yet, so there is no chat target and the user is
                    // told to wait.
                    if (fawuzixunData.sUserId == null) {
                        ToastUtils.show("暂无分配的客服，请您耐心等待");
                        return;
                    }
                    Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                    String targetId = fawuzixunData.sUserId;
                    String title = fawuzixunData.sNickname;
                    // The provider answers this item's staff profile for the staff's id alone. The
                    // true flag lets the IM kit cache it.
                    RongUserInfoManager.getInstance().setUserInfoProvider(s -> targetId.equals(s) ? new UserInfo(fawuzixunData.sUserId, fawuzixunData.sNickname,
                            Uri.parse(fawuzixunData.sAvatar)) : null, true);
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(title)) {
                        bundle.putString("title", title);
                        bundle.putLong("indexTime", 0);
                    }
                    RouteUtils.routeToConversationActivity(activity, conversationType, targetId, bundle);
                }
                // The second action asks for confirmation before deleting; cancelling does
                // nothing.
                if (view.getId() == R.id.tv_wancheng) {
                    CommonDialog.newInstance(activity).setTitleText("操作提示").setMsgText("确定删除该法务咨询？").setOnCommentListener(new OnCommentListener() {
                        @Override
                        public void onDetermine(String... strings) {
                            deleteLegalConsulting(fawuzixunData.id);
                        }

                        @Override
                        public void onCancel(String... strings) {
                        }
                    }).show();
                }
            }
        });
        zixunAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null));
        v.setRecyclerViewLayoutManager(R.id.recycler_view, new LinearLayoutManager(activity)).setAdapter(zixunAdapter);
    }

    /**
     * Reloads page 1 on each resume; together with init, the first display sends two page-1
     * requests, and each one replaces the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        http(true);
    }


    //删除已完成的法务咨询
    private void deleteLegalConsulting(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        // On success the list is reloaded from page 1; on failure it is left as it is.
        HttpUtils.postHttp(jsonObject).deleteLegalConsulting().enqueue(new HttpNormalCallback<String>(activity) {
            @Override
            protected void onSuccess(String s) {
                http(true);
            }

            @Override
            protected void onFail(int code, String url, String message) {
            }
        }.setShowLoading(true));
    }


    /**
     * Fetches one page of status-1 consultations: refresh asks for page 1 and replaces the list,
     * otherwise the page in pageNum is appended. The blocking loading indicator appears only while
     * the list is empty.
     */
    private void http(boolean refresh) {
        Map<String, String> map = new HashMap<>();
        map.put("status", "1");
        map.put("pageNum", refresh ? "1" : pageNum + "");
        map.put("pageSize", "20");
        HttpUtils.getHttp().myLegalConsulting(map).enqueue(new HttpNormalCallback<List<FawuzixunData>>(activity) {

            @Override
            protected void onSuccess(List<FawuzixunData> data) {
                refreshLayout.finishRefresh(true);
                int startIndex = zixunDataList.size();
                if (refresh) {
                    pageNum = 1;
                    zixunDataList.clear();
                    zixunDataList.addAll(data);
                    zixunAdapter.notifyDataSetChanged();
                } else {
                    zixunDataList.addAll(data);
                    zixunAdapter.notifyItemRangeInserted(startIndex, data.size());
                }
                // Example: a refresh sets pageNum to 1 and this makes it 2, so the next load-more
                // asks for page 2 and leaves pageNum at 3.
                pageNum++;
                // An empty page ends paging so the module stops calling http(false); any other
                // size, even under 20, allows another load.
                if (data.size() == 0) {
                    zixunAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    zixunAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            protected void onFail(int code, String url, String message) {
                // pageNum is not advanced on failure, so a retried load asks for the same page.
                refreshLayout.finishRefresh(false);
                zixunAdapter.getLoadMoreModule().loadMoreFail();
            }
        }.setShowLoading(zixunDataList.size() == 0));
    }
}
