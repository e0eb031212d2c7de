// Replacement server: the paths of the app's Home area (see ReplacementServer).
package com.prirolix.server;

import static com.prirolix.server.ReplacementServer.fail;
import static com.prirolix.server.ReplacementServer.ok;
import static com.prirolix.server.ReplacementServer.where;
import static com.prirolix.server.ReplacementServer.find;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class HomeRoutes {

    /**
     * The text of a door's QR code, in the form ZXingPaswUtil reads: Base64 of 10 bytes,
     * 0xD0, the 6 bytes of the lock MAC, then the 6-digit password as 3 BCD bytes.
     */
    static String doorCode(String mac, String pasw) {
        String hex = "D0" + mac + pasw;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return Base64.getEncoder().encodeToString(bytes);
    }

    static void register(ReplacementServer s) {
        JsonObject d = s.data("home");
        // 状态：本实例里收到的提交都记在 d 的数组里
        JsonArray suggestions = d.getAsJsonArray("suggestions"), troubles = d.getAsJsonArray("troubles");
        JsonArray guests = d.getAsJsonArray("guests"), posts = d.getAsJsonArray("posts");

        s.route("/appcity/getNotice.do", r -> ok(where(d.getAsJsonArray("notices"), "COMMUNITYID", r.param("COMMUNITYID"))));
        s.route("/ofx/middleAd", r -> {
            JsonElement ad = d.getAsJsonObject("middleAds").get(String.valueOf(r.param("communityid")));
            return ad == null ? fail("102", "暂无广告") : ok(ad);
        });
        s.route("/appcity/getAdByPosition.do", r ->
                ok(where(where(d.getAsJsonArray("ads"), "OPERID", r.param("OPERID")), "COVERS", r.param("COVERS"))));
        s.route("/api/recommend/recommendList", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", 0);
            m.put("msg", "成功");
            m.put("data", where(d.getAsJsonArray("products"), "communityId", r.param("communityId")));
            return m;
        });

        // 门禁二维码：门口机取码（不是 App 调用），App 扫码后查开门权限
        s.route("/appcity/getLockQRCODE", r -> {
            JsonArray lock = where(d.getAsJsonArray("locks"), "LOCKMAC", r.param("LOCKMAC"));
            if (lock.size() == 0) return fail("102", "没有该门禁");
            JsonObject o = lock.get(0).getAsJsonObject();
            Map<String, String> m = new LinkedHashMap<>();
            m.put("QRCODE", doorCode(o.get("LOCKMAC").getAsString(), o.get("PASW").getAsString()));
            return ok(m);
        });
        s.route("/appcity/scanQRCODE", r ->
                where(where(d.getAsJsonArray("locks"), "UNITID", r.param("UNITID")), "LOCKMAC", r.param("LOCKMAC")).size() > 0
                        ? ok(null) : fail("102", "没有权限"));

        s.route("/appcity/getMyBill.do", r -> ok(where(d.getAsJsonArray("bills"), "USERID", r.param("USERID"))));
        s.route("/appcity/getContact.do", r -> ok(where(d.getAsJsonArray("contacts"), "COMMUNITYID", r.param("COMMUNITYID"))));
        s.route("/appcity/getMyGuest.do", r -> ok(where(guests, "USERID", r.param("USERID"))));
        s.route("/appcity/updateGuestStatus.do", r -> {
            for (JsonElement e : where(where(guests, "USERID", r.param("USERID")), "GUESTID", r.param("GUESTID"))) {
                JsonObject g = e.getAsJsonObject();
                if (!"0".equals(g.get("STATUS").getAsString())) return fail("102", "已处理过");
                if (!"1".equals(r.param("STATUS")) && !"2".equals(r.param("STATUS"))) return fail("102", "状态错误");
                g.addProperty("STATUS", r.param("STATUS"));
                return ok(null);
            }
            return fail("102", "没有该访客");
        });

        s.route("/appcity/getMySuggestion.do", r -> ok(where(suggestions, "USERID", r.param("USERID"))));
        s.route("/appcity/getMyTrouble.do", r -> ok(where(troubles, "USERID", r.param("USERID"))));
        s.route("/appcity/addSuggestion.do", r -> add(suggestions, r, "建议"));
        s.route("/appcity/addTrouble.do", r -> add(troubles, r, "报修"));

        s.route("/appcf/getUfrienddatas.do", r -> {
            // 新动态排在最前
            JsonArray feed = where(posts, "COMMUNITYID", r.param("COMMUNITYID"));
            JsonArray out = new JsonArray();
            for (int i = feed.size() - 1; i >= 0; i--) out.add(feed.get(i));
            return ok(out);
        });
        s.route("/appcf/addUfrienddatas.do", r -> {
            JsonObject user = find(s.users, "USERID", r.param("USERID"));
            String text = r.param("CONTENTINFO");
            if (user == null || text == null || text.trim().isEmpty()) return fail("102", "发布失败");
            JsonObject master = new JsonObject();
            master.addProperty("USERNAME", user.get("USERNAME").getAsString());
            master.addProperty("PHOTO", user.get("PHOTO").getAsString());
            master.addProperty("CONTENTINFO", text);
            master.addProperty("CREDATE", now());
            JsonObject post = new JsonObject();
            post.addProperty("COMMUNITYID", r.param("COMMUNITYID"));
            post.add("master", master);
            posts.add(post);
            return ok(null);
        });

        s.route("/appcity/getAllLeaseHouse.do", r -> ok(where(d.getAsJsonArray("rentals"), "COMMUNITYID", r.param("COMMUNITYID"))));
        s.route("/appcity/getMyLeaseHouse.do", r -> ok(where(d.getAsJsonArray("rentals"), "USERID", r.param("USERID"))));

        s.route("/appIndoorUnit/getArea.do", r -> list(d.getAsJsonObject("areas"), r.param("INDOORUNITID")));
        s.route("/appIndoorUnit/getEt.do", r -> list(d.getAsJsonObject("irDevices"), r.param("INDOORUNITID")));
    }

    private static Object add(JsonArray into, ReplacementServer.Req r, String type) {
        String memo = r.param("MEMO");
        if (r.param("USERID") == null || memo == null || memo.trim().isEmpty()) return fail("102", "内容不能为空");
        JsonObject o = new JsonObject();
        o.addProperty("USERID", r.param("USERID"));
        o.addProperty("MEMO", memo);
        o.addProperty("CREDATE", now());
        o.addProperty("TYPE_DSC", type);
        o.addProperty("STATUS_DSC", "待处理");
        into.add(o);
        return ok(null);
    }

    private static Object list(JsonObject byUnit, String unitId) {
        JsonArray a = byUnit.getAsJsonArray(String.valueOf(unitId));
        return a == null ? fail("102", "没有该室内机") : ok(a);
    }


    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
