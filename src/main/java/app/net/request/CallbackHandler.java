/*
 * Android Handler that turns a message into a ResultObserver call, chosen by its arg1 code.
 * Success delivers msg.obj cast to T, the two RequestTask error codes get fixed messages, and any
 * other code passes msg.obj as the error text. Its implicit no-arg Handler constructor binds it to
 * the looper of the thread that creates it.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

public class CallbackHandler<T> extends Handler {
    T result;
    private ResultObserver listener;
    private Class<T> valueType;

    public CallbackHandler(ResultObserver listener, Class<T> valueType) {
        this.listener = listener;
        this.valueType = valueType;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.arg1) {
            case ApiCommands.CODE_SUCCESS:
                result = (T) msg.obj;
                this.listener.onSuccess(result);
                break;
            case RequestTask.ERROR_CONNECT:
                this.listener.onError(RequestTask.ERROR_CONNECT, "连接服务器失败！请稍后重试.");
                break;
            case RequestTask.ERROR_RESPONSE:
                this.listener.onError(RequestTask.ERROR_RESPONSE, "连接服务器失败！");
                break;
            case ApiCommands.CODE_MESSAGE:
                String errorMsg = (String) msg.obj;
                this.listener.onMessage(errorMsg);
                // no break: the message is reported as an error as well
            default:
                // For any code not matched above, msg.obj has to be a String or null, or this cast
                // throws.
                String msgStr = (String) msg.obj;
                this.listener.onError(msg.arg1, msgStr);
                break;
        }
    }
}
