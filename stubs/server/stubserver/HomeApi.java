// Part of the stand-in API server (see StubServer): the home page, the AI legal search, laws and
// cases, and the articles of the study tab.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class HomeApi {
    /** How many articles and lawyers the home page recommends. */
    private static final int RECOMMENDED = 4;

    static void register(StubServer server) {
        server.route("/basic/home", call -> {
            JSONObject home = new JSONObject();
            home.put("noticeList", server.catalogue.getJSONArray("notices"));
            home.put("bannerList", withImages(server, server.list("banners"), "image"));
            List<JSONObject> articles = new ArrayList<>();
            for (JSONObject article : server.list("articles")) {
                if (articles.size() < RECOMMENDED && "4".equals(article.getString("type"))) articles.add(article);
            }
            home.put("articleList", withImages(server, articles, "image"));
            home.put("attorneyList", lawyers(server, server.list("lawyers").subList(0, RECOMMENDED)));
            return home;
        });
        server.route("/aiLegislation/search", call -> {
            String words = call.need("wd", "请输入您的问题");
            JSONArray found = new JSONArray();
            List<JSONObject> entries = new ArrayList<>(server.list("laws"));
            entries.addAll(server.list("cases"));
            for (JSONObject entry : entries) {
                String core = entry.getString("title").replace("中华人民共和国", "");
                if (entry.getString("title").contains(words) || words.contains(core)) {
                    JSONObject result = new JSONObject();
                    result.put("id", entry.getString("id"));
                    result.put("name", entry.getString("title"));
                    result.put("url", entry.getString("url"));
                    result.put("content", entry.getString("content"));
                    found.add(result);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("content", words);
            answer.put("list", found);
            return answer;
        });
        server.route("/aiLegislation/appList", call -> {
            String kind = "1".equals(call.get("type")) ? "laws" : "cases";
            String words = call.get("wd");
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject entry : server.list(kind)) {
                if (words == null || entry.getString("title").contains(words) || entry.getString("content").contains(words)) {
                    matching.add(entry);
                }
            }
            JSONObject page = new JSONObject();
            page.put("total", matching.size());
            page.put("list", StubServer.page(matching, call));
            return page;
        });
        server.route("/basic/article", call -> {
            List<JSONObject> ofType = new ArrayList<>();
            for (JSONObject article : server.list("articles")) {
                if (article.getString("type").equals(call.get("type"))) ofType.add(article);
            }
            return withImages(server, StubServer.page(ofType, call).toJavaList(JSONObject.class), "image");
        });
    }

    /** Copies of the entries whose picture fields name the server's full urls. */
    static JSONArray withImages(StubServer server, List<JSONObject> entries, String... fields) {
        JSONArray copies = new JSONArray();
        for (JSONObject entry : entries) {
            JSONObject copy = (JSONObject) entry.clone();
            for (String field : fields) copy.put(field, server.absolute(entry.getString(field)));
            copies.add(copy);
        }
        return copies;
    }

    /** The lawyers as LvshiData: with their avatars' urls and strengths as a list. */
    static JSONArray lawyers(StubServer server, List<JSONObject> lawyers) {
        JSONArray copies = withImages(server, lawyers, "avatar");
        for (Object lawyer : copies) {
            JSONObject copy = (JSONObject) lawyer;
            copy.put("strengthsList", Arrays.asList(copy.getString("strengths").split(",")));
        }
        return copies;
    }
}
