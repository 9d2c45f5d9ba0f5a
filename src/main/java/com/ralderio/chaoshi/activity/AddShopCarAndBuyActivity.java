/*
 * Two steps share one screen: the spec and quantity choice, then the order confirmation, with
 * startConfirm swapping which layout is visible. On the choice side, loadProduct answers in
 * showProduct, whose RadioGroup.check fires the spec listener and so selectSku and setCount. On
 * the confirmation side, the product and default-address answers each call loadPayWays, which goes
 * on only once both have arrived and an address exists. From there each step's first radio is
 * checked automatically: showPayWays leads to loadLogistics, showLogistics leads to
 * loadLogisticFee, and showLogisticFee sets feeLoaded, the last thing submit requires.
 */
package com.ralderio.chaoshi.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.Address;
import com.ralderio.chaoshi.entity.AddressPickUp;
import com.ralderio.chaoshi.entity.Logistic;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.OrderCreateSku;
import com.ralderio.chaoshi.entity.ProductDetailData;
import com.ralderio.chaoshi.entity.ProductShoppingCar;
import com.ralderio.chaoshi.entity.Seller;
import com.ralderio.chaoshi.json.AddShoppingCarSC;
import com.ralderio.chaoshi.json.OrderCreateLogisticFeeSC;
import com.ralderio.chaoshi.json.OrderCreateLogisticListSC;
import com.ralderio.chaoshi.json.OrderCreatePayWayListSC;
import com.ralderio.chaoshi.json.OrderCreateProductSC;
import com.ralderio.chaoshi.json.OrderCreateSC;
import com.ralderio.chaoshi.json.ReceiveAddressDefaultSC;
import com.ralderio.chaoshi.json.ShoppingCarListSC;
import com.ralderio.chaoshi.json.ShoppingCarNumEditSC;

import app.presenter.impl.OrderCreatePresenter;
import app.presenter.impl.ShoppingCarPresenterImpl;

import app.view.ShoppingCarView;

import contract.OrderCreateContract;

import presenter.ShoppingCarPresenter;

import util.PriceFormatter;

import view.OrderCreateCallback;

import widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Choose the spec and quantity of a product, then put it into the cart or buy it now; and the
 * confirmation of an order: its products, the address (the default one, or one chosen from the
 * addresses), the pay way, the delivery and its fee, a remark. Submitting creates the order and
 * opens its payment. Opened by the product page ("ProductId", "skuId", "formFlag" 0), or by the
 * cart with the lines to check out ("formFlag" 1, "skuList"), which goes straight to the
 * confirmation.
 */
public class AddShopCarAndBuyActivity extends BaseMVPActivity implements ShoppingCarView, OrderCreateCallback {

    /**
     * Extra key for which screen opened this one; initData reads it with FORM_PRODUCT as default,
     * so a missing extra means the product-page flow.
     */
    public static final String FORM_FLAG_EXTRA = "formFlag";

    /**
     * Extra key for the cart's parcelable list of OrderCreateSku lines; when present they fill
     * skus before any load.
     */
    public static final String SKU_LIST_EXTRA = "skuList";

    /**
     * formFlag values: opened by the product page, or by the cart. They are also the order's
     * source type (OrderSourceType).
     */
    public static final int FORM_PRODUCT = 0;

    public static final int FORM_SHOPPING_CAR = 1;

    /**
     * Request code for the address chooser; onOtherActivityResult acts only on this code together
     * with RESULT_OK and a non-null intent.
     */
    private static final int REQUEST_CHOOSE_ADDRESS = 1101;

    /**
     * Delivery type of picking the goods up at the shop (TransporID 30).
     */
    private static final int DELIVERY_PICK_UP = 30;

    /**
     * Kept as a field so startConfirm can retitle the screen when it switches to the confirmation.
     */
    private TitleBar titleBar;

    /**
     * Views of the spec and quantity step; startConfirm hides both its layout and its bottom bar.
     */
    private View chooseLayout;
    private View chooseBottom;
    private ImageView productImage;
    private TextView productName;
    private TextView productPrice;
    private TextView productStock;
    private RadioGroup specGroup;
    private TextView countText;

    /**
     * Views of the confirmation step; besides showing it, the layout's visibility tells
     * onLoginSuccess which flow is on screen.
     */
    private View confirmLayout;
    private View confirmBottom;
    private TextView receiverText;
    private TextView addressText;
    private TextView shopText;
    private LinearLayout productsLayout;
    private RadioGroup payWayGroup;
    private RadioGroup logisticGroup;
    private EditText remarkEdit;
    private TextView goodsMoneyText;
    private TextView freightText;
    private TextView totalText;

    /**
     * Created in createPresenters with this screen as the view of both: cart and product calls on
     * one, confirmation steps on the other.
     */
    private ShoppingCarPresenter cartPresenter;
    private OrderCreateContract orderPresenter;

    private int productId;
    private int skuId;
    private int formFlag;

    /**
     * Null until the spec group first checks a button, and every click handler tests it; count is
     * replaced by minCount whenever a SKU is selected.
     */
    private ProductDetailData.ProductSku selectedSku;
    private int count = 1;

    /**
     * The order being confirmed.
     */
    private List<OrderCreateSku> skus = new ArrayList<>();
    /**
     * Set by showProducts; shopId falls back to 0 while it is null.
     */
    private Seller supplier;
    /**
     * The total from the server's product answer, not summed from skus here; it is also sent when
     * asking for the freight.
     */
    private float goodsMoney;
    /**
     * productsLoaded and addressLoaded gate loadPayWays; startConfirm resets both so it waits for
     * fresh answers.
     */
    private boolean productsLoaded = false;
    private Address address;
    private boolean addressLoaded = false;
    /**
     * -1 means no pay way is chosen; submit refuses a negative value, and the pay-way listener
     * compares against it to skip repeats.
     */
    private int payWay = -1;
    /**
     * The last logistics answer, kept for the pick-up addresses read by firstPickUp.
     */
    private OrderCreateLogisticListSC logistics;
    /**
     * The delivery type of the checked logistic button; null until one is checked and again after
     * each pay-way or address reload.
     */
    private OrderCreateLogisticListSC.DeliveryList delivery;
    private float freight;
    /**
     * Freight counts only while this is true; every reload step clears it, so a fee from an
     * earlier choice is neither shown nor submitted.
     */
    private boolean feeLoaded = false;

    @Override
    public void createPresenters() {
        cartPresenter = new ShoppingCarPresenterImpl(this);
        orderPresenter = new OrderCreatePresenter(this);
    }

    @Override
    public void initTitleBar() {
        titleBar = new TitleBar(this);
        setTitleBar(titleBar);
        titleBar.setTitle(getString(R.string.add_shop_car_title));
        titleBar.showBackButton();
        titleBar.hideRightButton();
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.add_shop_car_and_buy);
        chooseLayout = findViewById(R.id.add_shop_car_choose_layout);
        chooseBottom = findViewById(R.id.add_shop_car_bottom);
        productImage = findViewById(R.id.add_shop_car_img);
        productName = findViewById(R.id.add_shop_car_name);
        productPrice = findViewById(R.id.add_shop_car_price);
        productStock = findViewById(R.id.add_shop_car_stock);
        specGroup = findViewById(R.id.add_shop_car_specs);
        countText = findViewById(R.id.add_shop_car_count);

        confirmLayout = findViewById(R.id.order_confirm_layout);
        confirmBottom = findViewById(R.id.order_confirm_bottom);
        receiverText = findViewById(R.id.order_confirm_receiver);
        addressText = findViewById(R.id.order_confirm_address);
        shopText = findViewById(R.id.order_confirm_shop);
        productsLayout = findViewById(R.id.order_confirm_products);
        payWayGroup = findViewById(R.id.order_confirm_pay_ways);
        logisticGroup = findViewById(R.id.order_confirm_logistics);
        remarkEdit = findViewById(R.id.order_confirm_remark);
        goodsMoneyText = findViewById(R.id.order_confirm_goods_money);
        freightText = findViewById(R.id.order_confirm_freight);
        totalText = findViewById(R.id.order_confirm_total);
    }

    @Override
    public void initData() {
        // Bundle.getInt gives 0 for an absent key, so the cart flow, which passes no product, has
        // productId and skuId of 0.
        productId = getExtras().getInt(ProductDetailsActivity.PRODUCT_ID_EXTRA);
        skuId = getExtras().getInt(ProductDetailsActivity.SKU_ID_EXTRA);
        formFlag = getExtras().getInt(FORM_FLAG_EXTRA, FORM_PRODUCT);
        List<OrderCreateSku> list = getExtras().getParcelableArrayList(SKU_LIST_EXTRA);
        if (list != null) {
            skus.addAll(list);
        }
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        // Stops at the SKU's least quantity: with a first range limit of 5, the count cannot drop
        // below 5.
        findViewById(R.id.add_shop_car_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSku != null && count > minCount(selectedSku)) {
                    setCount(count - 1);
                }
            }
        });
        findViewById(R.id.add_shop_car_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the stock: with stock 3 and count 3, a tap shows the no-stock toast
                // instead of raising the count.
                if (selectedSku != null && count < selectedSku.getStock()) {
                    setCount(count + 1);
                } else if (selectedSku != null) {
                    showToastRes(R.string.add_shop_car_no_stock);
                }
            }
        });
        findViewById(R.id.add_shop_car_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSkuBuyable()) {
                    // One line with purchase source 0 for the chosen SKU and count; success closes
                    // the screen in onAddToCartSuccess.
                    AddShoppingCarSC item = new AddShoppingCarSC();
                    item.setSkuId(selectedSku.getSkuId());
                    item.setQuantity(count);
                    item.setPurchaseSourceId(0);
                    List<AddShoppingCarSC> items = new ArrayList<>();
                    items.add(item);
                    showLoadingMessage(getString(R.string.add_shop_car_adding));
                    cartPresenter.addToCart(items);
                }
            }
        });
        findViewById(R.id.add_shop_car_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSkuBuyable()) {
                    // Buy now replaces any lines with this single SKU, its unit price taken from
                    // priceOf at the current count and narrowed to float.
                    skus.clear();
                    skus.add(new OrderCreateSku(selectedSku.getSkuId(), (float) priceOf(selectedSku, count), count));
                    startConfirm();
                }
            }
        });
        findViewById(R.id.order_confirm_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddShopCarAndBuyActivity.this, UserReceiveAddressActivity.class);
                // Opens the address list in choose mode; the picked address comes back through
                // onOtherActivityResult.
                intent.putExtra(UserReceiveAddressActivity.KEY_CHOOSE_MODE, true);
                startActivityForResult(intent, REQUEST_CHOOSE_ADDRESS);
            }
        });
        findViewById(R.id.order_confirm_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        specGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View button = group.findViewById(checkedId);
                // Only buttons tagged with a ProductSku select anything, so a check on an unknown
                // child is ignored.
                if (button != null && button.getTag() instanceof ProductDetailData.ProductSku) {
                    selectSku((ProductDetailData.ProductSku) button.getTag());
                }
            }
        });
        payWayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View button = group.findViewById(checkedId);
                // RadioGroup.check reports a choice twice; only a new one reloads.
                if (button != null && button.getTag() instanceof OrderCreatePayWayListSC.PayWay
                        && ((OrderCreatePayWayListSC.PayWay) button.getTag()).getPayWay() != payWay) {
                    payWay = ((OrderCreatePayWayListSC.PayWay) button.getTag()).getPayWay();
                    loadLogistics();
                }
            }
        });
        logisticGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View button = group.findViewById(checkedId);
                // The tag is compared by reference with delivery, so rechecking the same delivery
                // list does not ask for the fee again.
                if (button != null && button.getTag() instanceof OrderCreateLogisticListSC.DeliveryList && button.getTag() != delivery) {
                    delivery = (OrderCreateLogisticListSC.DeliveryList) button.getTag();
                    loadLogisticFee();
                }
            }
        });

        // The cart already knows its lines, so its flow skips the product load and the choice
        // step.
        if (formFlag == FORM_SHOPPING_CAR) {
            startConfirm();
        } else {
            showLoadingMessage(getString(R.string.add_shop_car_loading));
            cartPresenter.loadProduct(productId);
        }
    }

    /**
     * The least quantity of a SKU: its first price range's limit, at least one.
     */
    private int minCount(ProductDetailData.ProductSku sku) {
        // A limit of 0 yields 1; a limit of 3 yields 3.
        return sku.getRangeLimit1() > 0 ? sku.getRangeLimit1() : 1;
    }

    /**
     * The unit price of a SKU for a quantity: the price of the highest range whose limit the
     * quantity reaches.
     */
    private double priceOf(ProductDetailData.ProductSku sku, int quantity) {
        // Limits of 0 mean a range is unused, and a reached third range wins over the second. With
        // limits 10 and 50 and prices 5, 4.5 and 4, a quantity of 12 costs 4.5 each and 50 costs
        // 4.
        double price = sku.getRangePrice1();
        if (sku.getRangeLimit2() > 0 && quantity >= sku.getRangeLimit2()) {
            price = sku.getRangePrice2();
        }
        if (sku.getRangeLimit3() > 0 && quantity >= sku.getRangeLimit3()) {
            price = sku.getRangePrice3();
        }
        return price;
    }

    /**
     * Shows the reason as a toast when it returns false: no SKU chosen, or a count above the
     * stock.
     */
    private boolean isSkuBuyable() {
        if (selectedSku == null) {
            showToastRes(R.string.add_shop_car_choose_spec);
            return false;
        }
        if (selectedSku.getStock() < count) {
            showToastRes(R.string.add_shop_car_no_stock);
            return false;
        }
        return true;
    }

    /**
     * Changing the SKU resets the count to its least quantity, which also refreshes the shown
     * price.
     */
    private void selectSku(ProductDetailData.ProductSku sku) {
        selectedSku = sku;
        productStock.setText(getString(R.string.add_shop_car_stock, sku.getStock(), sku.getUnitName()));
        setCount(minCount(sku));
    }

    /**
     * Reads selectedSku for the price, so it must run only after a SKU is set.
     */
    private void setCount(int count) {
        this.count = count;
        countText.setText(String.valueOf(count));
        productPrice.setText(getString(R.string.add_shop_car_price, PriceFormatter.format(priceOf(selectedSku, count))));
    }

    @Override
    public void showProduct(ProductDetailData product) {
        if (product.getDefaultImageUrl() != null) {
            ImageLoader.getInstance().displayImage(product.getDefaultImageUrl(), productImage);
        }
        productName.setText(product.getProductName());
        specGroup.removeAllViews();
        // The SKU chosen on the product page, else the product's default SKU, else the first one.
        RadioButton chosen = null;
        RadioButton byDefault = null;
        RadioButton first = null;
        ProductDetailData.ProductSku defaultSku = product.getDefaultSelectProductSkuItemViewModel();
        if (product.getProductSkuList() != null) {
            for (ProductDetailData.ProductSku sku : product.getProductSkuList()) {
                RadioButton button = (RadioButton) inflateLayout(R.layout.item_add_shop_car_spec);
                // Buttons are added at run time, so each needs a generated id for RadioGroup.check
                // to find it.
                button.setId(View.generateViewId());
                button.setText(sku.getOptionName());
                button.setTag(sku);
                specGroup.addView(button);
                if (first == null) {
                    first = button;
                }
                if (sku.getSkuId() == skuId) {
                    chosen = button;
                }
                if (defaultSku != null && sku.getSkuId() == defaultSku.getSkuId()) {
                    byDefault = button;
                }
            }
        }
        if (chosen == null) {
            chosen = byDefault != null ? byDefault : first;
        }
        if (chosen != null) {
            // Checking fires the spec listener and so selectSku; with no SKUs nothing is checked
            // and selectedSku stays null.
            specGroup.check(chosen.getId());
        }
    }

    @Override
    public void onProductError(int code, String msg) {
        showToast(msg);
    }

    @Override
    public void onAddToCartSuccess() {
        // After a successful add the screen closes.
        hideLoading();
        showToastRes(R.string.add_shop_car_added);
        finish();
    }

    @Override
    public void onAddToCartError(int code, String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void showCart(ShoppingCarListSC cart) {

    }

    @Override
    public void onCartError(int code, String msg) {

    }

    @Override
    public void onQuantityEdited(ShoppingCarNumEditSC result) {

    }

    @Override
    public void onQuantityError(int code, String msg) {

    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onDeleteError(int code, String msg) {

    }

    /**
     * 确认订单：商品与默认地址一同加载，两者都到了再加载支付方式
     */
    private void startConfirm() {
        // Switches layouts and clears both load flags before the two requests go out.
        titleBar.setTitle(getString(R.string.order_confirm_title));
        chooseLayout.setVisibility(View.GONE);
        chooseBottom.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
        confirmBottom.setVisibility(View.VISIBLE);
        productsLoaded = false;
        addressLoaded = false;
        showLoadingMessage(getString(R.string.add_shop_car_loading));
        // Both requests run at once; whichever answers last finds both flags set and moves on to
        // the pay ways.
        orderPresenter.loadProducts(skus, formFlag);
        orderPresenter.loadDefaultAddress();
    }

    private int shopId() {
        return supplier == null ? 0 : supplier.getSupplierID();
    }

    /**
     * Clears the pay way, delivery and fee first, since a new address or product list makes them
     * stale. With no address it does nothing until one is chosen.
     */
    private void loadPayWays() {
        if (productsLoaded && addressLoaded && address != null) {
            payWay = -1;
            delivery = null;
            feeLoaded = false;
            payWayGroup.removeAllViews();
            logisticGroup.removeAllViews();
            updateMoney();
            orderPresenter.loadPayWays(shopId(), address.getAddressID(), skus);
        }
    }

    /**
     * Reached only from the pay-way listener, after showPayWays, which in turn needs loadPayWays
     * with a non-null address.
     */
    private void loadLogistics() {
        delivery = null;
        feeLoaded = false;
        logisticGroup.removeAllViews();
        updateMoney();
        orderPresenter.loadLogistics(shopId(), skus, address.getAddressID(), payWay);
    }

    /**
     * Asks for the freight with the address's AddID, the goods money and the first logistic of the
     * chosen delivery type, or logistic ID 0 when that type lists none.
     */
    private void loadLogisticFee() {
        feeLoaded = false;
        updateMoney();
        Logistic logistic = firstLogistic();
        orderPresenter.loadLogisticFee(shopId(), address.getAddID(), goodsMoney, logistic == null ? 0 : logistic.getLogisticID(), skus);
    }

    /**
     * The first logistic of the chosen delivery type, or null when none is chosen or its list is
     * empty.
     */
    private Logistic firstLogistic() {
        if (delivery != null && delivery.getDeliveryList() != null && !delivery.getDeliveryList().isEmpty()) {
            return delivery.getDeliveryList().get(0);
        }
        return null;
    }

    /**
     * Only for the pick-up delivery type: the first of all pick-up addresses, else null.
     */
    private AddressPickUp firstPickUp() {
        if (delivery != null && delivery.getLTypeID() == DELIVERY_PICK_UP && logistics.getAllPickUpAddressList() != null
                && !logistics.getAllPickUpAddressList().isEmpty()) {
            return logistics.getAllPickUpAddressList().get(0);
        }
        return null;
    }

    /**
     * With goods 20 and freight 5 loaded, the total reads 25; before the fee arrives the freight
     * is blank and the total is 20.
     */
    private void updateMoney() {
        goodsMoneyText.setText(getString(R.string.order_confirm_goods_money, PriceFormatter.format(goodsMoney)));
        freightText.setText(feeLoaded ? getString(R.string.order_confirm_freight, PriceFormatter.format(freight)) : "");
        totalText.setText(getString(R.string.order_confirm_total, PriceFormatter.format(goodsMoney + (feeLoaded ? freight : 0))));
    }

    /**
     * Checks in order address, pay way, then delivery with its fee, and toasts the first that is
     * missing.
     */
    private void submit() {
        if (address == null) {
            showToastRes(R.string.order_confirm_no_address);
        } else if (payWay < 0) {
            showToastRes(R.string.order_confirm_no_pay_way);
        } else if (delivery == null || !feeLoaded) {
            showToastRes(R.string.order_confirm_no_delivery);
        } else {
            // A blank remark is sent as null rather than an empty string.
            String remark = remarkEdit.getText().toString().trim();
            showLoadingMessage(getString(R.string.order_confirm_submitting));
            orderPresenter.submitOrder(address.getAddID(), TextUtils.isEmpty(remark) ? null : remark, freight, delivery.getLTypeID(),
                    firstLogistic(), firstPickUp(), skus, formFlag, payWay, null);
        }
    }

    @Override
    public void onLoginSuccess(LoginData data) {
        super.onLoginSuccess(data);
        // The confirmation asked for the login; it starts again as the logged-in user.
        if (confirmLayout.getVisibility() == View.VISIBLE) {
            startConfirm();
        }
    }

    @Override
    public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser or a result without an address leaves the current address and
        // choices as they are.
        if (requestCode == REQUEST_CHOOSE_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            Address chosen = data.getParcelableExtra(UserReceiveAddressActivity.KEY_RESULT_ADDRESS);
            if (chosen != null) {
                showAddress(chosen);
                loadPayWays();
            }
        }
    }

    private void showAddress(Address address) {
        this.address = address;
        // Marked loaded even for null, so a missing default address still completes the pair while
        // loadPayWays waits for a real one.
        addressLoaded = true;
        if (address == null) {
            // With no address the receiver line becomes the prompt to choose one.
            receiverText.setText(R.string.order_confirm_choose_address);
            addressText.setText("");
        } else {
            receiverText.setText(getString(R.string.order_confirm_receiver, address.getLinkMan(), address.getMobile()));
            addressText.setText(getString(R.string.order_confirm_address, address.getAreaText(), address.getAddress()));
        }
    }

    @Override
    public void showProducts(OrderCreateProductSC products) {
        // Only the product answer hides the loading view; the address answer does not.
        hideLoading();
        supplier = products.getSupplier();
        goodsMoney = products.getTotalPrice();
        productsLoaded = true;
        shopText.setText(supplier == null ? "" : supplier.getShopName());
        productsLayout.removeAllViews();
        if (products.getProducts() != null) {
            for (ProductShoppingCar item : products.getProducts()) {
                View row = inflateLayout(R.layout.item_order_confirm_pro);
                ImageLoader.getInstance().displayImage(item.getDefaultPicture(), (ImageView) row.findViewById(R.id.item_order_confirm_img));
                ((TextView) row.findViewById(R.id.item_order_confirm_title)).setText(item.getProName());
                ((TextView) row.findViewById(R.id.item_order_confirm_spec)).setText(item.getSpec());
                ((TextView) row.findViewById(R.id.item_order_confirm_price)).setText(getString(R.string.order_confirm_price, PriceFormatter.format(item.getUnitPrice()), item.getQuantity()));
                productsLayout.addView(row);
            }
        }
        updateMoney();
        loadPayWays();
    }

    @Override
    public void showProductsError(int code, String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void showDefaultAddress(ReceiveAddressDefaultSC address) {
        // A null answer counts as having no default address.
        showAddress(address == null ? null : address.getAddressDetails());
        loadPayWays();
    }

    @Override
    public void showDefaultAddressError(int code, String msg) {
        // A failed default-address load is treated as no default address, leaving the user to
        // choose one.
        showAddress(null);
    }

    @Override
    public void showPayWays(OrderCreatePayWayListSC payWays) {
        // loadPayWays reset payWay to -1, so checking the first way counts as a new choice and
        // loads its logistics.
        payWayGroup.removeAllViews();
        if (payWays.getMerchantPayWayList() != null) {
            for (OrderCreatePayWayListSC.PayWay way : payWays.getMerchantPayWayList()) {
                RadioButton button = (RadioButton) inflateLayout(R.layout.item_add_shop_car_spec);
                button.setId(View.generateViewId());
                button.setText(way.getPayWayName());
                button.setTag(way);
                payWayGroup.addView(button);
            }
        }
        if (payWayGroup.getChildCount() > 0) {
            payWayGroup.check(payWayGroup.getChildAt(0).getId());
        }
    }

    @Override
    public void showPayWaysError(int code, String msg) {
        showToast(msg);
    }

    @Override
    public void showLogistics(OrderCreateLogisticListSC logistics) {
        // loadLogistics cleared delivery, so checking the first type below differs by reference
        // and loads its fee.
        this.logistics = logistics;
        logisticGroup.removeAllViews();
        if (logistics.getMerchantDeliveryList() != null) {
            for (OrderCreateLogisticListSC.DeliveryList deliveryList : logistics.getMerchantDeliveryList()) {
                RadioButton button = (RadioButton) inflateLayout(R.layout.item_add_shop_car_spec);
                button.setId(View.generateViewId());
                button.setText(deliveryList.getLTypeName());
                button.setTag(deliveryList);
                logisticGroup.addView(button);
            }
        }
        if (logisticGroup.getChildCount() > 0) {
            logisticGroup.check(logisticGroup.getChildAt(0).getId());
        }
    }

    @Override
    public void showLogisticsError(int code, String msg) {
        showToast(msg);
    }

    @Override
    public void showLogisticFee(OrderCreateLogisticFeeSC fee) {
        // The freight now counts in the total, and submit can go through.
        freight = fee.getTotalLogisticFee();
        feeLoaded = true;
        updateMoney();
    }

    @Override
    public void showLogisticFeeError(int code, String msg) {
        showToast(msg);
    }

    @Override
    public void showOrderCreated(OrderCreateSC order) {
        hideLoading();
        Intent intent = new Intent(this, OrderPayActivity.class);
        // The pay screen gets the new order's guid, and this screen closes so going back does not
        // return to the submitted confirmation.
        intent.putExtra(OrderPayActivity.ORDER_GUID_KEY, order.getOrdID_g());
        startActivity(intent);
        finish();
    }

    @Override
    public void showOrderError(int code, String msg) {
        hideLoading();
        showToast(msg);
    }
}
