/*
 * Implemented by objects that accept a ProgressListener to report progress to.
 */
package com.ralderio.chaoshi.service;

/**
 * 进度监听容器
 */
public interface ProgressListenerHolder {
    void setProgressListener(ProgressListener progressListener);
}
