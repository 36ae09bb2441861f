package com.dorvetec.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The backend stand-in over plain HTTP: sign-in checks the password, other calls the token. */
public class BackendStandInTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void signInRefusesWrongPasswordAndTokenGuardsCalls() throws IOException {
        Reply wrong = call("POST", "auth/sign-in", null,
                "{\"email\":\"sam.tester@example.com\",\"password\":\"wrong\"}");
        assertEquals(401, wrong.code);
        assertEquals("Wrong e-mail or password", wrong.json.get("error").getAsString());
        assertEquals(401, call("GET", "notifications", "no-such-token", null).code);

        Reply right = call("POST", "auth/sign-in", null,
                "{\"email\":\"sam.tester@example.com\",\"password\":\"Password1\"}");
        assertEquals(200, right.code);
        assertEquals("standard", right.json.getAsJsonObject("data").get("plan").getAsString());
        String token = right.json.get("token").getAsString();

        assertEquals(200, call("PUT", "notifications/1/read", token, null).code);
        assertEquals(1, backend.find("notifications", "id", 1).get("isView").getAsInt());
        assertEquals(3, call("GET", "notifications", token, null).json.getAsJsonArray("data").size());

        call("POST", "auth/sign-out", token, null);
        assertEquals(401, call("GET", "notifications", token, null).code);
    }

    private Reply call(String method, String path, String token, String body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        http.setRequestMethod(method);
        if (token != null) {
            http.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        Reply reply = new Reply();
        reply.code = http.getResponseCode();
        try (InputStream in = reply.code < 400 ? http.getInputStream() : http.getErrorStream()) {
            reply.json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        assertTrue(reply.json.has("status"));
        return reply;
    }

    private static final class Reply {
        int code;
        JsonObject json;
    }
}
