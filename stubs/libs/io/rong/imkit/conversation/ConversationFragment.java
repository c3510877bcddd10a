// Stand-in for RongCloud IM kit's ConversationFragment (the library is not served by Maven Central): only the members this app calls, written from its callers.
package io.rong.imkit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;

/**
 * The conversation named by the host activity's "targetId" extra: the header views on top, then
 * the message area, showing the user's or group's name and no messages (this stand-in has no
 * server to hold any). addHeaderView may be called before the view exists; the headers are kept
 * and added when it is created.
 */
public class ConversationFragment extends Fragment {
    private final List<View> headers = new ArrayList<>();
    private LinearLayout headerContainer;

    public void addHeaderView(View header) {
        headers.add(header);
        if (headerContainer != null) attach(header);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new LinearLayout(inflater.getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(headerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (View header : headers) attach(header);

        TextView messages = new TextView(inflater.getContext());
        messages.setGravity(Gravity.CENTER);
        messages.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messages.setText(targetName() + "\n暂无消息");
        root.addView(messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onDestroyView() {
        headerContainer.removeAllViews();
        headerContainer = null;
        super.onDestroyView();
    }

    /** Name of the user or group of the host's "targetId"/"ConversationType" extras, else the id. */
    private String targetName() {
        Intent intent = requireActivity().getIntent();
        Conversation.ConversationType type = "group".equals(intent.getStringExtra("ConversationType"))
                ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
        return RongUserInfoManager.getInstance().getConversationName(type, intent.getStringExtra("targetId"));
    }

    private void attach(View header) {
        if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
        headerContainer.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
