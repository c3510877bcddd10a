package com.xh.fabaowang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xh.fabaowang.utils.UserUtils;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.Paid;
import stubserver.StubServer;

/**
 * Base of the tests that drive the app against the stand-in server, which runs in-process on a
 * free port for the whole test run; the app's API host setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;
    private static int mobiles;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("fabaowang.api.host", server.url());
        }
    }

    /** Runs the main looper until the condition holds, as network answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the time, as if it passed. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The class of the next activity the activity started, or null. */
    protected static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A mobile no other test has used. */
    protected static synchronized String newMobile() {
        return String.format("139%08d", (System.nanoTime() / 1000 + ++mobiles) % 100000000);
    }

    /** Calls the server as the app does: POST with a JSON body and the token header. */
    protected static JSONObject post(String path, String token, Object... keyValues) throws IOException {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) body.put((String) keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url(server.url() + "/api" + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** Logs a new user in with a texted code, and stores the user as CodeLoginActivity does. */
    protected static User login() throws IOException {
        String mobile = newMobile();
        post("/sendCode", "", "path", "/mobileLogin", "mobile", mobile);
        JSONObject reply = post("/mobileLogin", "", "mobile", mobile, "code", server.sentCode("/mobileLogin", mobile));
        User user = reply.getObject("data", User.class);
        UserTripartite tripartite = new UserTripartite();
        tripartite.token = user.token;
        tripartite.imToken = user.imToken;
        UserUtils.commitUserTripartite(tripartite);
        UserUtils.commitUser(user);
        return user;
    }

    /** Logs a new user in, who then becomes a member. */
    protected static User member() throws IOException {
        User member = login();
        Paid.vip(server, member.userId);
        member.vipType = "1";
        UserUtils.commitUser(member);
        return member;
    }
}
