package request;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.net.api.CommandCallback;
import app.net.request.ApiCommands;
import app.net.request.ApiResponse;
import app.net.request.CallbackHandler;
import app.net.request.RequestTask;
import app.net.request.ResultObserver;
import app.view.BaseCallback;

/**
 * Turns a command's answer into the caller's result class and reports it on the thread that made
 * this callback: onSuccess for code 0, onFailure with the code and its text otherwise. A
 * login-required answer (code 5) also opens the login screen of the view, naming the command.
 */
public abstract class ResponseCallback<T> implements CommandCallback, ResultObserver<T> {

    private final BaseCallback view;
    private final Class<T> type;
    private final CallbackHandler<T> handler;
    private String commandName;

    public ResponseCallback(BaseCallback view, Class<T> type) {
        this.view = view;
        this.type = type;
        this.handler = new CallbackHandler<T>(this, type);
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String msg);

    @Override
    public void onResponse(ApiResponse response) {
        commandName = response.getCommandName();
        Message msg = handler.obtainMessage();
        msg.arg1 = response.getErrorCode();
        if (msg.arg1 != ApiCommands.CODE_SUCCESS) {
            msg.obj = response.getErrorMessage();
        } else {
            try {
                msg.obj = new Gson().fromJson(response.getData(), type);
            } catch (JsonParseException e) {
                e.printStackTrace();
                msg.arg1 = RequestTask.ERROR_RESPONSE;
            }
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onCode(int code) {
        Message msg = handler.obtainMessage();
        msg.arg1 = code;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(int code, String msg) {
        onFailure(code, msg);
    }

    @Override
    public void onMessage(String msg) {
        view.startLoginActivity(commandName);
    }
}
