// Part of the stand-in API server (see StubServer): the "my" tab's profile, invoice details,
// identity verification, orders, notices, the lawyers' entrust agency, versions and deleting the
// account.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MyApi {

    static void register(StubServer server) {
        for (JSONObject version : server.list("versions")) {
            server.files.put(version.getString("url").substring("files/".length()),
                    ("fabaowang " + version.getString("versionsName")).getBytes(StandardCharsets.UTF_8));
        }
        server.route("/user/updateUserInfo", call -> {
            JSONObject user = call.user();
            user.put("nickname", call.need("nickname", "请输入姓名"));
            user.put("email", call.need("email", "请输入邮箱"));
            user.put("sex", call.get("sex"));
            server.putCity(user, call.get("cityCode"));
            user.put("address", call.get("address"));
            List<String> avatar = call.keep("file");
            if (!avatar.isEmpty()) user.put("avatar", avatar.get(0));
            return null;
        });
        server.route("/user/userDutyInfo", call -> {
            JSONObject duty = call.user().getJSONObject("duty");
            return duty == null ? new JSONObject() : duty;
        });
        server.route("/user/updateUserDutyInfo", call -> {
            JSONObject duty = new JSONObject();
            duty.put("dutyCompanyName", call.need("dutyCompanyName", "请输入公司名称"));
            duty.put("dutyParagraph", call.need("dutyParagraph", "请输入税号"));
            call.user().put("duty", duty);
            return null;
        });
        server.route("/user/submitPersonInfo", call -> {
            JSONObject user = call.user();
            user.put("nickname", call.need("nickname", "请输入姓名"));
            user.put("sex", call.get("sex"));
            server.putCity(user, call.need("cityCode", "请选择城市"));
            List<String> avatar = call.keep("file");
            if (!avatar.isEmpty()) user.put("avatar", avatar.get(0));
            return verify(server, user, "1", "个人认证");
        });
        server.route("/user/submitAuditCompany", call -> {
            JSONObject user = call.user();
            List<String> images = call.keep("files");
            if (images.size() < 2) throw new StubServer.Refusal("请上传企业logo和营业执照");
            JSONObject company = new JSONObject();
            for (String field : new String[]{"companyName", "industryId", "scaleId", "regTime", "cityCode", "address"}) {
                company.put(field, call.need(field, "请填写完整的企业信息"));
            }
            company.put("logo", images.get(0));
            company.put("licence", images.get(1));
            user.put("company", company);
            user.put("nickname", company.getString("companyName"));
            user.put("avatar", images.get(0));
            server.putCity(user, company.getString("cityCode"));
            user.put("address", company.getString("address"));
            return verify(server, user, "3", "企业认证");
        });
        server.route("/user/submitAuditAttorney", call -> {
            JSONObject user = call.user();
            List<String> images = call.keep("files");
            if (images.size() < 2) throw new StubServer.Refusal("请上传头像和执业证");
            for (String field : new String[]{"nickname", "sex", "cityCode", "strengths", "seniority"}) {
                user.put(field, call.need(field, "请填写完整的律师信息"));
            }
            user.put("introduction", call.get("introduction"));
            server.putCity(user, user.getString("cityCode"));
            user.put("avatar", images.get(0));
            user.put("licence", images.get(1));
            return verify(server, user, "2", "律师认证");
        });
        server.route("/order/orderList", call -> {
            return StubServer.page(mine(server.orders, call.user()), call);
        });
        server.route("/notifying/appNotifyingList", call -> {
            return StubServer.page(mine(server.notices, call.user()), call);
        });

        server.route("/usage/queryAcceptedEntrust", call -> {
            JSONObject lawyer = call.user();
            String me = lawyer.getString("userId");
            boolean taken = "0".equals(call.get("queryMy"));
            List<JSONObject> entrusts = new ArrayList<>();
            for (JSONObject record : server.records) {
                if (!record.getString("kind").equals("entrust") || !"0".equals(record.getString("status"))) continue;
                boolean mine = me.equals(record.getString("lawyerId"));
                boolean open = !record.containsKey("lawyerId") && !record.getString("userId").equals(me)
                        && (call.get("cityCode") == null || call.get("cityCode").equals(record.getString("cityCode")))
                        && (call.get("typeEntrustId") == null || call.get("typeEntrustId").equals(record.getString("typeEntrustId")));
                if (taken ? mine : open) {
                    JSONObject entrust = (JSONObject) record.clone();
                    JSONObject client = server.users.get(record.getString("userId"));
                    entrust.put("nickname", client.getString("nickname"));
                    entrust.put("mobile", client.getString("mobile"));
                    entrusts.add(entrust);
                }
            }
            return entrusts;
        });
        server.route("/usage/acceptedEntrust", call -> {
            JSONObject lawyer = call.user();
            if (!"2".equals(lawyer.getString("userType"))) throw new StubServer.Refusal("仅律师可以代理案件");
            JSONObject entrust = entrust(server, call);
            if (entrust.containsKey("lawyerId")) throw new StubServer.Refusal("该案件已被代理");
            entrust.put("lawyerId", lawyer.getString("userId"));
            JSONObject group = new JSONObject();
            group.put("groupId", "case" + entrust.getString("id"));
            group.put("groupName", entrust.getString("typeEntrustName") + "案件群");
            group.put("avatar", server.absolute("img/8E44AD.png"));
            group.put("members", new ArrayList<>(Arrays.asList(entrust.getString("userId"), lawyer.getString("userId"))));
            server.groups.add(group);
            server.notify(server.users.get(entrust.getString("userId")), "您的案件委托已由" + lawyer.getString("nickname") + "代理");
            return null;
        });
        server.route("/usage/cancelEntrust", call -> {
            JSONObject entrust = entrust(server, call);
            if (!call.user().getString("userId").equals(entrust.getString("lawyerId"))) throw new StubServer.Refusal("您未代理该案件");
            entrust.remove("lawyerId");
            server.groups.removeIf(group -> group.getString("groupId").equals("case" + entrust.getString("id")));
            server.notify(server.users.get(entrust.getString("userId")), "代理律师已撤回您的案件委托，案件将重新开放代理");
            return null;
        });

        server.route("/basic/latestVersion", call -> {
            JSONObject newest = null;
            for (JSONObject version : server.list("versions")) {
                if (newest == null || version.getIntValue("versionsCode") > newest.getIntValue("versionsCode")) newest = version;
            }
            if (newest == null) return null;
            JSONObject answer = (JSONObject) newest.clone();
            byte[] file = server.files.get(newest.getString("url").substring("files/".length()));
            answer.put("url", server.absolute(newest.getString("url")));
            answer.put("size", file.length);
            answer.put("md5", md5(file));
            return answer;
        });
        server.route("/user/trueDelete", call -> {
            JSONObject user = call.user();
            if (!user.getString("mobile").equals(call.get("mobile"))) throw new StubServer.Refusal("手机号与当前账号不符");
            server.users.remove(user.getString("userId"));
            server.tokens.values().removeIf(id -> id.equals(user.getString("userId")));
            server.passwords.remove(user.getString("mobile"));
            return "账号已注销";
        });
    }

    /** Marks the user as of the type, their verification under review. */
    private static Object verify(StubServer server, JSONObject user, String userType, String what) {
        user.put("userType", userType);
        user.put("autherizedStatus", "1");
        server.notify(user, "您的" + what + "资料已提交，正在审核中");
        return null;
    }

    private static List<JSONObject> mine(List<JSONObject> rows, JSONObject user) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject row : rows) {
            if (row.getString("userId").equals(user.getString("userId"))) mine.add(row);
        }
        return mine;
    }

    private static JSONObject entrust(StubServer server, StubServer.Call call) throws StubServer.Refusal {
        String id = call.need("id", "案件不存在");
        for (JSONObject record : server.records) {
            if (record.getString("kind").equals("entrust") && record.getString("id").equals(id)) return record;
        }
        throw new StubServer.Refusal("案件不存在");
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
