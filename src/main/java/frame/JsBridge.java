package frame;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import widget.TitleBar;

/**
 * The object a shop web page reaches as "android". The page may name its title: it goes to the
 * screen's title bar, if one was set, and to the callback, if one was set.
 */
public class JsBridge {

    private TitleBar titleBar;
    private ValueCallback<String> callback;

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void setCallback(ValueCallback<String> callback) {
        this.callback = callback;
    }

    /**
     * Called by the page (on a background thread); the title bar is changed on its own thread.
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        if (titleBar != null) {
            titleBar.post(new Runnable() {
                @Override
                public void run() {
                    titleBar.setTitle(title);
                }
            });
        }
        if (callback != null) {
            callback.onReceiveValue(title);
        }
    }
}
