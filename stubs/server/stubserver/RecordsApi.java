// Part of the stand-in API server (see StubServer): the user's service records, finishing and
// deleting them, and the contracts they bought.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RecordsApi {
    /** Each kind of record and the service's name, as the orders and notices call it. */
    static final Map<String, String> SERVICES = new HashMap<>();

    static {
        SERVICES.put("legalConsulting", "法律咨询");
        SERVICES.put("customContract", "合同定制");
        SERVICES.put("auditContract", "合同审核");
        SERVICES.put("forwriteWrit", "代写文书");
        SERVICES.put("lawyerletter", "律师函");
        SERVICES.put("entrust", "案件委托");
    }

    static void register(StubServer server) {
        for (String kind : SERVICES.keySet()) {
            String name = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
            boolean paged = kind.equals("legalConsulting") || kind.equals("customContract");
            server.route("/usage/my" + name, call -> {
                List<JSONObject> mine = mine(server, call.user(), kind, call.get("status"));
                return paged ? StubServer.page(mine, call) : mine;
            });
            String finish = kind.equals("legalConsulting") ? "/usage/updateStatusFinish" : "/usage/finish" + name;
            server.route(finish, call -> {
                JSONObject record = server.record(kind, call.need("id", "记录不存在"), call.user());
                if (!"0".equals(record.getString("status"))) throw new StubServer.Refusal("该服务已完成");
                record.put("status", "1");
                return null;
            });
            server.route("/usage/delete" + name, call -> {
                JSONObject record = server.record(kind, call.need("id", "记录不存在"), call.user());
                if ("0".equals(record.getString("status"))) throw new StubServer.Refusal("进行中的服务不能删除");
                server.records.remove(record);
                return null;
            });
        }
        server.route("/contract/queryMy", call -> {
            List<JSONObject> mine = new ArrayList<>();
            for (Object id : ToolsApi.bought(call.user())) mine.add(server.find("contracts", "id", (String) id));
            return HomeApi.withImages(server, StubServer.page(mine, call).toJavaList(JSONObject.class), "image");
        });
    }

    /** The user's records of the kind with the status, newest first. */
    private static List<JSONObject> mine(StubServer server, JSONObject user, String kind, String status) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject record : server.records) {
            if (record.getString("kind").equals(kind) && record.getString("userId").equals(user.getString("userId"))
                    && (status == null || record.getString("status").equals(status))) {
                mine.add(record);
            }
        }
        return mine;
    }
}
