package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Test-only: makes a user of the stand-in server a paid member, as a payment would (no payment
 * provider confirms one here).
 */
public class Paid {

    public static void vip(StubServer server, String userId) {
        synchronized (server) {
            JSONObject user = server.users.get(userId);
            user.put("vipType", "1");
        }
    }
}
