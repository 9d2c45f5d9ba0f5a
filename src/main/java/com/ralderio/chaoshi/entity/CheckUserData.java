/*
 * Holds the ErrorCode and ErrorMessage of the seller check; both are read-only.
 */
package com.ralderio.chaoshi.entity;

/**
 * 判断用户是否是卖家 的 javaBean 类
 */
public class CheckUserData {
    public int getErrorCode() {
        return ErrorCode;
    }

    private int ErrorCode;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    private String ErrorMessage;
}
