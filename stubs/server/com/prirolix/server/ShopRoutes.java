// Replacement server: the paths of the app's Shop area (see ReplacementServer): member info,
// shop orders, WeChat pre-orders (never paid), messages, wallet and parking.
package com.prirolix.server;

import static com.prirolix.server.ReplacementServer.fail;
import static com.prirolix.server.ReplacementServer.find;
import static com.prirolix.server.ReplacementServer.ok;
import static com.prirolix.server.ReplacementServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class ShopRoutes {

    static void register(ReplacementServer s) {
        JsonObject d = s.data("shop").deepCopy();
        JsonObject parking = d.getAsJsonObject("parking");
        JsonArray orders = d.getAsJsonArray("orders"), userCars = parking.getAsJsonArray("userCars");
        JsonArray monthCars = parking.getAsJsonArray("monthCars");
        // 状态：头像、待支付的预下单、月卡申请（用户资料在 CoreRoutes 的用户里）
        Map<String, byte[]> heads = new ConcurrentHashMap<>();
        List<Map<String, String>> payOrders = new ArrayList<>(), monthApplies = new ArrayList<>();
        AtomicInteger seq = new AtomicInteger(1);

        // ---- 个人资料 ----
        s.route("/appcity/perfectAppUser", r -> {
            JsonObject user = find(s.users, "USERID", r.param("USERID"));
            if (user == null) return fail("102", "用户不存在");
            for (String k : new String[]{"USERNAME", "SEX", "BIRTHDATE", "EDUCATION", "JOB", "SIGNATURE", "REALNAME", "MOBILE"}) {
                if (r.param(k) != null) user.addProperty(k, r.param(k));
            }
            return ok(null);
        });
        s.route("/appcity/addUserHeader.do", r -> {
            byte[] file = r.files.get("file");
            if (r.param("USERID") == null || file == null || file.length == 0) return fail("102", "上传失败");
            String rid = r.param("USERID") + "_" + seq.getAndIncrement() + "_head.png";
            heads.put(rid, file);
            JsonObject user = find(s.users, "USERID", r.param("USERID"));
            if (user != null) user.addProperty("PHOTO", rid);
            Map<String, Object> m = ok(null);
            m.put("rid", rid);
            return m;
        });
        s.route("_head.png", r -> {
            byte[] img = heads.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            return img == null ? fail("404", "没有该图片") : img;
        });

        // ---- 商家、订单、消息 ----
        s.route("/appOto/getProd.do", r -> ok(where(d.getAsJsonArray("products"), "shopId", r.param("SHOPID"))));
        s.route("/appOto/addOrder.do", r -> {
            JsonObject order = newOrder(d, r.param("USERID"), r.param("DATA"), "SO" + System.currentTimeMillis() + seq.getAndIncrement());
            if (order == null) return fail("102", "订单信息有误");
            orders.add(order);
            return ok(order.get("orderNum").getAsString());
        });
        s.route("/appPay/onePointWinXinPay.do", r -> {
            JsonObject data = parse(r.param("DATA"));
            if (data == null || !data.has("master")) return fail("102", "订单信息有误");
            JsonObject master = data.getAsJsonObject("master");
            String orderNo = master.has("ORDERNO") ? master.get("ORDERNO").getAsString() : "";
            // 网页下的单第一次支付时才记下
            if (where(orders, "orderNum", orderNo).size() == 0) {
                JsonObject order = newOrder(d, r.param("USERID"), r.param("DATA"), orderNo);
                if (order == null) return fail("102", "订单信息有误");
                orders.add(order);
            }
            for (JsonElement e : where(orders, "orderNum", orderNo)) e.getAsJsonObject().addProperty("state", "WZF");
            return prepay(payOrders, "order", orderNo, r.param("USERID"), "sAppWinXinPayResVO", "101");
        });
        s.route("/appBillPay/eAppWinXinPay.do", r -> {
            if (where(s.data("home").getAsJsonArray("bills"), "UUID", r.param("ORDERNUM")).size() == 0) return fail("102", "账单不存在");
            return prepay(payOrders, "bill", r.param("ORDERNUM"), r.param("USERID"), "sAppWinXinPayResVO", "101");
        });
        s.route("/api/mallOrders/messList", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", 0);
            m.put("data", where(d.getAsJsonArray("messages"), "userId", r.param("userId")));
            return m;
        });

        // ---- 钱包 ----
        s.route("/onepoint/myWallet", r -> {
            JsonElement v = d.getAsJsonObject("wallets").get(String.valueOf(r.param("userid")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("IsOne", v == null ? 0 : v.getAsDouble());
            return m;
        });
        s.route("/onepoint/myWalletdetail", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("addWalletdetailList", where(d.getAsJsonArray("walletAdds"), "userid", r.param("userid")));
            m.put("expendWalletList", where(d.getAsJsonArray("walletExpends"), "userid", r.param("userid")));
            return m;
        });
        s.route("/shop/addWallet", r -> {
            if (r.param("userid") == null || r.param("number") == null || Double.parseDouble(r.param("number")) <= 0) return fail("102", "金额有误");
            Map<String, Object> m = ok(null);
            m.put("orderNum", "CZ" + System.currentTimeMillis() + seq.getAndIncrement());
            return m;
        });
        s.route("/appPay/rechargePay", r ->
                prepay(payOrders, "wallet", r.param("orderNum"), r.param("customId"), "sAppWinXinPayResVO", "101"));

        // ---- 停车 ----
        s.route("/appPay/parkingOnline", r -> parking.get("online").getAsBoolean() ? code(0, "成功") : code(1, "停车服务暂未开通"));
        s.route("/appcity/parkingFee", r -> {
            String carNo = r.param("carNo");
            JsonArray car = where(where(parking.getAsJsonArray("lot"), "communityId", r.param("COMMUNITYID")), "carNo", carNo);
            if (car.size() == 0) return code(1, "无停车记录");
            JsonObject c = car.get(0).getAsJsonObject();
            long minutes = c.get("minutesAgo").getAsLong();
            Date now = new Date();
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("type", isMonthCar(monthCars, r.param("COMMUNITYID"), carNo) ? "月租车" : c.get("type").getAsString());
            map.put("overtime", 0);
            map.put("lastPaytime", "");
            map.put("payable", (minutes + 59) / 60 * parking.get("feePerHour").getAsInt());
            map.put("leaveTime", parking.get("leaveTime").getAsInt());
            map.put("entryTime", time(new Date(now.getTime() - minutes * 60000)));
            map.put("payTime", time(now));
            map.put("elapsedTime", String.valueOf(minutes));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", "0");
            m.put("msg", "成功");
            m.put("map", map);
            return m;
        });
        s.route("/appPay/temporaryParkingPay", r ->
                prepay(payOrders, "parking", r.param("carNo"), r.param("userId"), "data", 0));
        s.route("/app/park/getCommunityAmount", r -> {
            JsonElement amount = parking.getAsJsonObject("monthAmount").get(String.valueOf(r.param("communityId")));
            if (amount == null) return code(1, "本小区暂未开通月卡");
            if (!isMonthCar(monthCars, r.param("communityId"), r.param("carNo"))) return code(1, "该车辆不是月卡车，请先申请月卡");
            Map<String, Object> m = code(0, "成功");
            m.put("amount", amount.getAsInt());
            return m;
        });
        s.route("/appPay/monthCarRechargePay", r ->
                prepay(payOrders, "monthCar", r.param("carNo"), r.param("userId"), "sAppWinXinPayResVO", "101"));
        s.route("/app/park/carList", r -> code(0, "成功", where(where(userCars, "userId", r.param("userId")), "communityId", r.param("communityId"))));
        s.route("/app/park/addUserCar", r -> {
            if (r.param("carNo") == null || !r.param("carNo").matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) return code(1, "车牌号有误");
            if (userCar(userCars, r) != null) return code(1, "该车辆已添加");
            JsonObject car = new JsonObject();
            car.addProperty("userId", r.param("userId"));
            car.addProperty("communityId", r.param("communityId"));
            car.addProperty("car_number", r.param("carNo"));
            car.addProperty("status", "1");
            userCars.add(car);
            return code(0, "成功");
        });
        s.route("/app/park/deleteUserCar", r -> {
            JsonObject car = userCar(userCars, r);
            if (car == null) return code(1, "没有该车辆");
            userCars.remove(car);
            return code(0, "成功");
        });
        s.route("/app/park/addMonthCar", r -> {
            if (userCar(userCars, r) == null) return code(1, "没有该车辆");
            if (isMonthCar(monthCars, r.param("communityId"), r.param("carNo"))) return code(1, "该车辆已是月卡车");
            synchronized (monthApplies) {
                monthApplies.add(new LinkedHashMap<>(r.params));
            }
            return code(0, "成功");
        });
        s.route("/app/park/updateUsercar", r -> {
            JsonObject car = userCar(userCars, r);
            if (car == null || !isMonthCar(monthCars, r.param("communityId"), r.param("carNo"))) return code(1, "锁车失败");
            car.addProperty("status", r.param("status"));
            return code(0, "成功");
        });
        s.route("/app/park/getPaymentRecord", r -> code(0, "成功", where(parking.getAsJsonArray("payments"), "userId", r.param("userId"))));
    }

    /** 记下一个待支付的预下单并返回微信支付参数；这里从不标记为已支付 */
    private static Map<String, Object> prepay(List<Map<String, String>> payOrders, String kind, String no, String userId, String field, Object code) {
        if (no == null || no.isEmpty() || userId == null) return fail("102", "下单失败");
        String prepayId = "wx" + System.currentTimeMillis() + payOrders.size();
        Map<String, String> p = new LinkedHashMap<>();
        p.put("kind", kind);
        p.put("no", no);
        p.put("userId", userId);
        p.put("prepayId", prepayId);
        synchronized (payOrders) {
            payOrders.add(p);
        }
        Map<String, String> pay = new LinkedHashMap<>();
        // The appId, partnerId and sign go out as fixed strings, and the prepayId is made up here.
        // With WeChat Pay, the prepayId comes back from WeChat's unified order call, and the
        // merchant server computes the sign over these fields with its key.
        pay.put("appId", "YOUR_WECHAT_APP_ID");
        pay.put("partnerId", "1900000109");
        pay.put("prepayId", prepayId);
        pay.put("nonceStr", Long.toHexString(System.nanoTime()));
        pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("packageValue", "Sign=WXPay");
        pay.put("sign", "SIGN");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", "成功");
        m.put(field, pay);
        return m;
    }

    /** 由下单的 DATA 记下一个新订单（待支付） */
    private static JsonObject newOrder(JsonObject d, String userId, String data, String orderNum) {
        JsonObject req = parse(data);
        if (userId == null || req == null || !req.has("master") || !req.has("detail")) return null;
        JsonObject master = req.getAsJsonObject("master");
        JsonObject order = new JsonObject();
        order.addProperty("userId", userId);
        order.addProperty("orderNum", orderNum);
        order.addProperty("shopId", master.get("shopId").getAsInt());
        JsonElement shopName = d.getAsJsonObject("shops").get(master.get("shopId").getAsString());
        order.addProperty("shopName", shopName == null ? "" : shopName.getAsString());
        for (String k : new String[]{"customName", "customPhone", "address"}) {
            order.addProperty(k, master.has(k) ? master.get(k).getAsString() : "");
        }
        order.addProperty("state", "NEW");
        order.addProperty("totalVal", master.get("totalVal").getAsDouble());
        JsonArray product = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("detail")) {
            JsonObject p = new JsonObject();
            p.addProperty("prodId", e.getAsJsonObject().get("prodId").getAsInt());
            p.addProperty("count", e.getAsJsonObject().get("count").getAsInt());
            p.addProperty("price", e.getAsJsonObject().get("val").getAsDouble());
            product.add(p);
        }
        order.add("product", product);
        return order;
    }

    private static JsonObject userCar(JsonArray userCars, ReplacementServer.Req r) {
        JsonArray a = where(where(where(userCars, "userId", r.param("userId")), "communityId", r.param("communityId")), "car_number", r.param("carNo"));
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    private static boolean isMonthCar(JsonArray monthCars, String communityId, String carNo) {
        return where(where(monthCars, "communityId", communityId), "carNo", carNo).size() > 0;
    }

    private static JsonObject parse(String json) {
        try {
            return json == null ? null : new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 停车接口的回复：code 是数字 */
    private static Map<String, Object> code(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> code(int code, String msg, JsonArray data) {
        Map<String, Object> m = code(code, msg);
        m.put("data", data);
        return m;
    }


    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
