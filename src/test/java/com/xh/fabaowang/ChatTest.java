/*
 * Checks chat against the test server and the IM SDK under Robolectric: connecting IM when main
 * starts, the names on the messages tab, and the group screens. caseGroup builds the shared data
 * through direct server calls. Each test then opens conversations with RouteUtils and follows each
 * started intent by building the next activity from it.
 */
package com.xh.fabaowang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.fabaowang.bean.SimpleUserEntity;
import com.xh.fabaowang.ui.chat.ChatUserInfoActivity;
import com.xh.fabaowang.ui.chat.ChatUserListActivity;
import com.xh.fabaowang.ui.chat.MyConversationActivity;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;
import com.xh.fabaowang.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

public class ChatTest extends ServerTest {

    /** The case group of a member's entrust, accepted by a new lawyer; {groupId, lawyer's userId}. */
    private static String[] caseGroup() throws IOException {
        // A fresh account applies as a lawyer with two uploaded files, and a new member submits an
        // entrust paid by VIP. The lawyer then accepts the member's entrust, the first one in
        // myEntrust.
        User lawyer = login();
        RecordsTest.upload("/user/submitAuditAttorney", lawyer.token, "files", 2, "nickname", "陈律师", "sex", "0",
                "cityCode", "110100", "strengths", "合同纠纷", "seniority", "3", "introduction", "执业三年");
        User client = member();
        post("/usage/submitEntrust", client.token, "typeEntrustId", "31", "cityCode", "110100", "content", "欠款", "payType", "vip");
        String id = post("/usage/myEntrust", client.token).getJSONArray("data").getJSONObject(0).getString("id");
        assertEquals(0, post("/usage/acceptedEntrust", lawyer.token, "id", id).getIntValue("code"));
        // The group id is "case" followed by the entrust id, e.g. entrust 7 gives case7.
        return new String[]{"case" + id, lawyer.userId};
    }

    private static String title(Activity conversation) {
        // Reads the title-bar text of a conversation screen.
        return ((TextView) conversation.findViewById(R.id.base_title_text)).getText().toString();
    }

    @Test
    public void startConnectsImAsTheUserAndLogsOutOnlyWhenImCannotBeReached() throws Exception {
        User user = login();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until IM reports the logged-in user as its current user.
        waitFor(() -> RongIM.getInstance().getCurrentUserInfo() != null
                && user.userId.equals(RongIM.getInstance().getCurrentUserInfo().getUserId()));
        assertEquals(user.nickname, RongIM.getInstance().getCurrentUserInfo().getName());

        UserTripartite tripartite = UserUtils.getUserTripartite();
        // With an empty IM token, starting main must keep the user stored.
        tripartite.imToken = "";
        UserUtils.commitUserTripartite(tripartite);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(UserUtils.getUser());

        tripartite.imToken = user.imToken;
        UserUtils.commitUserTripartite(tripartite);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a valid token restored but no active network, start can't reach IM, so it clears
        // the user and opens password login.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> UserUtils.getUser() == null);
        assertEquals(PasswordLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesTabNamesConversationsFromTheServer() throws Exception {
        String[] group = caseGroup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the group chat and the private chat gives the messages tab two conversations to
        // name.
        RouteUtils.routeToConversationActivity(main, Conversation.ConversationType.GROUP, group[0], null);
        RouteUtils.routeToConversationActivity(main, Conversation.ConversationType.PRIVATE, group[1], null);
        ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(2).performClick();
        // The names come from the server: the group's name and the lawyer's nickname.
        waitFor(() -> main.findViewById(R.id.container) != null
                && RecordsTest.texts(main.findViewById(R.id.container)).containsAll(Arrays.asList("民事纠纷案件群", "陈律师")));
        // The list is the first child of the container's first child; its first row opens the chat
        // with the lawyer.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity chat = Robolectric.buildActivity(MyConversationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("陈律师", title(chat));

        // A fresh member has no conversations, so their list must be empty.
        member();
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) other.findViewById(R.id.navigationView)).getChildAt(2).performClick();
        waitFor(() -> other.findViewById(R.id.container) != null);
        assertEquals(0, ((ListView) ((ViewGroup) ((ViewGroup) other.findViewById(R.id.container)).getChildAt(0)).getChildAt(0)).getCount());
    }

    @Test
    public void groupConversationShowsItsNameAndMembers() throws Exception {
        String[] group = caseGroup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RouteUtils.routeToConversationActivity(main, Conversation.ConversationType.GROUP, group[0], null);
        Activity conversation = Robolectric.buildActivity(MyConversationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The group's name arrives asynchronously, so the test waits for the title.
        waitFor(() -> title(conversation).equals("民事纠纷案件群"));

        // The right icon opens the member list for this group id, and the back button closes the
        // conversation.
        conversation.findViewById(R.id.base_right_img).performClick();
        Intent members = shadowOf(conversation).getNextStartedActivity();
        assertEquals(group[0], members.getStringExtra("groupId"));
        conversation.findViewById(R.id.base_back_btn).performClick();
        assertTrue(conversation.isFinishing());

        ChatUserListActivity list = Robolectric.buildActivity(ChatUserListActivity.class, members).setup().get();
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // Members show five to a row; this group has two, and the second is the lawyer.
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        Intent member = shadowOf(list).getNextStartedActivity();
        SimpleUserEntity lawyer = (SimpleUserEntity) member.getSerializableExtra("SimpleUserEntity");
        // The avatar URL lies under the test server's /files/ path.
        assertTrue(lawyer.avatar.startsWith(server.url() + "/files/"));
        ChatUserInfoActivity info = Robolectric.buildActivity(ChatUserInfoActivity.class, member).setup().get();
        assertEquals("陈律师", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
    }
}
