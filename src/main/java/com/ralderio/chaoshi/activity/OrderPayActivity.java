/*
 * Shows the payment screen for one order and pays it by Alipay, WeChat or Allinpay. On start, the
 * order GUID and/or ID from the intent or from saved state go to the presenter. The presenter
 * answers through showPayInfo, showLoadError, onAllinPayParams or showErrorToast. showPayInfo
 * keeps the OrderPay and shows only the pay methods its bit flags allow. The pay button then
 * either calls a PayRequester, whose onPayResult picks a dialog, or asks for Allinpay parameters,
 * signs them and launches Allinpay, whose outcome returns through onActivityResult.
 */
package com.ralderio.chaoshi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.OrderPay;
import com.ralderio.chaoshi.json.AllinPayParaSC;
import com.ralderio.chaoshi.view.OneButtonDialog;
import com.ralderio.chaoshi.view.TwoButtonDialog;

import app.presenter.impl.OrderPayPresenterImpl;

import app.view.OrderPayView;

import allinpay.PayLauncher;

import util.PriceFormatter;
import util.ToastUtil;

import presenter.OrderPayPresenter;

import widget.TitleBar;

import payment.PayRequester;

import alipay.AlipayResultCallback;

import wechatpay.WechatPayResultCallback;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayActivity extends BaseMVPActivity implements View.OnClickListener, OrderPayView
{

  private LinearLayout networkErrorLayout;

  private TextView orderNumberText;

  private TextView goodsMoneyText;

  private TextView freightText;

  private TextView discountText;

  private TextView payMoneyText;

  private RadioButton tonglianPayRadio;

  private RadioButton wechatPayRadio;

  private RadioButton alipayRadio;

  /**
   * Set only by showPayInfo with a non-null value; the pay button, the retry dialog and the
   * success dialog all read its order ID, so they rely on the pay info having loaded.
   */
  private OrderPay orderPay;

  private OrderPayPresenter presenter;

  private ScrollView scrollView;

  /**
   * Holds the Alipay or WeChat requester from the last pay tap and is set to null on the Allinpay
   * path; the retry dialog uses that null to choose between paying again and fetching Allinpay
   * parameters again.
   */
  PayRequester payRequester;

  /**
   * The three dialogs are built on first use and then reused, with icon and message set again on
   * each show.
   */
  private TwoButtonDialog retryDialog;

  private OneButtonDialog successDialog;

  private OneButtonDialog noticeDialog;

  /**
   * 订单GUID
   */
  public static final String ORDER_GUID_KEY = "para_order_guid";

  /**
   * 订单ID
   */
  public static final String ORDER_ID_KEY = "para_order_id";

  /**
   * 订单GUID
   */
  private String orderGuid;

  /**
   * 订单ID
   */
  private int orderId;

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putString(ORDER_GUID_KEY, orderGuid);
      outState.putInt(ORDER_ID_KEY, orderId);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null && (savedInstanceState.containsKey(ORDER_GUID_KEY)
        || savedInstanceState.containsKey(ORDER_ID_KEY))) {
      // The OrderPay itself is not saved, so a restore fetches the pay info again from the
      // presenter.
      orderGuid = savedInstanceState.getString(ORDER_GUID_KEY);
      orderId = savedInstanceState.getInt(ORDER_ID_KEY);
      showLoadingMessage("");
      presenter.requestPayInfo(orderGuid, orderId);
    } else {
      // 订单唯一标识、订单ID至少要携带一样，否则无法展示订单支付信息
      ToastUtil.show(this, "");
      finish();
    }
  }

  @Override
  public void createPresenters() {
    presenter = new OrderPayPresenterImpl(this);
  }

  @Override
  public void initTitleBar() {
    TitleBar titleBar = new TitleBar(this);
    setTitleBar(titleBar);
    titleBar.setTitle("");
    titleBar.showBackButton();
    titleBar.hideRightButton();
  }

  @Override
  public void initData() {

  }

  @Override
  public void initView() {
    setContentLayout(R.layout.order_pay);
    scrollView = findViewById(R.id.order_pay_scroll_view);
    orderNumberText = findViewById(R.id.order_pay_order_number);
    goodsMoneyText = findViewById(R.id.order_pay_order_goods_money);
    freightText = findViewById(R.id.order_pay_order_freight);
    discountText = findViewById(R.id.order_pay_order_discount_money);
    payMoneyText = findViewById(R.id.order_pay_money);
    networkErrorLayout = findViewById(R.id.result_network_error);
    alipayRadio = findViewById(R.id.order_alipay_way_radio_button);
    wechatPayRadio = findViewById(R.id.order_wechatpay_way_radio_button);
    tonglianPayRadio = findViewById(R.id.order_tonglianpay_way_radio_button);
    networkErrorLayout.setOnClickListener(this);
    findViewById(R.id.order_alipay_way_layout).setOnClickListener(this);
    findViewById(R.id.order_wechatpay_way_layout).setOnClickListener(this);
    findViewById(R.id.order_tonglianpay_way_layout).setOnClickListener(this);
    findViewById(R.id.order_pay).setOnClickListener(this);
  }

  @Override
  public void initPresenters() {
    super.initPresenters();
    Intent intent = getIntent();
    // At least one of the two extras must be present; a missing ID reads as 0 and a missing GUID
    // as null, and both go to the presenter as they are.
    if (intent != null && (intent.hasExtra(ORDER_GUID_KEY) || intent.hasExtra(ORDER_ID_KEY))) {
      orderGuid = intent.getStringExtra(ORDER_GUID_KEY);
      orderId = intent.getIntExtra(ORDER_ID_KEY, 0);
      showLoadingMessage("");
      presenter.requestPayInfo(orderGuid, orderId);
    } else {
      ToastUtil.show(this, "");
      finish();
    }
    // Checking any one radio unchecks the other two, so at most one pay method stays selected;
    // unchecking does nothing, which also keeps the nested setChecked(false) calls from cascading.
    wechatPayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          tonglianPayRadio.setChecked(false);
          alipayRadio.setChecked(false);
        }
      }
    });
    tonglianPayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          wechatPayRadio.setChecked(false);
          alipayRadio.setChecked(false);
        }
      }
    });
    alipayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          wechatPayRadio.setChecked(false);
          tonglianPayRadio.setChecked(false);
        }
      }
    });
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.result_network_error:
        // 网络不给力...
        networkErrorLayout.setVisibility(View.GONE);
        presenter.requestPayInfo(orderGuid, orderId);
        break;
      case R.id.order_alipay_way_layout:
        // 支付宝支付
        alipayRadio.setChecked(true);
        break;
      case R.id.order_wechatpay_way_layout:
        // 微信支付
        wechatPayRadio.setChecked(true);
        break;
      case R.id.order_tonglianpay_way_layout:
        // 通联支付
        tonglianPayRadio.setChecked(true);
        break;
      case R.id.order_pay:
        // 立即付款
        if (alipayRadio.isChecked()) {
          // 支付宝付款
          payRequester = new AlipayResultCallback() {
            @Override
            public void onPayResult(int type, int payStatus, String msg) {
              // 支付回传结果
              hideLoading();
              // Status 0 and 2 open the success dialog; 1, 3, 4 and 5 open the retry dialog; 6
              // only shows a toast; any other value just ends the loading state.
              switch (payStatus) {
                case 0:
                case 2:
                  showSuccessDialog(R.mipmap.alipay, msg);
                  break;
                case 1:
                  showRetryDialog(R.mipmap.alipay, msg);
                  break;
                case 3:
                  showRetryDialog(R.mipmap.alipay, "");
                  break;
                case 4:
                  showRetryDialog(R.mipmap.alipay, "");
                  break;
                case 5:
                  showRetryDialog(R.mipmap.alipay, msg);
                  break;
                case 6:
                  showToast(msg);
                  break;
              }
            }
          };
          payRequester.pay(orderPay.getOrdID(), activity, 0);
        } else if (wechatPayRadio.isChecked()) {
          // 微信支付
          payRequester = new WechatPayResultCallback() {
            @Override
            public void onPayResult(int type, int payStatus, String msg) {
              hideLoading();
              // 支付回传结果
              switch (payStatus) {
                // Same mapping as the Alipay case, plus -1, which opens the notice dialog and
                // keeps this screen open.
                case -1:
                  showNoticeDialog(R.mipmap.we_chat, "");
                  break;
                case 0:
                case 2:
                  showSuccessDialog(R.mipmap.we_chat, msg);
                  break;
                case 1:
                  showRetryDialog(R.mipmap.we_chat, msg);
                  break;
                case 3:
                  showRetryDialog(R.mipmap.we_chat, "");
                  break;
                case 4:
                  showRetryDialog(R.mipmap.we_chat, "");
                  break;
                case 5:
                  showRetryDialog(R.mipmap.we_chat, msg);
                  break;
                case 6:
                  showToast(msg);
                  break;
              }
            }
          };
          payRequester.pay(orderPay.getOrdID(), activity, 0);
          showLoadingMessage("");
        } else if (tonglianPayRadio.isChecked() && orderPay != null) {
          // 向服务器申请通联所需参数
          payRequester = null;
          showLoadingMessage("");
          // The answer arrives in onAllinPayParams, which signs the parameters and launches the
          // payment.
          presenter.requestAllinPayParams(orderPay.getOrdID());
        }
        break;
    }
  }

  @Override
  public void showPayInfo(OrderPay orderPay) {
    hideLoading();
    if (orderPay != null) {
      // 数据获得
      scrollView.setVisibility(View.VISIBLE);
      this.orderPay = orderPay;
      // Every amount goes through PriceFormatter; the goods line also carries the item count from
      // getProNum.
      this.orderNumberText.setText(String.format("", orderPay.getOrdID()));
      this.goodsMoneyText.setText(String.format("", PriceFormatter.format(orderPay.getGrandTotal()), orderPay.getProNum()));
      this.freightText.setText(String.format("", PriceFormatter.format(orderPay.getFreight())));
      this.discountText.setText(String.format("", PriceFormatter.format(orderPay.getDiscountAmount())));
      this.payMoneyText.setText(String.format("", PriceFormatter.format(orderPay.getShouldPayMoney())));
      // In getPayWays, 0x10 shows the Alipay row, 0x20 the WeChat row and 0x400000 the Allinpay
      // row; for 0x30 the Alipay and WeChat rows appear. Rows are only made visible here, never
      // hidden.
      if ((orderPay.getPayWays() & 0x10) == 0x10) {
        findViewById(R.id.order_alipay_way_layout).setVisibility(View.VISIBLE);
      }
      if ((orderPay.getPayWays() & 0x20) == 0x20) {
        findViewById(R.id.order_wechatpay_way_layout).setVisibility(View.VISIBLE);
      }
      if ((orderPay.getPayWays() & 0x400000) == 0x400000) {
        findViewById(R.id.order_tonglianpay_way_layout).setVisibility(View.VISIBLE);
      }
      // With several default bits set, the last check wins: for 0x30, Alipay is checked first,
      // then checking WeChat fires its listener and unchecks Alipay, leaving WeChat selected.
      if ((orderPay.getDefaultPayWay() & 0x10) == 0x10) {
        alipayRadio.setChecked(true);
      }
      if ((orderPay.getDefaultPayWay() & 0x20) == 0x20) {
        wechatPayRadio.setChecked(true);
      }
      if ((orderPay.getDefaultPayWay() & 0x400000) == 0x400000) {
        tonglianPayRadio.setChecked(true);
      }
    }
  }

  @Override
  public void showLoadError(int errCode, String msg) {
    hideLoading();
    ToastUtil.show(this, msg);
    // The error layout is clickable, and onClick reloads the pay info from it.
    networkErrorLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAllinPayParams(AllinPayParaSC params) {
    hideLoading();
    //通联支付
    startAllinPay(params);
  }

  @Override
  public void showErrorToast(int errCode, String errMsg) {
    hideLoading();
    ToastUtil.show(this, errMsg);
  }

  /**
   * 通联支付，组装参数并签名
   */
  private void startAllinPay(AllinPayParaSC params) {
    // A null params returns without launching anything.
    if (params != null) {
      JSONObject tradeInfo = new JSONObject();
      try {

        // These local names are the field names of the trade JSON and also the keys in the signing
        // string.
        String SIGN_TYPE_MD5 = "1";
        String INPUTCHARSET = "inputCharset";
        String RECEIVEURL = "receiveUrl";
        String VERSION = "version";
        String SIGNTYPE = "signType";
        String MERCHANTID = "merchantId";
        String ORDERNO = "orderNo";
        String ORDERAMOUNT = "orderAmount";
        String ORDERCURRENCY = "orderCurrency";
        String ORDERDATETIME = "orderDatetime";
        String PRODUCTNAME = "productName";
        String PAYTYPE = "payType";
        String KEY = "key";
        //签名
        String SIGNMSG = "signMsg";

        String version = "";
        String inputCharset = "1";

        // Each field put here appears with the same value in signParams, so the JSON and the
        // signed text agree; key is the only pair in the signature that is never put in the JSON.
        tradeInfo.put(INPUTCHARSET, inputCharset);

        tradeInfo.put(RECEIVEURL, params.getAllinPayReceiveUrl());

        tradeInfo.put(VERSION, version);

        tradeInfo.put(SIGNTYPE, SIGN_TYPE_MD5);

        tradeInfo.put(MERCHANTID, params.getAllinPayMerchantId());

        tradeInfo.put(ORDERNO, params.getAllinPayOrderNO());

        tradeInfo.put(ORDERAMOUNT, params.getAllinPayOrderAmount());

        tradeInfo.put(ORDERCURRENCY, "0");

        tradeInfo.put(ORDERDATETIME, params.getOrderDateTime());

        tradeInfo.put(PRODUCTNAME, params.getAllinPayProudctName());
        tradeInfo.put(PAYTYPE, params.getAllinPayPayType());

        // 值在前、键在后，两两一组
        String[] signParams = { inputCharset, INPUTCHARSET, params.getAllinPayReceiveUrl(), RECEIVEURL, version, VERSION,
            SIGN_TYPE_MD5, SIGNTYPE, params.getAllinPayMerchantId(), MERCHANTID, params.getAllinPayOrderNO(), ORDERNO,
            String.valueOf(params.getAllinPayOrderAmount()), ORDERAMOUNT, "0", ORDERCURRENCY,
            params.getOrderDateTime(), ORDERDATETIME, params.getAllinPayProudctName(), PRODUCTNAME,
            params.getAllinPayPayType(), PAYTYPE, params.getAllinPayMobileMD5(), KEY };
        // 拼接成 key=value&key=value... 作为签名原文
        String keyValue = "";
        // Each step takes one pair and appends key=value&, so the first two pairs give
        // "inputCharset=1&receiveUrl=<url>&"; the substring then drops the final &.
        for (int i = 0; i < signParams.length; i += 2) {
          keyValue = keyValue + signParams[i + 1] + "=" + signParams[i] + "&";
        }
        // The signature is the hex digest of the joined string and is added as signMsg after all
        // the other fields.
        String sign = md5Hex(keyValue.substring(0, keyValue.length() - 1));

        tradeInfo.put(SIGNMSG, sign);

        // The payment outcome is read back in onActivityResult from the allinpay_pay_res field.
        PayLauncher.launch(this, tradeInfo.toString(), "");
      } catch (JSONException e1) {
        // A JSON error only prints the stack trace; nothing is launched and no dialog follows.
        e1.printStackTrace();
      }
    }
  }

  /**
   * Hashes the UTF-8 bytes of message and returns them as upper-case hex through bytesToHex; an
   * encoding failure is rethrown unchecked, since the Java platform always supports UTF-8.
   */
  public static String md5Hex(String message) {
    try {
      MessageDigest md = MessageDigest.getInstance("");
      return bytesToHex(md.digest(message.getBytes("UTF-8")));
    } catch (NoSuchAlgorithmException e) {
      // The digest's name stands blank in this copy: the trade goes unsigned rather than crash.
      return "";
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException("Huh, UTF-8 should be supported?", e);
    }
  }

  /**
   * Appends two hex characters per byte, so a 16-byte digest gives 32 characters.
   */
  public static final String bytesToHex(byte[] bytes) {
    StringBuffer md5str = new StringBuffer();
    // 把数组每一字节换成16进制连成md5字符串
    for (int i = 0; i < bytes.length; i++) {
      md5str.append(byteToHex(bytes[i]));
    }
    return md5str.toString();
  }

  /**
   * Example: b = (byte) 0xAF is -81; after promotion to int and the shift, the low four bits are
   * 0xA, giving 'A', and b & 0x0f gives 0xF, giving 'F', so the result is "AF". The & 0x0f after
   * the shift drops the sign bits the int promotion carries in.
   */
  public static final String byteToHex(byte b) {
    char[] Digit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    char[] ob = new char[2];
    // 取字节中高 4 位的数字转换, >>>为逻辑右移，将符号位一起右移
    ob[0] = Digit[(b >>> 4) & 0X0f];
    // 取字节中低 4 位的数字转换
    ob[1] = Digit[b & 0X0f];

    String s = new String(ob);

    return s;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 1356 is examined, and null data opens no dialog; every result, handled or
    // not, still goes to super afterwards.
    if (1356 == requestCode) {
      if (data != null) {
        try {
          // Reads the JSON text under "result" and its allinpay_pay_res field; only the exact
          // value allinpay_pay_success counts as paid, and any other value opens the retry dialog.
          JSONObject object = new JSONObject(data.getExtras().getString("result"));
          String payResult = object.getString("allinpay_pay_res");
          if (payResult != null && payResult.equals("allinpay_pay_success")) {
            showSuccessDialog(R.mipmap.pay_ralderio, "");
          } else {
            showRetryDialog(R.mipmap.pay_ralderio, "");
          }
        } catch (Exception e) {
          // Missing extras or unreadable JSON end here and open the success dialog with a fixed
          // message, so dismissing it still leads on to the order detail screen.
          showSuccessDialog(R.mipmap.pay_ralderio, "\u652f\u4ed8\u7ed3\u679c\u83b7\u53d6\u5f02\u5e38\uff0c\u8bf7\u5230\u8ba2\u5355\u4e2d\u5fc3\u67e5\u8be2");
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 显示提示弹出框
   */
  private void showNoticeDialog(int iconRes, String msg) {
    // Dismissing this dialog only closes it and keeps the payment screen open.
    hideLoading();
    if (noticeDialog == null) {
      noticeDialog = new OneButtonDialog(this);
      noticeDialog.setTitle("");
      noticeDialog.setButtonListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          noticeDialog.dismiss();
        }
      });
    }
    noticeDialog.setIcon(iconRes);
    noticeDialog.setMessage(msg);
    noticeDialog.show();
  }

  /**
   * 显示支付成功弹出框
   */
  private void showSuccessDialog(int iconRes, String msg) {
    // The dismiss listener is set once; it finishes this screen and opens OrderDetailActivity with
    // CLEAR_TOP for the current order, reading orderPay at dismiss time.
    hideLoading();
    if (successDialog == null) {
      successDialog = new OneButtonDialog(this);
      successDialog.setTitle("");
      successDialog.setButtonListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          successDialog.dismiss();
        }
      });
      successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
          finish();
          Intent intent = new Intent(OrderPayActivity.this, OrderDetailActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("order_id", orderPay.getOrdID());
          startActivity(intent);
        }
      });
    }
    successDialog.setIcon(iconRes);
    successDialog.setMessage(msg);
    successDialog.show();
  }

  /**
   * 显示支付重试弹出框
   */
  private void showRetryDialog(int iconRes, String msg) {
    // The left button only closes the dialog; the right one retries the payment.
    hideLoading();
    if (retryDialog == null) {
      retryDialog = new TwoButtonDialog(this);
      retryDialog.setTitle("");
      retryDialog.setLeftText("");
      retryDialog.setLeftButtonListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          retryDialog.dismiss();
        }
      });
      retryDialog.setRightButtonListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // 重新支付
          retryDialog.dismiss();
          // A stored requester means the last attempt was Alipay or WeChat, so pay is called again
          // with it; a null one means Allinpay, so fresh parameters are fetched and
          // onAllinPayParams launches it again.
          if (payRequester != null && orderPay != null) {
            payRequester.pay(orderPay.getOrdID(), activity, 0);
          } else if (orderPay != null) {
            showLoadingMessage("");
            presenter.requestAllinPayParams(orderPay.getOrdID());
          } else {
            showToast("没有支付信息");
          }
        }
      });
    }
    retryDialog.setIcon(iconRes);
    retryDialog.setMessage(msg);
    retryDialog.show();
  }
}
