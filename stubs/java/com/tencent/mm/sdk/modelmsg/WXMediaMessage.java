// Stand-in for Tencent's WeChat SDK (com.tencent.mm.sdk), which cannot be had here; written from
// the app's calls (ShareAppActivity).
package com.tencent.mm.sdk.modelmsg;

/**
 * A message for WeChat: title, description, thumbnail and the media object it carries.
 */
public class WXMediaMessage {

    public String title;

    public String description;

    public byte[] thumbData;

    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * What a message carries (a web page, ...).
     */
    public interface IMediaObject {
    }
}
