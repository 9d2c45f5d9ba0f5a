// Stand-in for the Allinpay SDK client (not available here), written from the app's calls.
package allinpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an Allinpay payment: opens the pay screen ({@link PayActivity}) for a result with request
 * code {@link #REQUEST_CODE}. The result's extra "result" is a JSON object whose "allinpay_pay_res"
 * is "allinpay_pay_success" for a paid order. No payment is made here: the pay screen answers
 * unpaid ({@link #RESULT_CANCELLED}) unless a test has set another answer with {@link #setAnswer}.
 */
public final class PayLauncher {

    public static final int REQUEST_CODE = 1356;

    public static final String RESULT_SUCCESS = "allinpay_pay_success";

    public static final String RESULT_CANCELLED = "allinpay_pay_cancel";

    static final String EXTRA_PAY_DATA = "pay_data";

    static final String EXTRA_MODE = "mode";

    private static String answer = RESULT_CANCELLED;
    private static String lastPayData;

    private PayLauncher() {
    }

    /**
     * For tests: the "allinpay_pay_res" of every following payment, until {@link #resetAnswer}.
     */
    public static synchronized void setAnswer(String payResult) {
        answer = payResult;
    }

    /**
     * Back to the stand-in's own answer: cancelled, unpaid.
     */
    public static synchronized void resetAnswer() {
        answer = RESULT_CANCELLED;
    }

    /** The trade data of the last payment started, or null. */
    public static synchronized String getLastPayData() {
        return lastPayData;
    }

    static synchronized String answer() {
        return answer;
    }

    /**
     * Opens the pay screen with the signed trade data (JSON text); mode selects the server.
     */
    public static void launch(Activity activity, String payData, String mode) {
        synchronized (PayLauncher.class) {
            lastPayData = payData;
        }
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(EXTRA_PAY_DATA, payData);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
