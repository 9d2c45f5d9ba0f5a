// Stand-in for the payment SDK client (Alipay, WeChat Pay; not available here), written from the app's calls.
package payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Pays one order through a pay channel and reports the result to {@link #onPayResult} on the main
 * thread, never during the pay call itself. No payment is made here: every payment answers
 * {@link #STATUS_CANCELLED} (unpaid) unless a test has set another answer with
 * {@link #setAnswer}.
 */
public abstract class PayRequester {

    /** Paid. */
    public static final int STATUS_PAID = 0;
    /** The payment failed; the message says why. */
    public static final int STATUS_FAILED = 1;
    /** Paid, the channel is still confirming it. */
    public static final int STATUS_CONFIRMING = 2;
    /** The buyer left the payment; nothing was paid. */
    public static final int STATUS_CANCELLED = 3;
    /** The channel could not be reached. */
    public static final int STATUS_NETWORK_ERROR = 4;
    /** Any other result of the channel; the message says which. */
    public static final int STATUS_OTHER = 5;
    /** The payment could not be started; the message says why. */
    public static final int STATUS_NOT_STARTED = 6;

    private static final String CANCELLED_MESSAGE = "支付已取消";

    private static int answerStatus = STATUS_CANCELLED;
    private static String answerMessage = CANCELLED_MESSAGE;
    private static String lastChannel;
    private static int lastOrderId;

    /**
     * For tests: the answer of every following payment, until {@link #resetAnswer}.
     */
    public static synchronized void setAnswer(int payStatus, String message) {
        answerStatus = payStatus;
        answerMessage = message;
    }

    /**
     * Back to the stand-in's own answer: cancelled, unpaid.
     */
    public static synchronized void resetAnswer() {
        setAnswer(STATUS_CANCELLED, CANCELLED_MESSAGE);
    }

    /** The channel of the last payment started ("alipay", "wechatpay"), or null. */
    public static synchronized String getLastChannel() {
        return lastChannel;
    }

    /** The order ID of the last payment started, or 0. */
    public static synchronized int getLastOrderId() {
        return lastOrderId;
    }

    /**
     * The channel this requester pays through.
     */
    protected abstract String getChannel();

    /**
     * Starts paying the order; type comes back unchanged in onPayResult.
     */
    public void pay(int orderId, Activity activity, final int type) {
        final int status;
        final String message;
        synchronized (PayRequester.class) {
            lastChannel = getChannel();
            lastOrderId = orderId;
            status = answerStatus;
            message = answerMessage;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPayResult(type, status, message);
            }
        });
    }

    /**
     * The result of a payment: one of the STATUS_ values, and the channel's message.
     */
    public abstract void onPayResult(int type, int payStatus, String msg);
}
