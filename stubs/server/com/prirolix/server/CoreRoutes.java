// Replacement server: the paths of the app's Core area (see ReplacementServer): login, registration with its SMS
// code, house verification, password, update checks with the package download, the daily coupon, addresses,
// indoor units and their alarm log.
package com.prirolix.server;

import static com.prirolix.server.ReplacementServer.fail;
import static com.prirolix.server.ReplacementServer.find;
import static com.prirolix.server.ReplacementServer.ok;
import static com.prirolix.server.ReplacementServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class CoreRoutes {

    static void register(ReplacementServer s) {
        JsonObject seed = s.data("core");
        JsonArray users = s.users = seed.getAsJsonArray("users").deepCopy();
        JsonArray addresses = seed.getAsJsonArray("addresses").deepCopy();
        AtomicInteger ids = new AtomicInteger(2000);

        // 登录、注册、改密码
        s.route("/appcity/login.do", req -> {
            JsonObject user = find(users, "MOBILE", req.param("MOBILE"));
            if (user == null || !user.get("PASSWORD").getAsString().equals(req.param("PASSWORD"))) {
                return fail("102", "手机号或密码错误");
            }
            JsonObject data = user.deepCopy();
            data.remove("PASSWORD");
            data.remove("houses");
            JsonArray houses = user.getAsJsonArray("houses");
            if (houses.size() > 0) data.add("house", house(seed, houses.get(0).getAsString()));
            return ok(data);
        });
        s.route("/sendMsg/sendValidationMsg", req -> {
            Map<String, Object> reply = ok(null);
            reply.put("msg", "验证码已发送");
            reply.put("map", Map.of("code", seed.get("smsCode").getAsString()));
            return reply;
        });
        s.route("/appcity/register.do", req -> {
            synchronized (users) {
                if (find(users, "MOBILE", req.param("MOBILE")) != null) return fail("102", "该手机号已注册");
                JsonObject user = new JsonObject();
                user.addProperty("USERID", String.valueOf(ids.incrementAndGet()));
                for (String k : new String[]{"USERNAME", "MOBILE", "PASSWORD", "REALNAME"}) user.addProperty(k, req.param(k));
                user.addProperty("PTNADDUP", "0");
                user.add("houses", new JsonArray());
                users.add(user);
            }
            return ok(null);
        });
        s.route("/appcity/editPassword.do", req -> {
            JsonObject user = find(users, "USERID", req.param("USERID"));
            if (user == null || !user.get("PASSWORD").getAsString().equals(req.param("OLDPASSWORD"))) {
                return fail("102", "原密码错误");
            }
            user.addProperty("PASSWORD", req.param("PASSWORD"));
            return ok(null);
        });

        // 房屋：小区、楼栋、单元、房号，认证（本服务代物业直接通过），我的房屋
        s.route("/appcity/getCommunity.do", req -> ok(seed.getAsJsonArray("communities")));
        s.route("/appcity/getBlock.do", req -> ok(where(seed.getAsJsonArray("blocks"), "COMMUNITYID", req.param("COMMUNITYID"))));
        s.route("/appcity/getCell.do", req -> ok(where(seed.getAsJsonArray("cells"), "BLOCKID", req.param("BLOCKID"))));
        s.route("/appcity/getUnit.do", req -> ok(where(seed.getAsJsonArray("units"), "CELLID", req.param("CELLID"))));
        s.route("/appcity/authentication.do", req -> {
            JsonObject user = find(users, "USERID", req.param("USERID"));
            String unitId = req.param("UNITID");
            if (user == null || find(seed.getAsJsonArray("units"), "ID", unitId) == null) return fail("102", "房屋信息有误");
            JsonArray houses = user.getAsJsonArray("houses");
            for (JsonElement h : houses) {
                if (h.getAsString().equals(unitId)) return fail("102", "该房屋已认证");
            }
            houses.add(unitId);
            return ok(null);
        });
        s.route("/appcity/getMyHousing.do", req -> {
            JsonObject user = find(users, "USERID", req.param("USERID"));
            JsonArray out = new JsonArray();
            if (user != null) {
                for (JsonElement h : user.getAsJsonArray("houses")) out.add(house(seed, h.getAsString()));
            }
            return ok(out);
        });

        // 版本检查与安装包；当前版本号见 core.json 的 update.version
        s.route("/ofx/checkversion", req -> {
            JsonObject update = seed.getAsJsonObject("update");
            JsonObject data = new JsonObject();
            data.addProperty("mainblocktype", 4);
            data.addProperty("updateFlag", update.get("updateFlag").getAsInt());
            data.addProperty("version", update.get("version").getAsInt());
            data.addProperty("downLoadUrl", update.get("url").getAsString());
            return ok(data);
        });
        s.route("/appUpgrade/findUpdateInfo", req -> {
            JsonObject update = seed.getAsJsonObject("update");
            JsonObject item = new JsonObject();
            item.addProperty("package_version_number", update.get("version").getAsInt());
            item.addProperty("package_url", update.get("url").getAsString());
            JsonArray data = new JsonArray();
            data.add(item);
            return ok(data);
        });
        s.route("/ofx/download/elinker.apk", req -> "PK\u0003\u0004 elinker update package".getBytes(StandardCharsets.ISO_8859_1));
        s.route("/O2O/RegisterVo", req -> Map.of("status", 0, "msg", "成功"));

        // 每日优惠券
        s.route("/appstore/getUserCoupon", req -> {
            JsonObject coupon = seed.getAsJsonObject("coupons").getAsJsonObject(String.valueOf(req.param("USERID")));
            JsonObject map = coupon == null ? new JsonObject() : coupon.deepCopy();
            map.addProperty("couponHorizion", coupon == null ? "0" : "1");
            Map<String, Object> reply = ok(null);
            reply.put("map", map);
            return reply;
        });

        // 收货地址
        s.route("/appOto/getAdrrByUserId.do", req -> ok(where(addresses, "USERID", req.param("USERID"))));
        s.route("/appOto/addRecevieAdrr.do", req -> {
            JsonObject a = new JsonObject();
            a.addProperty("ID", String.valueOf(ids.incrementAndGet()));
            for (String k : new String[]{"USERID", "NAME", "PHONE", "ADDRESS"}) a.addProperty(k, req.param(k));
            addresses.add(a);
            return ok(null);
        });
        s.route("/appOto/deleteRecevieAdrr.do", req -> {
            JsonObject a = find(addresses, "ID", req.param("ID"));
            if (a == null || !a.get("USERID").getAsString().equals(req.param("USERID"))) return fail("102", "地址不存在");
            addresses.remove(a);
            return ok(null);
        });

        // 室内机与报警记录
        s.route("/appcity/getMyUnit.do", req -> ok(where(seed.getAsJsonArray("indoorUnits"), "USERID", req.param("USERID"))));
        s.route("/appIndoorUnit/getIndoorUnitCellAlarm.do", req -> {
            Map<String, Object> reply = ok(null);
            reply.put("logs", where(seed.getAsJsonArray("alarms"), "INDOORUNITID", req.param("INDOORUNITID")));
            return reply;
        });
    }

    /** 一套房屋的全部字段（登录和房屋列表用） */
    /** The unit's house: community, block, cell and unit ids and numbers, and its full name. */
    static JsonObject house(JsonObject seed, String unitId) {
        JsonObject unit = find(seed.getAsJsonArray("units"), "ID", unitId);
        JsonObject cell = find(seed.getAsJsonArray("cells"), "ID", unit.get("CELLID").getAsString());
        JsonObject block = find(seed.getAsJsonArray("blocks"), "ID", cell.get("BLOCKID").getAsString());
        JsonObject community = find(seed.getAsJsonArray("communities"), "ID", block.get("COMMUNITYID").getAsString());
        JsonObject h = new JsonObject();
        h.addProperty("COMMUNITYID", community.get("ID").getAsString());
        h.addProperty("COMMUNITYNAME", community.get("NAME").getAsString());
        h.addProperty("BLOCKID", block.get("ID").getAsString());
        h.addProperty("BLOCKNO", block.get("NO").getAsString());
        h.addProperty("CELLID", cell.get("ID").getAsString());
        h.addProperty("CELLNO", cell.get("NO").getAsString());
        h.addProperty("UNITID", unitId);
        h.addProperty("UNITNO", unit.get("NO").getAsString());
        h.addProperty("OPERID", community.get("OPERID").getAsString());
        h.addProperty("SERVICEPHONE", community.get("SERVICEPHONE").getAsString());
        h.addProperty("HOUSING", community.get("NAME").getAsString() + block.get("NAME").getAsString()
                + cell.get("NAME").getAsString() + unit.get("NAME").getAsString());
        return h;
    }
}
