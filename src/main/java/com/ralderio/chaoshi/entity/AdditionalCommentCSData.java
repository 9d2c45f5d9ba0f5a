/*
 * Carries a follow-up comment: setters fill EvID, ExtType, ExtId and Content, but only EvID and
 * Content can be read back. Two instances are equal exactly when their EvID values match, so
 * collections treat entries that share an EvID as the same comment.
 */
package com.ralderio.chaoshi.entity;

/**
 * 添加追加评语 的 javaBean 类
 */
public class AdditionalCommentCSData {
    /**
     * 采购商品 唯一ID
     */
    private int EvID;
    /**
     * 评论类型
     */
    private int ExtType;
    /**
     * 评论对象ID
     */
    private int ExtId;
    /**
     * 评论内容
     */
    private String Content;

    public void setEvID(int evID) {
        EvID = evID;
    }

    public void setExtType(int extType) {
        ExtType = extType;
    }

    public void setExtId(int extId) {
        ExtId = extId;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getEvID() {
        return EvID;
    }

    public String getContent() {
        return Content;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof AdditionalCommentCSData)
        {
            // Only EvID is compared; the type, target and text play no part in equality.
            return this.getEvID() == ((AdditionalCommentCSData) obj).getEvID();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every instance gets the same constant, so equal objects always have equal hashes and
        // hash-based sets rely on equals to tell entries apart.
        return 0;
    }
}
