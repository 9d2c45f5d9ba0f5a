// Stand-in for Tencent's QQ open SDK (com.tencent.tauth), which cannot be had here; written from
// the app's calls (ShareAppActivity).
package com.tencent.tauth;

/**
 * Told how a QQ request ended.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
