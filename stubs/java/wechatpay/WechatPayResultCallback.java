// Stand-in for the WeChat Pay SDK client (not available here), written from the app's calls.
package wechatpay;

import payment.PayRequester;

/**
 * Pays an order with WeChat Pay; the result arrives in onPayResult (see {@link PayRequester}).
 */
public abstract class WechatPayResultCallback extends PayRequester {

    @Override
    protected String getChannel() {
        return "wechatpay";
    }
}
