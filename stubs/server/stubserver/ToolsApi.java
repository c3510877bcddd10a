// Part of the stand-in API server (see StubServer): the tools tab's contract library, its
// submissions, the shared lawyers, the catalogue's types and cities, and paying an order.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ToolsApi {

    static void register(StubServer server) {
        for (String list : new String[]{"typeContract", "typeIndustry", "dataWrit", "dataEntrust", "dataIndustry", "dataScale"}) {
            String name = list.equals("dataIndustry") ? "typeIndustry" : list;
            server.route("/basic/" + list, call -> server.catalogue.getJSONArray(name));
        }
        server.route("/basic/treeList", call -> server.catalogue.getJSONArray("cities"));

        server.route("/contract/query", call -> {
            List<String> types = ids(call.get("contractTypeIds"));
            List<String> industries = ids(call.get("industryTypeIds"));
            String keyword = call.get("keyword");
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject contract : server.list("contracts")) {
                if ((types.isEmpty() || types.contains(contract.getString("contractTypeId")))
                        && (industries.isEmpty() || industries.contains(contract.getString("industryTypeId")))
                        && (keyword == null || contract.getString("keyword").contains(keyword))) {
                    matching.add(contract);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("list", HomeApi.withImages(server, StubServer.page(matching, call).toJavaList(JSONObject.class), "image"));
            answer.put("typeContractList", server.catalogue.getJSONArray("typeContract"));
            answer.put("typeIndustryList", server.catalogue.getJSONArray("typeIndustry"));
            return answer;
        });
        server.route("/contract/details", call -> {
            JSONObject contract = contract(server, call);
            JSONObject details = HomeApi.withImages(server, Arrays.asList(contract), "image").getJSONObject(0);
            details.put("isBuy", bought(call.user, contract) ? "0" : "1");
            return details;
        });
        server.route("/contract/download", call -> {
            JSONObject contract = contract(server, call);
            JSONObject user = call.user();
            if (!bought(user, contract) && "0".equals(user.getString("vipType"))) throw new StubServer.Refusal("请先购买此合同");
            String name = "contract-" + contract.getString("id") + ".doc";
            server.files.put(name, (contract.getString("keyword") + "\n\n甲方：\n乙方：\n").getBytes(StandardCharsets.UTF_8));
            contract.put("downloadTotal", String.valueOf(contract.getIntValue("downloadTotal") + 1));
            return server.fileUrl(name);
        });
        server.route("/contract/submitBuy", call -> {
            JSONObject contract = contract(server, call);
            JSONObject user = call.user();
            if ("vip".equals(call.get("payType"))) {
                vip(user);
                bought(user).add(contract.getString("id"));
                return null;
            }
            return orderSn(server.order(user, contract.getString("keyword"), contract.getString("priceTotal")));
        });

        server.route("/usage/submitCustomContract", call -> {
            JSONObject record = form(call, "mobile", "email");
            JSONObject type = type(server, "typeContract", call.need("typeContractId", "请选择合同类型"));
            record.put("typeContractId", type.getString("id"));
            record.put("typeContractName", type.getString("name"));
            record.put("content", call.need("content", "请输入定制内容"));
            return submit(server, call, "customContract", record);
        });
        server.route("/usage/submitAuditContract", call -> {
            JSONObject record = form(call, "mobile", "email");
            List<String> file = call.keep("file");
            if (file.isEmpty()) throw new StubServer.Refusal("请上传合同");
            record.put("file", file.get(0));
            record.put("typeContractName", "合同审核");
            return submit(server, call, "auditContract", record);
        });
        server.route("/usage/submitForwriteWrit", call -> {
            JSONObject record = form(call, "mobile", "email");
            JSONObject type = type(server, "dataWrit", call.need("typeWritId", "请选择文书类型"));
            record.put("typeWritName", type.getString("name"));
            record.put("content", call.need("content", "请输入文书内容"));
            return submit(server, call, "forwriteWrit", record);
        });
        server.route("/usage/submitLawyerletter", call -> {
            JSONObject record = form(call, "mobile", "email");
            record.put("content", call.need("content", "请输入律师函内容"));
            return submit(server, call, "lawyerletter", record);
        });
        server.route("/usage/submitLegalConsulting", call -> {
            JSONObject record = new JSONObject();
            record.put("content", call.need("content", "请输入咨询内容"));
            for (String url : call.keep("files")) record.put(url.endsWith(".m4a") ? "audioRes" : "image", url);
            if ("vip".equals(call.get("payType"))) {
                // A member's consultation is served at once: a staff member is assigned.
                JSONObject staff = server.list("staff").get(0);
                record.put("sUserId", staff.getString("userId"));
                record.put("sNickname", staff.getString("nickname"));
                record.put("sAvatar", server.absolute(staff.getString("avatar")));
            }
            return submit(server, call, "legalConsulting", record);
        });
        server.route("/usage/submitEntrust", call -> {
            JSONObject record = new JSONObject();
            JSONObject type = type(server, "dataEntrust", call.need("typeEntrustId", "请选择案件类型"));
            record.put("typeEntrustId", type.getString("id"));
            record.put("typeEntrustName", type.getString("name"));
            String cityCode = call.need("cityCode", "请选择所在城市");
            server.putCity(record, cityCode);
            if (!record.containsKey("cityName")) throw new StubServer.Refusal("请选择所在城市");
            record.put("content", call.need("content", "请输入案件描述"));
            record.put("entrustMinPrice", call.get("entrustMinPrice"));
            record.put("entrustMaxPrice", call.get("entrustMaxPrice"));
            List<String> image = call.keep("file");
            if (!image.isEmpty()) record.put("image", image.get(0));
            JSONObject order = submit(server, call, "entrust", record);
            return order == null ? null : order.getString("orderSn");
        });

        server.route("/user/selectAttorneyList", call -> {
            String cityCode = call.get("cityCode");
            int min = call.page("minSeniority", 0);
            int max = call.page("maxSeniority", Integer.MAX_VALUE);
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject lawyer : server.list("lawyers")) {
                int seniority = lawyer.getIntValue("seniority");
                if ((cityCode == null || cityCode.equals(lawyer.getString("cityCode"))) && seniority >= min && seniority <= max) {
                    matching.add(lawyer);
                }
            }
            return HomeApi.lawyers(server, StubServer.page(matching, call).toJavaList(JSONObject.class));
        });

        server.route("/order/payOrder", call -> {
            JSONObject user = call.user();
            JSONObject order = null;
            for (JSONObject each : server.orders) {
                if (each.getString("orderSn").equals(call.get("orderSn")) && each.getString("userId").equals(user.getString("userId"))) order = each;
            }
            if (order == null) throw new StubServer.Refusal("订单不存在");
            if (!"0".equals(order.getString("status"))) throw new StubServer.Refusal("订单已支付");
            order.put("payType", call.need("payType", "请选择支付方式"));
            order.put("payTypeText", "AliPay".equals(order.getString("payType")) ? "支付宝" : "微信");
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            // The AliPay string built below carries no sign or sign_type parameter and puts
            // out_trade_no, total_amount and subject at the top level, unlike Alipay's app
            // payment, which expects those inside a biz_content parameter and a signed order
            // string.
            if ("AliPay".equals(order.getString("payType"))) {
                // The order string the payment app is handed; it answers whether it was paid.
                return "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + order.getString("orderSn")
                        + "&total_amount=" + order.getString("money") + "&subject=" + order.getString("goodsName") + "&nonce=" + nonce;
            }
            JSONObject pay = new JSONObject();
            pay.put("appId", "stub");
            pay.put("partnerId", "stub");
            pay.put("prepayId", "wx" + order.getString("orderSn"));
            pay.put("packageValue", "Sign=WXPay");
            pay.put("nonceStr", nonce);
            pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is the hex of a Java string hash of the order number and nonce, which
            // differs from WeChat Pay, whose app payment expects a signature computed over the
            // appid, partnerid, prepayid, package, noncestr and timestamp fields with the
            // merchant's key.
            pay.put("sign", Integer.toHexString((order.getString("orderSn") + nonce).hashCode()));
            return pay;
        });
    }

    private static List<String> ids(String csv) {
        return csv == null || csv.isEmpty() ? new ArrayList<>() : Arrays.asList(csv.split(","));
    }

    private static JSONObject contract(StubServer server, StubServer.Call call) throws StubServer.Refusal {
        JSONObject contract = server.find("contracts", "id", call.need("id", "合同不存在"));
        if (contract == null) throw new StubServer.Refusal("合同不存在");
        return contract;
    }

    /** The ids of the contracts the user bought, kept with the user. */
    static JSONArray bought(JSONObject user) {
        if (!user.containsKey("bought")) user.put("bought", new JSONArray());
        return user.getJSONArray("bought");
    }

    private static boolean bought(JSONObject user, JSONObject contract) {
        return user != null && bought(user).contains(contract.getString("id"));
    }

    private static JSONObject type(StubServer server, String list, String id) throws StubServer.Refusal {
        JSONObject type = server.find(list, "id", id);
        if (type == null) throw new StubServer.Refusal("类型不存在");
        return type;
    }

    /** A new record with the contact fields, each refused when empty. */
    private static JSONObject form(StubServer.Call call, String... fields) throws StubServer.Refusal {
        JSONObject record = new JSONObject();
        for (String field : fields) record.put(field, call.need(field, "mobile".equals(field) ? "请输入手机号码" : "请输入邮箱"));
        return record;
    }

    private static void vip(JSONObject user) throws StubServer.Refusal {
        if ("0".equals(user.getString("vipType"))) throw new StubServer.Refusal("请先开通VIP会员");
    }

    /**
     * Stores the user's record, in progress. A member's "vip" submission, or a member's custom
     * contract or audit sent with no payType, needs no order; otherwise the answer is an unpaid
     * order at the service's price.
     */
    private static JSONObject submit(StubServer server, StubServer.Call call, String kind, JSONObject record) throws StubServer.Refusal {
        JSONObject user = call.user();
        boolean vip = "vip".equals(call.get("payType")) || call.get("payType") == null
                && (kind.equals("customContract") || kind.equals("auditContract")) && !"0".equals(user.getString("vipType"));
        if (vip) vip(user);
        String service = RecordsApi.SERVICES.get(kind);
        record.put("kind", kind);
        record.put("id", server.newId());
        record.put("userId", user.getString("userId"));
        record.put("status", "0");
        record.put("createTime", StubServer.now());
        server.records.add(0, record);
        server.notify(user, "您的" + service + "已提交，我们会尽快为您处理");
        if (vip) return null;
        String price = server.catalogue.getJSONObject("prices").getString(kind + "Price");
        JSONObject order = server.order(user, service, price);
        order.put("recordId", record.getString("id"));
        return orderSn(order);
    }

    private static JSONObject orderSn(JSONObject order) {
        JSONObject orderSn = new JSONObject();
        orderSn.put("orderSn", order.getString("orderSn"));
        orderSn.put("goodsName", order.getString("goodsName"));
        orderSn.put("money", order.getString("money"));
        return orderSn;
    }
}
