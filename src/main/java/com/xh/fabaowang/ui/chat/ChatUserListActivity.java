/*
 * Lists the members of a chat group in a five-column grid and opens ChatUserInfoActivity for a
 * tapped member. The group id arrives as the "groupId" extra, which MyConversationActivity sets.
 * The member list is fetched once in init through groupUserList. The result is copied into the
 * list the adapter was built on, and the adapter is then notified.
 */
package com.xh.fabaowang.ui.chat;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.SimpleUserEntity;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatUserListActivity extends BaseActivity {


    private String groupId;
    private  ChatUserAdapter chatUserAdapter;
    /**
     * The same list instance is handed to ChatUserAdapter and read by the click listener, so
     * positions in both always refer to the same entries.
     */
    private List<SimpleUserEntity> userEntityList;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("聊天信息");
        groupId = getIntent().getStringExtra("groupId");
        userEntityList = new ArrayList<>();
        chatUserAdapter = new ChatUserAdapter(userEntityList);
        chatUserAdapter.setOnItemClickListener((adapter, view, position) -> {
            SimpleUserEntity item = userEntityList.get(position);
            // Stores the tapped member under the key that ChatUserInfoActivity reads back with
            // getSerializableExtra.
            mIntent.putExtra("SimpleUserEntity",item);
            skipActivity(ChatUserInfoActivity.class);
        });
        v.setRecyclerViewLayoutManager(R.id.recycler_view,new GridLayoutManager(this,5))
                .setAdapter(chatUserAdapter);
        // Called last, so the adapter and layout manager are in place before any response can
        // arrive.
        groupUserList();
    }



    /**
     * Posts the group id to groupUserList. On success it replaces the contents rather than the
     * list object, because the adapter keeps the reference it was constructed with.
     */
    private void groupUserList() {
        Map<String,String> params = new HashMap<>();
        params.put("groupId",groupId);
        HttpUtils.getHttp().groupUserList(params)
                .enqueue(new HttpNormalCallback<List<SimpleUserEntity>>(this) {
                    @Override
                    protected void onSuccess(List<SimpleUserEntity> data) {
                        userEntityList.clear();
                        userEntityList.addAll(data);
                        chatUserAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(int code, String url, String message) {

                    }
                });
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_chatuserlist;
    }
}
