// Replacement server: the paths of the app's Face area (see ReplacementServer): keys and door openings, the intercom's
// units and call orders, the face library, and the OSS object store (bucket ofxowner) that keeps the uploaded photos.
package com.prirolix.server;

import static com.prirolix.server.ReplacementServer.exact;
import static com.prirolix.server.ReplacementServer.fail;
import static com.prirolix.server.ReplacementServer.find;
import static com.prirolix.server.ReplacementServer.ok;
import static com.prirolix.server.ReplacementServer.send;
import static com.prirolix.server.ReplacementServer.where;

import com.alibaba.sdk.android.oss.common.utils.CRC64;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class FaceRoutes {

    static void register(ReplacementServer s) throws IOException {
        JsonObject seed = s.data("face"), core = s.data("core");
        JsonArray locks = seed.getAsJsonArray("locks");
        JsonArray bluetooth = seed.getAsJsonArray("bluetooth");
        // 房屋、楼栋、单元与住户都在 core.json（及 CoreRoutes 的用户表）；呼叫顺序改过后按房屋记下
        JsonArray units = core.getAsJsonArray("units");
        Map<String, List<String>> callOrders = new ConcurrentHashMap<>();
        JsonArray faces = seed.getAsJsonArray("faces").deepCopy();
        List<JsonObject> records = Collections.synchronizedList(new ArrayList<JsonObject>());
        Map<String, byte[]> objects = new ConcurrentHashMap<>();
        Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
        AtomicInteger ids = new AtomicInteger(100);
        for (JsonElement f : faces) {
            String key = f.getAsJsonObject().get("imgKey").getAsString();
            f.getAsJsonObject().addProperty("imgFace", "http://ofxowner.oss-cn-shenzhen.aliyuncs.com/" + key);
            objects.put(key, ReplacementServer.png(key));
        }

        // 钥匙与开门：开门命令只记录
        s.route("/getLock.do", req -> ok(atBlock(locks, req)));
        s.route("/openDoorByAliyun.do", req -> {
            JsonObject lock = find(locks, "LOCKMAC", req.param("LOCKMAC"));
            if (lock == null) return fail("102", "门禁不存在");
            if (!"T".equals(lock.get("GAP").getAsString())) return fail("102", "设备不在线");
            records.add(record(req.param("USERID"), lock.get("LOCKNAME").getAsString(), "远程开门"));
            return ok(null);
        });
        s.route("/addPoint.do", req -> {
            JsonObject user = find(s.users, "USERID", req.param("USERID"));
            if (user == null) return fail("102", "用户不存在");
            user.addProperty("PTNADDUP", String.valueOf(user.get("PTNADDUP").getAsInt() + 5));
            return ok(null);
        });
        s.route("/appcity/getBlueTooth", req -> ok(atBlock(bluetooth, req)));
        s.route("/appLog/addLog.do", req -> {
            JsonObject dev = find(bluetooth, "devSn", req.param("DEVSN"));
            if (dev == null) return fail("102", "门禁不存在");
            records.add(record(req.param("USERID"), dev.get("devName").getAsString(), "蓝牙开门"));
            return ok(null);
        });
        s.route("/getOpenDoorRecord.do", req -> {
            List<JsonObject> mine = new ArrayList<>();
            synchronized (records) {
                for (JsonObject r : records) {
                    if (r.get("USERID").getAsString().equals(req.param("USERID"))) mine.add(0, r);
                }
            }
            return ok(mine);
        });

        // 户户通：按房号找呼叫顺序（手机号）；呼叫顺序（用户 id）
        s.route("/findUnit.do", req -> {
            JsonObject unit = null;
            for (JsonElement e : units) {
                JsonObject h = CoreRoutes.house(core, e.getAsJsonObject().get("ID").getAsString());
                if (h.get("COMMUNITYID").getAsString().equals(req.param("COMMUNITYID")) && h.get("BLOCKNO").getAsString().equals(req.param("BLOCKNO"))
                        && h.get("CELLNO").getAsString().equals(req.param("CELLNO")) && h.get("UNITNO").getAsString().equals(req.param("UNITNO"))) unit = h;
            }
            if (unit == null) return fail("102", "该房号不存在");
            List<String> mobiles = new ArrayList<>();
            for (JsonObject user : callOrder(s.users, callOrders, unit.get("UNITID").getAsString())) mobiles.add(user.get("MOBILE").getAsString());
            Map<String, Object> m = ok(null);
            m.put("unit", Collections.singletonMap("callOrderMobile", String.join("|", mobiles)));
            return m;
        });
        s.route("/findCallOrderStrSort", req -> {
            if (find(units, "ID", req.param("RID")) == null) return fail("102", "房屋不存在");
            List<JsonObject> residents = callOrder(s.users, callOrders, req.param("RID"));
            StringBuilder order = new StringBuilder();
            for (JsonObject user : residents) order.append('|').append(user.get("USERID").getAsString());
            JsonArray rows = new JsonArray();
            for (JsonObject user : residents) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", user.get("USERID").getAsString());
                row.addProperty("userName", user.get("REALNAME").getAsString());
                row.addProperty("mobile", user.get("MOBILE").getAsString());
                row.addProperty("callOrderStr", order.toString());
                rows.add(row);
            }
            return ok(rows);
        });
        s.route("/editUnitCallOrder", req -> {
            if (find(units, "ID", req.param("RID")) == null) return fail("102", "房屋不存在");
            List<String> given = new ArrayList<>();
            for (String id : req.param("CALLORDERSTR").split("\\|")) {
                if (!id.isEmpty()) given.add(id);
            }
            List<String> now = new ArrayList<>(), sorted = new ArrayList<>(given);
            for (JsonObject user : callOrder(s.users, callOrders, req.param("RID"))) now.add(user.get("USERID").getAsString());
            Collections.sort(sorted);
            Collections.sort(now);
            if (!sorted.equals(now)) return fail("102", "呼叫顺序有误");
            callOrders.put(req.param("RID"), given);
            return ok(null);
        });

        // 人脸库
        s.route("/facetype", req -> {
            JsonObject unit = find(units, "ID", req.param("UNITID"));
            return unit == null ? fail("102", "房屋不存在") : ok(Collections.singletonMap("type", unit.get("FACETYPE").getAsInt()));
        });
        ReplacementServer.Route list = req -> {
            JsonArray out = new JsonArray();
            synchronized (faces) {
                for (JsonElement f : faces) {
                    if (f.getAsJsonObject().get("UNITID").getAsString().equals(req.param("UNITID"))) out.add(f);
                }
            }
            return ok(out);
        };
        s.route("/faceList", list);
        s.route("/faceFileList", list);
        ReplacementServer.Route add = req -> {
            for (String p : new String[]{"UNITID", "PHONE", "USERNAME", "IMGFACE", "IMGKEY"}) {
                if (req.param(p) == null || req.param(p).isEmpty()) return fail("102", "缺少参数" + p);
            }
            if (!objects.containsKey(req.param("IMGKEY"))) return fail("102", "人脸图片未上传");
            JsonObject f = new JsonObject();
            int id = ids.incrementAndGet();
            f.addProperty("id", id);
            f.addProperty("UNITID", req.param("UNITID"));
            f.addProperty("userName", req.param("USERNAME"));
            f.addProperty("mobile", req.param("PHONE"));
            f.addProperty("imgFace", req.param("IMGFACE"));
            f.addProperty("imgKey", req.param("IMGKEY"));
            f.addProperty("faceFile", "face_" + id);
            f.addProperty("status", 0);
            synchronized (faces) {
                faces.add(f);
            }
            return ok(null);
        };
        s.route("/addFaceIdentify", add);
        s.route("/addFace", add);
        ReplacementServer.Route delete = req -> {
            synchronized (faces) {
                for (int i = 0; i < faces.size(); i++) {
                    if (faces.get(i).getAsJsonObject().get("id").getAsString().equals(req.param("ID"))) {
                        faces.remove(i);
                        return ok(null);
                    }
                }
            }
            return fail("102", "人脸不存在");
        };
        s.route("/deleteFace", delete);
        s.route("/deletePeaceFace", delete);
        s.route("/addUserToGroup.do", req -> {
            if (req.param("OPENID") == null || req.param("OPENID").isEmpty()) return fail("102", "人脸绑定失败");
            Map<String, Object> m = ok(null);
            m.put("msg", "人脸绑定成功");
            return m;
        });

        // OSS 对象存储：分片上传（初始化、分片、完成）、上传、删除、下载
        AtomicInteger uploadIds = new AtomicInteger();
        s.hostRoute(".aliyuncs.com", req -> {
            HttpExchange ex = req.exchange;
            String key = req.path.substring(1);
            String bucket = req.host.substring(0, req.host.indexOf('.'));
            // Every reply carries this same fixed request id, whereas OSS gives each request its
            // own id.
            exact(ex, "x-oss-request-id", "5F0000000000000000000001");
            if (req.method.equals("POST") && req.params.containsKey("uploads")) {
                // Upload ids count up from 1 and are written as 32 hex digits; OSS does not issue
                // them in sequence.
                String uploadId = String.format("%032X", uploadIds.incrementAndGet());
                uploads.put(uploadId, new TreeMap<Integer, byte[]>());
                send(ex, 200, "application/xml", xml("<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                        + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>"));
            } else if (req.method.equals("PUT") && req.params.containsKey("partNumber")) {
                uploads.get(req.param("uploadId")).put(Integer.parseInt(req.param("partNumber")), req.body);
                exact(ex, "ETag", "\"" + md5(req.body) + "\"");
                exact(ex, "x-oss-hash-crc64ecma", crc64(req.body));
                send(ex, 200, null, null);
            } else if (req.method.equals("POST") && req.params.containsKey("uploadId")) {
                // The part list that an OSS CompleteMultipartUpload request sends in its body is
                // ignored. Every part stored under the upload id is joined in part-number order,
                // an order the TreeMap keeps, so parts the list leaves out are still included.
                Map<Integer, byte[]> parts = uploads.remove(req.param("uploadId"));
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (byte[] p : parts.values()) all.write(p);
                byte[] object = all.toByteArray();
                objects.put(key, object);
                String etag = "\"" + md5(object) + "-" + parts.size() + "\"";
                exact(ex, "ETag", etag);
                exact(ex, "x-oss-hash-crc64ecma", crc64(object));
                send(ex, 200, "application/xml", xml("<CompleteMultipartUploadResult><Location>http://" + req.host + "/" + key
                        + "</Location><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><ETag>" + etag + "</ETag></CompleteMultipartUploadResult>"));
            } else if (req.method.equals("PUT")) {
                objects.put(key, req.body);
                exact(ex, "ETag", "\"" + md5(req.body) + "\"");
                exact(ex, "x-oss-hash-crc64ecma", crc64(req.body));
                send(ex, 200, null, null);
            } else if (req.method.equals("DELETE")) {
                if (req.params.containsKey("uploadId")) uploads.remove(req.param("uploadId"));
                else objects.remove(key);
                send(ex, 204, null, null);
            } else if (req.method.equals("GET") && objects.containsKey(key)) {
                // The content type comes only from whether the key ends in .png, and any other key
                // is served as image/jpeg. OSS instead returns the Content-Type stored with the
                // object.
                send(ex, 200, key.endsWith(".png") ? "image/png" : "image/jpeg", objects.get(key));
            } else {
                send(ex, 404, "application/xml", xml("<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message>"
                        + "<RequestId>5F0000000000000000000001</RequestId><HostId>" + req.host + "</HostId></Error>"));
            }
            return null;
        });
    }

    /** The doors of the sent community: a BLOCKID of 0 asks for all of them, a door with BLOCKID 0 serves every block. */
    private static JsonArray atBlock(JsonArray doors, ReplacementServer.Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement door : where(doors, "COMMUNITYID", req.param("COMMUNITYID"))) {
            String block = door.getAsJsonObject().get("BLOCKID").getAsString();
            if ("0".equals(req.param("BLOCKID")) || "0".equals(block) || block.equals(req.param("BLOCKID"))) out.add(door);
        }
        return out;
    }

    /** The unit's verified residents (users whose houses hold it), in the order last submitted for it; others follow. */
    private static List<JsonObject> callOrder(JsonArray users, Map<String, List<String>> callOrders, String unitId) {
        List<JsonObject> residents = new ArrayList<>();
        synchronized (users) {
            for (JsonElement e : users) {
                if (e.getAsJsonObject().getAsJsonArray("houses").contains(new JsonPrimitive(unitId))) residents.add(e.getAsJsonObject());
            }
        }
        List<String> order = callOrders.getOrDefault(unitId, Collections.<String>emptyList());
        residents.sort(Comparator.comparingInt(u -> {
            int i = order.indexOf(u.get("USERID").getAsString());
            return i < 0 ? Integer.MAX_VALUE : i;
        }));
        return residents;
    }

    private static JsonObject record(String userId, String lockName, String type) {
        JsonObject r = new JsonObject();
        r.addProperty("USERID", userId);
        r.addProperty("LOCKNAME", lockName);
        r.addProperty("OPENTYPE", type);
        r.addProperty("OPENTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return r;
    }

    private static byte[] xml(String body) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static String crc64(byte[] data) {
        CRC64 c = new CRC64();
        c.update(data, 0, data.length);
        return Long.toUnsignedString(c.getValue());
    }
}
