/*
 * Runs Request subclasses against a local HttpServer whose one handler echoes the method, the raw
 * query and the body, so each assertion shows what went over the wire. Recorded keeps the success
 * body and the failure code, and run is called directly on the test thread.
 */
package com.landavo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

/**
 * A Request subclass run against a server on 127.0.0.1 that answers with what it received.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    HttpServer server;
    String base;

    static class Recorded extends Request {
        String body;
        int failure;

        Recorded(String url) {
            super(url);
        }

        Recorded(String url, HashMap<String, String> paramsMap) {
            super(url, paramsMap);
        }

        Recorded(String url, String... params) {
            super(url, params);
        }

        @Override
        public void onSuccess(String result) {
            body = result;
        }

        @Override
        public void onFailure(int code, String exception) {
            // The inherited onFailure still runs before the code is kept.
            super.onFailure(code, exception);
            failure = code;
        }
    }

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(received);
            }
            // The raw query is null when the url has none, and it prints as the word null.
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + received).getBytes("UTF-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getPostAndPlainGetReachTheServerAndAnswer() {
        Recorded get = new Recorded(base + "/q", "name", "a b", "level", "3");
        get.run();
        // The space is sent as +, and the trailing space stands for the empty GET body.
        assertEquals("GET name=a+b&level=3 ", get.body);

        HashMap<String, String> map = new HashMap<>();
        map.put("score", "10&more");
        Recorded post = new Recorded(base + "/p", map);
        post.run();
        // The & inside the value arrives as %26, and the POST carries no query.
        assertEquals("POST null score=10%26more", post.body);

        Recorded plain = new Recorded(base + "/");
        plain.run();
        // Without params no ? is added, so the query stays null.
        assertEquals("GET null ", plain.body);
    }

    @Test
    public void aNon2xxStatusAndAnUnreachablePortFail() throws Exception {
        Recorded missing = new Recorded(base + "/missing");
        missing.run();
        assertNull(missing.body);
        assertEquals(404, missing.failure);

        // With the server stopped the connection fails before any status comes back, so the code
        // must lie below the HTTP status range.
        server.stop(0);
        Recorded unreachable = new Recorded(base + "/");
        unreachable.run();
        assertNull(unreachable.body);
        assertTrue(unreachable.failure < 100);
    }
}
