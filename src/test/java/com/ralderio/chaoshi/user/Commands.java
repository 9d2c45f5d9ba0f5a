/*
 * Sends one request through the app's HttpRequester and blocks, by idling StandInServer, until its
 * callback runs, then returns the decoded answer or throws the failure as an AssertionError.
 */
package com.ralderio.chaoshi.user;

import app.net.request.BaseRequest;
import app.net.request.StandInServer;
import model.HttpRequester;
import request.ResponseCallback;

/** Sends a command through the app's requester (to set up or read the stand-in's state). */
final class Commands {
    private Commands() {
    }

    static <T> T send(BaseRequest request, Class<T> type) throws Exception {
        // Slot 0 takes the answer; slot 1 stays null until a callback runs, then holds true or the
        // failure.
        final Object[] result = new Object[2];
        new HttpRequester().send(request, new ResponseCallback<T>(null, type) {
            public void onSuccess(T t) { result[0] = t; result[1] = true; }
            public void onFailure(int code, String msg) { result[1] = new AssertionError(code + " " + msg); }
            public void onMessage(String msg) { }
        });
        StandInServer.idleUntil(() -> result[1] != null);
        if (result[1] instanceof AssertionError) throw (AssertionError) result[1];
        return type.cast(result[0]);
    }
}
