// Stand-in for Tencent's WeChat SDK (com.tencent.mm.sdk), which cannot be had here; written from
// the app's calls (ShareAppActivity).
package com.tencent.mm.sdk.modelmsg;

/**
 * A web page carried by a WeChat message.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
