// Part of the stand-in API server (see StubServer): the names and pictures the IM screens show for
// users and groups, and the groups' members.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ImApi {

    static void register(StubServer server) {
        server.route("/im/simple", call -> {
            call.user();
            return simple(server, call.need("userId", "用户不存在"));
        });
        server.route("/im/groupInfo", call -> {
            call.user();
            JSONObject group = group(server, call.need("groupId", "群组不存在"));
            JSONObject info = new JSONObject();
            info.put("groupName", group.getString("groupName"));
            info.put("avatar", group.getString("avatar"));
            return info;
        });
        server.route("/im/groupUserList", call -> {
            call.user();
            JSONArray members = new JSONArray();
            for (Object id : group(server, call.need("groupId", "群组不存在")).getJSONArray("members")) {
                members.add(simple(server, (String) id));
            }
            return members;
        });
        server.route("/im/myGroup", call -> {
            String me = call.user().getString("userId");
            JSONArray mine = new JSONArray();
            for (JSONObject group : server.groups) {
                if (group.getJSONArray("members").contains(me)) mine.add(group);
            }
            return mine;
        });
    }

    /** A user's, lawyer's or staff member's name and avatar. */
    private static JSONObject simple(StubServer server, String userId) throws StubServer.Refusal {
        JSONObject person = server.users.get(userId);
        if (person == null) person = server.find("lawyers", "userId", userId);
        if (person == null) person = server.find("staff", "userId", userId);
        if (person == null) throw new StubServer.Refusal("用户不存在");
        JSONObject simple = new JSONObject();
        simple.put("nickname", person.getString("nickname"));
        simple.put("avatar", server.absolute(person.getString("avatar")));
        return simple;
    }

    private static JSONObject group(StubServer server, String groupId) throws StubServer.Refusal {
        for (JSONObject group : server.groups) {
            if (group.getString("groupId").equals(groupId)) return group;
        }
        throw new StubServer.Refusal("群组不存在");
    }
}
