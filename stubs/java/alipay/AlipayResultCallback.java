// Stand-in for the Alipay SDK client (not available here), written from the app's calls.
package alipay;

import payment.PayRequester;

/**
 * Pays an order with Alipay; the result arrives in onPayResult (see {@link PayRequester}).
 */
public abstract class AlipayResultCallback extends PayRequester {

    @Override
    protected String getChannel() {
        return "alipay";
    }
}
