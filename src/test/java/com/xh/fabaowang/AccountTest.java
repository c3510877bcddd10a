/*
 * Drives the launcher, login, password-reset and main screens under Robolectric against the test
 * server that ServerTest provides, and checks both what the screens show and what UserUtils
 * stores. The tests rely on the inherited helpers to advance the main looper, wait for
 * asynchronous answers, create accounts and read the codes the server sent. Several also post
 * straight to the server to check what it now accepts.
 */
package com.xh.fabaowang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.ui.MyFragment;
import com.xh.fabaowang.ui.MyLegalAffairsFragment;
import com.xh.fabaowang.ui.chat.MyConversationActivity;
import com.xh.fabaowang.ui.login.CodeLoginActivity;
import com.xh.fabaowang.ui.login.LauncherActivity;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;
import com.xh.fabaowang.ui.login.ResetPasswordActivity;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

public class AccountTest extends ServerTest {

    @Test
    public void agreementIsAskedOnceAndCancelClosesTheApp() {
        // On the first launch the agreement dialog is up; cancelling it finishes the launcher
        // after the delay and starts nothing.
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        idleFor(2100);
        assertTrue(first.isFinishing());
        assertNull(started(first));

        // Confirming on the second launch records consent, so the third launch must not ask again.
        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idleFor(2100);
        assertEquals(MainActivity.class.getName(), started(second));

        // reset clears the latest dialog, so a null afterwards proves the third launcher opened
        // none.
        ShadowDialog.reset();
        LauncherActivity third = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // These checks pin the delay: nothing has started at 1900 ms, and MainActivity has started
        // by 2100 ms.
        idleFor(1900);
        assertNull(started(third));
        idleFor(200);
        assertEquals(MainActivity.class.getName(), started(third));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TextView links = ShadowDialog.getLatestDialog().findViewById(R.id.tv_agreement);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // Spans are expected in text order, user agreement first and privacy second, and each
        // opens WebActivity with its title and URL as extras.
        String[][] expected = {{"用户协议", ApiAddress.USER_AGREEMENT}, {"隐私协议", ApiAddress.USER_PRIVACY}};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass reads
            // only the launch from its own click.
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(expected[i][0], intent.getStringExtra("title"));
            assertEquals(expected[i][1], intent.getStringExtra("url"));
        }
    }

    @Test
    public void mainStoresInitDataAndTheUsersCountsAndConnectsIm() throws Exception {
        User user = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Main fetches the init data and the counts asynchronously, so the test waits until both
        // are stored.
        waitFor(() -> UserUtils.getInitData() != null && UserUtils.getSurplus() != null);
        // The stored values can only have come from the test server if ApiAddress's host is its
        // address.
        assertEquals(server.url(), ApiAddress.getHost());
        assertEquals("99", UserUtils.getInitData().legalConsultingPrice);
        assertEquals(0, UserUtils.getSurplus().lawyerletterTotal);
        // The conversation screen is registered only once IM has connected.
        RouteUtils.routeToConversationActivity(main, Conversation.ConversationType.PRIVATE, user.userId, null);
        assertEquals(MyConversationActivity.class.getName(), started(main));
    }

    @Test
    public void codeLoginChecksTheMobileAndLogsInWithTheTextedCode() {
        CodeLoginActivity activity = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        EditText mobile = activity.findViewById(R.id.edt_mobile);
        TextView send = activity.findViewById(R.id.tv_send_code);
        send.performClick();
        // Idling lets the toast posted by the click show before it is read.
        idleFor(10);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Seven digits can't be a mobile number, so a different toast comes up.
        mobile.setText("1390000");
        send.performClick();
        idleFor(10);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        String number = newMobile();
        mobile.setText(number);
        send.performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // One second into the countdown, the button shows the seconds left and can't be tapped.
        idleFor(1000);
        assertTrue(send.getText().toString().endsWith("s后重新获取"));
        assertFalse(send.isEnabled());

        EditText code = activity.findViewById(R.id.edt_code);
        ((CheckBox) activity.findViewById(R.id.tv_agreement)).setChecked(true);
        // Reads the code the server issued for this number on /mobileLogin.
        String texted = server.sentCode("/mobileLogin", number);
        // Picks a code certain to be wrong: when 0000 was sent it uses 1111, and otherwise it uses
        // 0000.
        code.setText(texted.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A failed login stores no user and leaves the screen open.
        assertNull(UserUtils.getUser());

        code.setText(texted);
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(activity::isFinishing);
        // Success stores the user and the tokens, opens main and closes the login screen.
        assertEquals(number, UserUtils.getUser().mobile);
        assertNotNull(UserUtils.getUserTripartite().token);
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void passwordLoginNeedsTheAgreementTicked() throws Exception {
        // Gives the new number a password through the server: first a code for /initPassword, then
        // the password set with that code.
        String number = newMobile();
        post("/sendCode", "", "path", "/initPassword", "mobile", number);
        post("/initPassword", "", "mobile", number, "code", server.sentCode("/initPassword", number), "password", "secret1");

        PasswordLoginActivity activity = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        TextView login = activity.findViewById(R.id.tv_login);
        ((EditText) activity.findViewById(R.id.edt_mobile)).setText(number.substring(1));
        ((EditText) activity.findViewById(R.id.edt_password)).setText("secret1");
        // With the number one digit short the button stays disabled, and typing the full number
        // enables it.
        assertFalse(login.isEnabled());
        ((EditText) activity.findViewById(R.id.edt_mobile)).setText(number);
        assertTrue(login.isEnabled());

        // An enabled button still refuses until the agreement box is ticked.
        login.performClick();
        idleFor(10);
        assertEquals("请阅读并勾选下方使用协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.tv_agreement)).setChecked(true);
        login.performClick();
        waitFor(activity::isFinishing);
        assertEquals(number, UserUtils.getUser().mobile);
    }

    @Test
    public void resetPasswordThenLogInWithIt() throws Exception {
        String number = newMobile();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.edt_mobile)).setText(number);
        reset.findViewById(R.id.tv_send_code).performClick();
        // Waits for the code to be sent before reading it back from the server.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) reset.findViewById(R.id.edt_code)).setText(server.sentCode("/initPassword", number));
        ((EditText) reset.findViewById(R.id.edt_password)).setText("12345");
        // A five-character password is refused with the too-short toast.
        reset.findViewById(R.id.tv_confirm).performClick();
        idleFor(10);
        assertEquals("新密码不足6位", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.edt_password)).setText("newpass6");
        reset.findViewById(R.id.tv_confirm).performClick();
        waitFor(reset::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());

        // The server answers code 1 for the refused password and 0 for the new one, so only the
        // second was stored.
        assertEquals(1, post("/passLogin", "", "mobile", number, "password", "12345").getIntValue("code"));
        assertEquals(0, post("/passLogin", "", "mobile", number, "password", "newpass6").getIntValue("code"));
    }

    @Test
    public void loggedInUserReachesTheMessagesAndMyTabs() throws Exception {
        User user = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.navigationView);
        // Tab 4 is My; its fragment's tag is the tab index, a dash and the menu item id.
        tabs.getChildAt(4).performClick();
        idleFor(10);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("4-" + R.id.menu_my) instanceof MyFragment);

        // Without vipType "1" the messages tab opens a web page; after committing vipType "1", the
        // same tab shows MyLegalAffairsFragment.
        tabs.getChildAt(2).performClick();
        assertEquals(WebActivity.class.getName(), started(main));
        user.vipType = "1";
        UserUtils.commitUser(user);
        tabs.getChildAt(2).performClick();
        idleFor(10);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2-" + R.id.menu_message).isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2-" + R.id.menu_message) instanceof MyLegalAffairsFragment);
    }

    @Test
    public void aCallAnsweredNotLoggedInLogsOut() {
        // Stores a user whose token the server doesn't know; main's first call should clear the
        // user and the tokens and open password login.
        User stale = new User();
        stale.userId = "1";
        UserUtils.commitUser(stale);
        UserTripartite tripartite = new UserTripartite();
        tripartite.token = "no-such-token";
        UserUtils.commitUserTripartite(tripartite);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> UserUtils.getUser() == null);
        assertNull(UserUtils.getUserTripartite());
        assertEquals(PasswordLoginActivity.class.getName(), started(main));
    }
}
