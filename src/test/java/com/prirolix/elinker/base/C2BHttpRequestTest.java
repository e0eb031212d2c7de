/*
 * Sends two requests from one C2BHttpRequest and checks that each reply reaches the callback with
 * the type it was sent with, even when the replies come back in reverse order.
 */
package com.prirolix.elinker.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class C2BHttpRequestTest extends AppTestBase {

    /** 同一个实例上先后发出的两个请求：慢的先发，各自的回复带着自己的 type 回来 */
    @Test
    public void overlappingRequestsKeepTheirOwnType() {
        server.route("/hxcloud/test/slow", req -> {
            // The 600 ms sleep makes the slow GET, sent first, answer after the fast POST.
            Thread.sleep(600);
            return "slow";
        });
        server.route("/hxcloud/test/fast", req -> "fast:" + req.param("A"));
        // Each response body is mapped to the type the callback reported with it.
        final Map<String, Integer> replies = new ConcurrentHashMap<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        C2BHttpRequest request = new C2BHttpRequest(activity, (response, type) -> replies.put(response, type));

        request.getHttpResponse("http://cloud.example:8080/hxcloud/test/slow", 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("A", "b");
        request.postHttpResponse("http://cloud.example:8080/hxcloud/test/fast", params, 2);
        waitUntil(() -> replies.size() == 2);

        assertEquals(Integer.valueOf(1), replies.get("slow"));
        assertEquals(Integer.valueOf(2), replies.get("fast:b"));
        // The recorded host is the one named in the request URL.
        assertEquals("cloud.example", server.requests("/test/slow").get(0).host);
    }
}
