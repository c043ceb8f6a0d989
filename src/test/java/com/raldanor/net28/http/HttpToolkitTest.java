package com.raldanor.net28.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;
import com.raldanor.net28.PuddingException;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpToolkitTest {

    private static final List<NameValuePair> FORM = Arrays.asList(
            new BasicNameValuePair("requestType", "AES"), new BasicNameValuePair("requestData", "a+b/c=d&e f"));

    /** The form and headers reach a loopback server, whose answer and headers are read back. */
    @Test
    public void postsAFormAndReadsTheAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            Map<String, String> fields = new TreeMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            fields.put("userUnit", ex.getRequestHeaders().getFirst("userUnit"));
            byte[] body = new com.google.gson.Gson().toJson(fields).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("X-Fields", String.valueOf(fields.size()));
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            ArrayList<BasicHeader> headers = new ArrayList<>(Arrays.asList(new BasicHeader("userUnit", "phone 1")));
            Response response = HttpToolkit.doPostAllAndHeader(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/api", FORM, headers);
            assertEquals(Arrays.asList("3"), response.getHeaders().get("X-fields"));
            Map<String, String> echoed = HttpToolkit.dataSwitch(response.getBody(), new TypeToken<Map<String, String>>() {}.getType());
            assertEquals("{requestData=a+b/c=d&e f, requestType=AES, userUnit=phone 1}", new TreeMap<>(echoed).toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void nothingListening() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try {
            HttpToolkit.doPostAll("http://127.0.0.1:" + port + "/api", FORM, null);
            fail();
        } catch (PuddingException e) {
            assertEquals(PuddingException.TIMEOUT_ERROR, e.getMessage());
        }
    }
}
