package app.net.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.net.api.ResponseHandler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Status codes and streams passed in are handed to the main thread before subclasses see them.
 */
public abstract class BaseResponseHandler implements ResponseHandler {


    Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // arg1 0 means obj is a stream; arg1 1 means arg2 is a status code.
            switch (msg.arg1) {
                case 0:
                    handleStream((InputStream) msg.obj);
                    break;
                case 1:
                    int errorCode = msg.arg2;
                    onStatus(errorCode);
                    break;
            }
            return false;
        }
    });

    @Override
    public void handleBytes(byte[] bytes) {
        try {
            // UTF-8 is always supported, so the catch cannot be reached in practice.
            handleString(new String(bytes, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stream is read later on the main thread, not on the caller's thread.
     */
    public void deliverStream(InputStream is) {
        Message msg = new Message();
        msg.arg1 = 0;
        msg.obj = is;
        uiHandler.sendMessage(msg);
    }

    public abstract void onStatus(int status);

    @Override
    public void handleStream(InputStream is) {
        // Reads in chunks of up to 100 bytes until the end of the stream and copies into a new
        // array each time; chunks of 100, 100 and 50 give arrays of 100, 200 and 250 bytes. An
        // empty body gives an empty array.
        int buffSize = 100;// 缓存大小
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] hasReadContent = new byte[0];
        byte[] buffer = new byte[buffSize];

        int len;
        try {
            while ((len = bis.read(buffer)) >= 0) {
                byte[] all = new byte[hasReadContent != null ? hasReadContent.length + len : len];
                // 将原有的数据取出
                if (hasReadContent != null) {
                    System.arraycopy(hasReadContent, 0, all, 0, hasReadContent.length);
                }
                // 将新读的读取
                System.arraycopy(buffer, 0, all, hasReadContent != null ? hasReadContent.length : 0, len);
                hasReadContent = all;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A body broken off while it is read is reported as a network failure, not passed on.
            handleCode(HttpClient.ERROR_NETWORK);
            return;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
            }
        }
        // Runs after the stream is closed and the whole body has been read.
        handleBytes(hasReadContent);
    }

    @Override
    public void handleCode(int code) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = code;
        uiHandler.sendMessage(msg);
    }
}
