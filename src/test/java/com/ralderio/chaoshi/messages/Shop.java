package com.ralderio.chaoshi.messages;

import static app.net.request.StandInServer.idleUntil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.net.request.BaseRequest;
import app.net.request.HttpClient;
import app.net.request.StandInServer;
import model.HttpRequester;
import request.ResponseCallback;
import shopserver.ShopServer;

/** What the messages tests ask of the stand-in: a command's answer, and a shop's chat message. */
final class Shop {
    private static String shared;

    /** Points the app at a stand-in of the test's own, with the buyer logged in, so that the test may empty or drop it. */
    static ShopServer own() throws Exception {
        StandInServer.start();
        shared = System.getProperty(HttpClient.SERVER_PROPERTY);
        ShopServer server = new ShopServer();
        server.start(0);
        System.setProperty(HttpClient.SERVER_PROPERTY, server.baseUrl());
        StandInServer.login();
        return server;
    }

    /** Stops the test's own stand-in and points the app at the shared one again. */
    static void back(ShopServer server) {
        server.stop();
        System.setProperty(HttpClient.SERVER_PROPERTY, shared);
    }

    /** Sends the request as the app does and returns the answer's data (fails on an error code). */
    static <T> T ask(BaseRequest request, Class<T> type) {
        Object[] answer = new Object[1];
        new HttpRequester().send(request, new ResponseCallback<T>(null, type) {
            public void onSuccess(T data) { answer[0] = data; }
            public void onFailure(int code, String msg) { answer[0] = new AssertionError(code + " " + msg); }
        });
        try {
            idleUntil(() -> answer[0] != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (answer[0] instanceof AssertionError) throw (AssertionError) answer[0];
        return type.cast(answer[0]);
    }

    /** A shop's contact (IMUID from) sends the seeded buyer a chat message; returns {MessageGuid, DeliveryTag, Delivered}. */
    static JsonObject message(String from, String text) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty(HttpClient.SERVER_PROPERTY)
                + "/hub/shop-message").openConnection();
        http.setDoOutput(true);
        JsonObject body = new JsonObject();
        body.addProperty("To", "13800000000");
        body.addProperty("From", from);
        body.addProperty("Message", text);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
