package frame;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import presenter.AdPresenter;

/**
 * Follows the links of a shop web page the way the app opens ad links (LinkLoader): product, list
 * and topic links open in the app, other pages load in the same web view.
 */
public class AppWebViewClient extends WebViewClient {

    private final Activity activity;
    private final AdPresenter presenter;

    public AppWebViewClient(Activity activity, AdPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        new LinkLoader(activity, presenter, url, view.getTitle()) {
            @Override
            protected void onLinkLoaded(String url, String title) {
                view.loadUrl(url);
            }
        };
        return true;
    }
}
