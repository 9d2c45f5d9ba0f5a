/*
 * Background thread that sends a "ConfirmReceivedMessage" call through MessageSender for each
 * queued message ID. Callers add IDs with enqueue and can withdraw them with dequeue before they
 * are sent. run takes IDs from a priority queue, so the smallest pending ID goes first. While the
 * connection is not in the Connected state, each taken ID is put back and the thread waits one
 * second. quit ends the loop by setting the stop flag, dropping the connection and sender, and
 * interrupting a blocked take or sleep.
 */
package com.ralderio.chaoshi.service;

import util.LogUtils;

import status.ConnectionState;

import messaging.MessageConnection;
import messaging.MessageSender;
import messaging.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Sends confirmations for received messages in the background
 * 在后台发送消息已收到的确认
 */
public class MessageConfirmThread extends Thread {

    /**
     * Volatile so run sees the value that quit sets from another thread. An interrupt ends the
     * loop only when this flag is already true.
     */
    private volatile boolean stopped = false;
    private MessageSender messageClient;
    /**
     * PriorityBlockingQueue orders elements by natural ordering, so every ID must be Comparable
     * with the others. Adding one that is not throws ClassCastException.
     */
    private final BlockingQueue<Object> pendingMessages;
    private MessageConnection connection;

    public MessageConfirmThread(final MessageConnection connection,final MessageSender messageClient) {
        this.connection = connection;
        this.messageClient = messageClient;
        pendingMessages = new PriorityBlockingQueue<Object>();
    }

    /**
     * Add a message ID for confirmation
     * 添加消息ID到确认列表
     *
     * @param messageId message ID
     */
    public synchronized void enqueue(final Object messageId) {
        pendingMessages.add(messageId);
    }

    /**
     * Remove a message ID from the queue
     * 从队列中删除消息ID
     *
     * @param messageId message ID
     */
    public synchronized void dequeue(final Object messageId) {
        // Removes at most one matching entry. An ID that run has already taken is not affected.
        pendingMessages.remove(messageId);
    }


    /**
     * Stop the thread
     * 结束线程
     */
    public void quit() {
        // The flag is set before interrupt so that the InterruptedException handler in run sees it
        // and breaks.
        stopped = true;
        messageClient = null;
        connection = null;
        interrupt();
    }

    @Override
    public void run() {

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {

            try {
                // Blocks until an ID is available. The interrupt from quit wakes it.
                Object messageId = pendingMessages.take();
                // When not connected, the taken ID is put back and sent once the connection is up.
                if (connection != null && connection.getStateTracker().getState() == ConnectionState.Connected &&
                        messageClient != null) {
                    List<Object> params = new ArrayList<>();
                    params.add(messageId);
                    // The callback only logs the outcome. The ID is not put back if the call fails
                    // or reports false.
                    messageClient.invoke("ConfirmReceivedMessage", params, new ResultCallback() {
                        @Override
                        public void onResult(boolean result, String errorMsg) {
                            LogUtils.log("MessageService", "ConfirmReceivedMessage OnResult " + result + errorMsg);
                        }

                        @Override
                        public void onError(Exception ex) {
                          LogUtils.log("MessageService", "ConfirmReceivedMessage Exception" + ex.toString());
                        }
                    });
                } else {
                    pendingMessages.add(messageId);
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                // An interrupt without a prior quit is ignored, and the loop goes on to take the
                // next ID.
                if (stopped) {
                    break;
                }
            } catch (Exception e) {
                LogUtils.log("MessageService", "ConfirmReceivedMessage Exception" + e.toString());
            }
        }

    }
}
