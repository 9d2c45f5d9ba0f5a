// Stand-in for Tencent's QQ open SDK (com.tencent.tauth), which cannot be had here; written from
// the app's calls (ShareAppActivity, which only names the type). The stand-in reports no errors.
package com.tencent.tauth;

/**
 * An error of a QQ request.
 */
public class UiError {
}
