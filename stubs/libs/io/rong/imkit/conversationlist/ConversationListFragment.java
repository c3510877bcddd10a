// Stand-in for RongCloud IM kit's ConversationListFragment (the library is not served by Maven Central): only the members this app calls, written from its callers.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

/**
 * The connected user's conversations opened in this run (RouteUtils' record), newest first. Each
 * row shows the user's or group's name from RongUserInfoManager (the target id until one is known)
 * and is redrawn when that info changes. Tapping a row opens the conversation again, with that
 * name as the "title" extra.
 */
public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private final BaseAdapter adapter = new RowAdapter();
    private final Runnable infoChanged = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };
    private final Runnable conversationsChanged = new Runnable() {
        @Override
        public void run() {
            View view = getView();
            if (view != null) view.post(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = conversations.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", nameOf(c));
                RouteUtils.routeToConversationActivity(requireActivity(), c.getConversationType(), c.getTargetId(), bundle);
            }
        });
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setEmptyView(empty);
        RongUserInfoManager.getInstance().addInfoObserver(infoChanged);
        RouteUtils.addConversationObserver(conversationsChanged);
        reload();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroyView() {
        RongUserInfoManager.getInstance().removeInfoObserver(infoChanged);
        RouteUtils.removeConversationObserver(conversationsChanged);
        super.onDestroyView();
    }

    /**
     * Rows come only from RouteUtils' record of conversations opened in this run, unlike
     * RongCloud's list, which loads the connected user's stored conversations from the IM SDK.
     */
    private void reload() {
        conversations.clear();
        conversations.addAll(RouteUtils.getOpenedConversations());
        adapter.notifyDataSetChanged();
    }

    private static String nameOf(Conversation c) {
        return RongUserInfoManager.getInstance().getConversationName(c.getConversationType(), c.getTargetId());
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            Conversation c = conversations.get(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(nameOf(c));
            ((TextView) row.findViewById(android.R.id.text2)).setText(
                    c.getConversationType() == Conversation.ConversationType.GROUP ? "群聊" : "单聊");
            return row;
        }
    }
}
