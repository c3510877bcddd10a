// Part of the stand-in API server (see StubServer): codes, logins, passwords, the user and the
// app's init data.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class AccountApi {
    private static final SecureRandom random = new SecureRandom();
    /** The last code sent for each "path|mobile"; a code is used up by the call it was sent for. */
    private static final Map<String, String> codes = new HashMap<>();

    static void register(StubServer server) {
        server.route("/sendCode", call -> {
            String mobile = call.get("mobile");
            if (mobile == null || !mobile.matches("\\d{11}")) throw new StubServer.Refusal("请输入正确的手机号码");
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(call.get("path") + "|" + mobile, code);
            StubServer.log("SMS to " + mobile + ": code " + code + " for " + call.get("path"));
            call.message = "验证码已发送";
            return null;
        });
        server.route("/mobileLogin", call -> {
            String mobile = call.need("mobile", "请输入手机号码");
            useCode(call, "/mobileLogin", mobile);
            JSONObject user = userByMobile(server, mobile);
            return login(server, user == null ? newUser(server, mobile) : user);
        });
        server.route("/passLogin", call -> {
            String mobile = call.need("mobile", "请输入手机号码");
            String password = server.passwords.get(mobile);
            if (password == null || !password.equals(call.get("password"))) throw new StubServer.Refusal("手机号或密码错误");
            return login(server, userByMobile(server, mobile));
        });
        server.route("/initPassword", call -> {
            String mobile = call.need("mobile", "请输入手机号码");
            String password = call.need("password", "请输入新密码");
            if (password.length() < 6) throw new StubServer.Refusal("新密码不足6位");
            useCode(call, "/initPassword", mobile);
            if (userByMobile(server, mobile) == null) newUser(server, mobile);
            server.passwords.put(mobile, password);
            return null;
        });
        server.route("/basic/init", call -> server.catalogue.getJSONObject("prices"));
        server.route("/basic/privilegeSurplus", call -> call.user().getJSONObject("surplus"));
        server.route("/user/details", call -> profile(call.user()));
    }

    private static void useCode(StubServer.Call call, String path, String mobile) throws StubServer.Refusal {
        String code = codes.get(path + "|" + mobile);
        if (code == null || !code.equals(call.get("code"))) throw new StubServer.Refusal("验证码错误");
        codes.remove(path + "|" + mobile);
    }

    /** The code last sent to the mobile for the path and not used yet: the SMS the user reads. */
    static String sentCode(String path, String mobile) {
        return codes.get(path + "|" + mobile);
    }

    static JSONObject userByMobile(StubServer server, String mobile) {
        for (JSONObject user : server.users.values()) {
            if (mobile.equals(user.getString("mobile"))) return user;
        }
        return null;
    }

    private static JSONObject newUser(StubServer server, String mobile) {
        JSONObject user = new JSONObject();
        user.put("userId", server.newId());
        user.put("userType", "0");
        user.put("vipType", "0");
        user.put("autherizedStatus", "0");
        user.put("nickname", "用户" + mobile.substring(7));
        user.put("avatar", "");
        user.put("sex", "0");
        user.put("mobile", mobile);
        user.put("email", "");
        JSONObject surplus = new JSONObject();
        surplus.put("forwriteWritTotal", 0);
        surplus.put("lawyerletterTotal", 0);
        surplus.put("auditContractTotal", 0);
        user.put("surplus", surplus);
        server.users.put(user.getString("userId"), user);
        return user;
    }

    /** A new session for the user: the user with a fresh token and IM token. */
    private static JSONObject login(StubServer server, JSONObject user) {
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, user.getString("userId"));
        JSONObject reply = profile(user);
        reply.put("token", token);
        reply.put("imToken", "im-" + user.getString("userId"));
        return reply;
    }

    /** The user as the app reads it, without what the server keeps beside it. */
    static JSONObject profile(JSONObject user) {
        JSONObject profile = (JSONObject) user.clone();
        for (String kept : new String[]{"surplus", "duty", "bought", "company", "licence"}) profile.remove(kept);
        return profile;
    }
}
