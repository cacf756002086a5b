/*
 * Checks that ApiService sends signed, user-tagged requests to a local HTTP server and hands the
 * parsed answers to callbacks on the Android main thread. setUp starts an in-process HttpServer on
 * a free loopback port, points the "api.base.url" system property at it, and stores a user id and
 * secret in AppSettings. tearDown stops the server and restores the property. The handler records
 * each request's parameters by path in a shared map, which the test reads once both callbacks have
 * fired. Recorder notes which callback ran, its value, and whether it ran on the main looper.
 */
package com.valbeza.app.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.util.AppSettings;
import com.valbeza.common.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private HttpServer server;
    /**
     * Holds the property's value from before setUp, or null if it was unset, so tearDown can put
     * back exactly what other tests expect.
     */
    private String previousBaseUrl;
    /** Parameters of each request, by path. */
    private final Map<String, Uri> requests = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back through getAddress; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" catches every path, so both the GET and the POST land in this
        // handler.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                // A POST carries its form-encoded pairs in the body instead of the query, so the
                // body replaces the query and both are parsed the same way.
                if ("POST".equals(exchange.getRequestMethod())) {
                    query = readAll(exchange.getRequestBody());
                }
                String path = exchange.getRequestURI().getPath();
                requests.put(path, Uri.parse("http://x/?" + query));
                // Only /home/info gets a success payload (error 0), and every other path gets
                // error 1 with a message, which is how the login call is made to fail.
                String answer = path.equals("/home/info") ? "{\"error\":0,\"code\":1}"
                        : "{\"error\":1,\"message\":\"Unknown user\"}";
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                // The length sent is the byte count of the UTF-8 body, so it matches what is
                // written even for non-ASCII text.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        previousBaseUrl = System.getProperty("api.base.url");
        // Uses the real port the server was given, because it is only known after the server is
        // created.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
        // AppSettings is initialised with the application before the puts; the stored user id and
        // secret are what the assertions later expect to find in the requests.
        AppSettings.init(RuntimeEnvironment.getApplication());
        AppSettings.putString("userId", "u-17");
        AppSettings.putString("secret", "s3cret");
    }

    @After
    public void tearDown() {
        server.stop(0);
        if (previousBaseUrl == null) {
            System.clearProperty("api.base.url");
        } else {
            System.setProperty("api.base.url", previousBaseUrl);
        }
    }

    @Test
    public void answersReachTheCallbacksOnTheMainThread() throws Exception {
        Recorder home = new Recorder();
        Recorder login = new Recorder();
        ApiService.getHomeInfo(home);
        // A null value (no picture) is left out of the form.
        ApiService.login("fb-1", "Ann Lee", null, login);
        // Waits up to 10 s, sleeping 20 ms so the HTTP threads can work and then idling the main
        // looper so posted callbacks run; the loop ends as soon as each recorder has at least one
        // call.
        long deadline = System.currentTimeMillis() + 10000;
        while ((home.calls == 0 || login.calls == 0) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one call per recorder, so a callback delivered twice would fail here.
        assertEquals(1, home.calls);
        assertEquals(1, home.success.optInt("code"));
        assertNull(home.failure);
        assertEquals(1, login.calls);
        assertEquals("Unknown user", login.failure);
        assertNull(login.success);
        assertTrue(home.onMainThread && login.onMainThread);

        Uri get = requests.get("/home/info");
        // The expected hash is sha1ThenMd5 of apikey, ":#:", seed, ":&:" and the stored secret,
        // with apikey and seed read back from the request itself, so the check does not depend on
        // the seed's value.
        assertEquals(Md5Util.sha1ThenMd5(get.getQueryParameter("apikey") + ":#:" + get.getQueryParameter("seed")
                + ":&:s3cret"), get.getQueryParameter("hash"));
        assertEquals("u-17", get.getQueryParameter("userId"));
        Uri post = requests.get("/first/login");
        assertEquals("Ann Lee", post.getQueryParameter("username"));
        assertEquals("u-17", post.getQueryParameter("userId"));
        assertFalse(post.getQueryParameterNames().contains("imgUrl"));
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and decodes the bytes as UTF-8; the loop
     * stops when read returns 0 or -1.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Either callback raises calls, so one count shows a single delivery; success and failure stay
     * null for the path that did not run, and onMainThread holds the result of the last callback.
     */
    private static class Recorder extends ResultCallback<JSONObject, String> {
        int calls;
        JSONObject success;
        String failure;
        boolean onMainThread;

        @Override
        public void onSuccess(JSONObject result) {
            calls++;
            success = result;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(String error) {
            calls++;
            failure = error;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }
}
