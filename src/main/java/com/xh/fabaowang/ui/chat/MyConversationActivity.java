/*
 * Hosts the messaging library's ConversationFragment and gives it a custom header bar with a back
 * button, a title and, for group chats only, a button that opens the member list. The caller must
 * supply "targetId" and "ConversationType", plus "title" for non-group chats. The title first
 * shows a loading text. For groups, getInfo then replaces it with the group name fetched from the
 * server. Other chats take the title straight from the Intent.
 */
package com.xh.fabaowang.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.GroupInfoEntity;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;

import io.rong.imkit.conversation.ConversationFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话页面 activity。
 */
public class MyConversationActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conversation);

        // The fragment is created and committed here so that the header can be attached to this
        // instance below.
        ConversationFragment fragment = new ConversationFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.commit();


        // 头布局
        LinearLayout linearLayout = (LinearLayout) LayoutInflater
                .from(this).inflate(R.layout.chat_top, null);
        String targetId = getIntent().getStringExtra("targetId");
        String conversationType = getIntent().getStringExtra("ConversationType");
        // conversationType is dereferenced directly, so a missing "ConversationType" extra throws
        // here. Any value other than "group" hides the member-list button.
        if (!conversationType.equals("group")) {
            linearLayout.findViewById(R.id.base_right_img).setVisibility(View.GONE);
        }
        TextView textView = linearLayout.findViewById(R.id.base_title_text);
        // Placeholder text until getInfo answers. It stays if the response data is null.
        textView.setText("加载中...");
        linearLayout.findViewById(R.id.base_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        linearLayout.findViewById(R.id.base_right_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyConversationActivity.this, ChatUserListActivity.class);
                // For group chats targetId is the group id, and it is forwarded under the key
                // ChatUserListActivity reads.
                intent.putExtra("groupId", targetId);
                startActivity(intent);
            }
        });


       fragment.addHeaderView(linearLayout);


        if (conversationType.equals("group")) {
            getInfo(textView, targetId);
        } else {
            // A private chat's title is the one its caller puts.
            textView.setText(getIntent().getStringExtra("title"));
        }
    }

    /**
     * Fetches group details by id and writes groupName into the header title when the response
     * carries data.
     */
    private void getInfo(TextView textView, String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        HttpUtils.getHttp().groupInfo(params)
                .enqueue(new HttpNormalCallback<GroupInfoEntity>(this) {
                    @Override
                    protected void onSuccess(GroupInfoEntity data) {
                        if (data != null) {
                            textView.setText(data.groupName);
                        }
                    }
                });

    }
}
