/*
 * Carries one bidding topic's Title, Content and CTime as read-only strings.
 */
package com.ralderio.chaoshi.entity;

public class BiddingDetailsData {
    private String Title;
    private String Content;
    private String CTime;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getCTime() {
        return CTime;
    }

}
