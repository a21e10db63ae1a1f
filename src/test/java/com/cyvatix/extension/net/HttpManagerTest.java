/*
 * Exercises HttpManager against an HttpServer started on the loopback address for each test. Each
 * test queues one answer per expected request in answers. The handler pops these in order and
 * records what it was sent in received. The system property sdk.server.base carries the server's
 * port, and the tests expect the manager's requests to arrive there. Callback results land in
 * result and appear only once awaitResult idles the main looper. Special-error values are polled
 * separately.
 */
package com.cyvatix.extension.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cyvatix.extension.common.utils.Md5Util;
import com.cyvatix.extension.net.interfaces.IHttpCallback;
import com.cyvatix.extension.net.manager.HttpManager;
import com.cyvatix.extension.net.models.HttpCode;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private HttpServer server;
    /**
     * Entries are "<status> <body>", consumed in FIFO order, one per request the manager makes,
     * retries included. They must be queued before request is called: an empty queue makes poll
     * return null, and the handler then throws without replying.
     */
    private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
    /**
     * Each entry is {request URI, body as UTF-8, AUTH6KW header}. String.valueOf turns a missing
     * header into the text "null" rather than null.
     */
    private final LinkedBlockingQueue<String[]> received = new LinkedBlockingQueue<>();
    /**
     * Set by the callback on the main looper and cleared by awaitResult, so each request's outcome
     * is read once.
     */
    private String[] result;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so no fixed port has to be available.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            received.add(new String[]{exchange.getRequestURI().toString(), body.toString("UTF-8"),
                    String.valueOf(exchange.getRequestHeaders().getFirst("AUTH6KW"))});
            // The limit of 2 splits only at the first space, so bodies with spaces stay whole:
            // "502 <html><body>Bad Gateway</body></html>" gives status 502 and the HTML page as
            // the body.
            String[] status = answers.poll().split(" ", 2); // "<status> <body>"
            byte[] answer = status[1].getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count. Chinese message text takes three bytes per
            // character, so a character count would cut the response short.
            exchange.sendResponseHeaders(Integer.parseInt(status[0]), answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("sdk.server.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Cleared so the port of this run does not leak into later test classes.
        System.clearProperty("sdk.server.base");
        server.stop(0);
    }

    /**
     * Failures store two elements and successes three, so Arrays.toString of a failure prints two
     * entries, as in "[REQUEST_CALLBACK_FAILED, <msg>]".
     */
    private final IHttpCallback callback = new IHttpCallback() {
        @Override
        public void onSuccess(HttpCode httpCode, String msg, String data) {
            // Both methods assert they run on the main thread, so a result handed over straight
            // from the HTTP thread would trip this assertion.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            result = new String[]{httpCode.name(), msg, data};
        }

        @Override
        public void onFailed(HttpCode httpCode, String msg) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            result = new String[]{httpCode.name(), msg};
        }
    };

    /** Runs the UI thread until the callback has its result. */
    private String[] awaitResult() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds: each round sleeps so the HTTP thread can
        // post, then idles the main looper to run what was posted. On timeout this returns null,
        // which the callers' Arrays.toString prints as "null".
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String[] answer = result;
        result = null;
        return answer;
    }

    /** The special-error callback runs on the HTTP thread after the result is posted: waits for it and takes its value. */
    private static String awaitSpecial(AtomicReference<String> special) throws InterruptedException {
        // Same 5-second cap, but with no looper idling, since this value is set directly rather
        // than posted.
        for (int i = 0; i < 500 && special.get() == null; i++) {
            Thread.sleep(10);
        }
        return special.getAndSet(null);
    }

    /**
     * Each pair splits at its first '=' only, so values may contain '='. A pair with no '=' (an
     * empty body included) throws ArrayIndexOutOfBoundsException, and a repeated key keeps its
     * last value.
     */
    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    @Test
    public void formRequestIsSignedAndItsAnswerReachesTheUiThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpManager http = new HttpManager(activity, "app1", "key1", "5.1.0").setChannelId("77");
        AtomicReference<String> special = new AtomicReference<>();
        http.setSpecialErrorCallback((code, msg, data) -> special.set(code + " " + msg));

        // A state.code of 1 counts as success. The "ok" in state does not reach the callback,
        // which gets an empty msg and the data object as text.
        answers.add("200 {\"state\":{\"code\":1,\"msg\":\"ok\"},\"data\":{\"uid\":\"42\"}}");
        HashMap<String, String> params = new HashMap<>();
        params.put("username", "player01");
        params.put("b", "2");
        http.request("https://api.example/", "sdk.user.login", params, callback);
        // Still null right after request returns, because the callback waits for the main looper.
        assertNull(result);
        assertEquals("[REQUEST_SUCCESS, , {\"uid\":\"42\"}]", java.util.Arrays.toString(awaitResult()));

        String[] sent = received.take();
        assertEquals("/", sent[0]);
        Map<String, String> fields = form(sent[1]);
        assertEquals("sdk.user.login", fields.get("service"));
        assertEquals("app1", fields.get("appid"));
        assertEquals("77", fields.get("channel"));
        // Only lengths are compared, because HashMap and JSONObject need not keep the same key
        // order, while the serialised length is the same in any order.
        assertEquals(new JSONObject(params).toString().length(), fields.get("data").length());
        // The sign is MD5 of the URL-encoded concatenation appid + service + params as key=value
        // joined by '&' (b before username) + app key.
        String signed = URLEncoder.encode("app1sdk.user.loginb=2&username=player01key1", "UTF-8");
        assertEquals(Md5Util.getMd5String(signed), fields.get("sign"));
        // A field missing from the form makes get return null, and the check then fails with a
        // NullPointerException.
        for (String device : new String[]{"udid", "brand", "model", "isWifi", "isEmulator", "androidVersion"}) {
            assertFalse(device, fields.get(device).isEmpty());
        }

        // A top-level code of 0 is a plain failure: the server's msg is passed on, and the
        // special-error callback stays untouched.
        answers.add("200 {\"code\":0,\"msg\":\"密码错误\",\"data\":\"\"}");
        http.request("https://api.example/", "sdk.user.login", params, callback);
        assertEquals("[REQUEST_CALLBACK_FAILED, 密码错误]", java.util.Arrays.toString(awaitResult()));
        assertNull(special.get());

        // Same shape as the previous answer, but this msg text turns it into
        // REQUEST_TOKEN_VERIFICATION. The callback gets an empty msg, and the text goes to the
        // special-error callback.
        answers.add("200 {\"code\":0,\"msg\":\"令牌校验失败\",\"data\":\"\"}");
        http.request("https://api.example/", "sdk.user.login", params, callback);
        assertEquals("[REQUEST_TOKEN_VERIFICATION, ]", java.util.Arrays.toString(awaitResult()));
        assertEquals("REQUEST_TOKEN_VERIFICATION 令牌校验失败", awaitSpecial(special));

        // A status of 401 inside the body gives REQUEST_CALLBACK_ERROR. The callback's msg is then
        // a JSON text whose msg field holds the server's message.
        answers.add("200 {\"code\":0,\"status\":401,\"msg\":\"请重新登录\",\"data\":\"x\"}");
        http.request("https://api.example/", "sdk.user.login", params, callback);
        String[] forced = awaitResult();
        assertEquals("REQUEST_CALLBACK_ERROR", forced[0]);
        assertEquals("请重新登录", new JSONObject(forced[1]).getString("msg"));
        assertEquals("REQUEST_CALLBACK_ERROR 请重新登录", awaitSpecial(special));
    }

    @Test
    public void aServerErrorWithAPageIsRetried() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpManager http = new HttpManager(activity, "app1", "key1", "5.1.0");
        answers.add("502 <html><body>Bad Gateway</body></html>");
        answers.add("200 {\"state\":{\"code\":1,\"msg\":\"ok\"},\"data\":{\"uid\":\"42\"}}");
        http.request("https://api.example/", "sdk.user.login", new HashMap<>(), callback);
        assertEquals("[REQUEST_SUCCESS, , {\"uid\":\"42\"}]", java.util.Arrays.toString(awaitResult()));
        // received is not drained in this test, so its size counts every request made: the 502 and
        // the retry.
        assertEquals(2, received.size());
    }

    @Test
    public void jsonRequestCarriesTheDeviceFieldsAndTheAuthHeader() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpManager http = new HttpManager(activity, "app1", "key1", "5.0.0");
        answers.add("200 {\"code\":1,\"msg\":\"\",\"data\":\"done\"}");
        JSONObject body = new JSONObject().put("sdkChannelID", 3);
        // The second argument is the path that the AUTH6KW signature is built from.
        http.request("https://usinit.mergesdk.example/usinit/app1/3/0", "usinit/app1/3/0", body, callback);
        assertEquals("[REQUEST_SUCCESS, , done]", java.util.Arrays.toString(awaitResult()));

        String[] sent = received.take();
        assertEquals("/usinit/app1/3/0", sent[0]);
        JSONObject json = new JSONObject(sent[1]);
        assertEquals(3, json.getInt("sdkChannelID"));
        assertEquals("5.0.0", json.getString("usGameVersion"));
        // This JSON body carries a different set of device keys from the form request. optString
        // with a null fallback yields null only for a missing key.
        for (String device : new String[]{"udid", "brand", "model", "networkType", "isSimulator", "romType"}) {
            assertNotNull(device, json.optString(device, null));
        }
        // The header is MD5 of the path argument, the exact body text received and the app key,
        // joined with no separators.
        assertEquals(Md5Util.getMd5String("usinit/app1/3/0" + sent[1] + "key1"), sent[2]);
    }
}
