/*
 * Receives a command's outcome, either as a parsed ApiResponse or as a bare integer code.
 */
package app.net.api;

import app.net.request.ApiResponse;

public interface CommandCallback {
    void onResponse(ApiResponse response);

    void onCode(int code);
}
