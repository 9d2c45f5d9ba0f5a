/*
 * Callback that receives an integer progress value.
 */
package com.ralderio.chaoshi.service;

/**
 * 进度监听
 */
public interface ProgressListener {
    void onProgress(int progress);
}
