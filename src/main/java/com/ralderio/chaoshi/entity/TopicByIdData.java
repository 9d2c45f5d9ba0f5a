/*
 * Holds one topic's Title, Content and CTime as plain strings with getters and setters. Setters do
 * no checks, so any value, null included, is stored as given.
 */
package com.ralderio.chaoshi.entity;

public class TopicByIdData {

    private String Title;
    private String Content;
    private String CTime;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCTime() {
        return CTime;
    }

    public void setCTime(String CTime) {
        this.CTime = CTime;
    }
}
