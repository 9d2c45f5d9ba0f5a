/*
 * Shows the user's list of frequently purchased products, lets them tick items, and then either
 * adds the ticked items to the shopping cart or, in edit mode, deletes them. Data arrives from the
 * manifest presenter through showData, which keeps one adapter over a local copy of the list and
 * refills that copy on later loads. User actions go back to the presenter, and its callbacks show
 * a toast, reload the list or open the cart. Each item's tick lives on the data object itself, so
 * the row checkboxes, the select-all box and the action buttons all read and write that shared
 * state. The switchstate flag chooses between two modes. In normal mode, items whose state ID is
 * not 9, or whose stock is below the first range limit, cannot be selected. In edit mode, every
 * row is selectable.
 */
package com.ralderio.chaoshi.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.FrequentlyPurchaseBilListData;
import com.ralderio.chaoshi.json.AddShoppingCarSC;

import app.presenter.impl.ManifestPresenterImpl;

import presenter.ManifestPresenter;

import app.view.ManifestView;

import adapter.BaseListAdapter;

import adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommonManifestActivity extends BaseMVPActivity implements ManifestView {
    /**
     * This is the local copy the adapter is bound to. It stays null until the first non-empty
     * load. After that it is cleared and refilled in place, so the adapter keeps the same list
     * instance.
     */
    private List<FrequentlyPurchaseBilListData.FrequentlyPurchaseBilList> frequentlyPurchaseBilList;//常购清单产品数据
    private ListView common_manifest_list;//常购清单产品展示
    private CheckBox common_manifest_pro_check;//常购清单全选
    private TextView common_manifest_add_shoppingcar;//常购清单加入购物车
    private TextView common_manifest_delete;//常购清单删除
    private TextView header_title;
    private TextView header_right;
    private View shopping_car_back_button;
    /**
     * The adapter is created once, on the first non-empty load, and later loads reuse it.
     * updateEditMode does nothing while it is null.
     */
    private BaseListAdapter instance_adapter;
    private View common_manifest_not_frequently;//常购清单空数据显示
    private View common_manifest_add_frequently_purchase_bill;
    private View common_manifest_add_frequently_purchase_bill_ll;

    /**
     * Rebuilt on every add-to-cart tap and kept, so that onAddToCartSuccess can hand the same
     * selection to the cart screen.
     */
    private List<AddShoppingCarSC> addShoppingCarSCList;//选中的产品

    /**
     * true means normal mode: add to cart, with unavailable items locked. false means edit mode:
     * delete, with every item selectable. Only the header right button flips it.
     */
    private boolean switchstate = true;//判断是编辑状态还是取消状态。
    private ManifestPresenter presenter;

    @Override
    protected void onResume() {
        // Reloads the list each time the screen returns to the foreground, with a loading message
        // while the presenter fetches it.
        super.onResume();
        showLoadingMessage("\u52a0\u8f7d\u4e2d");
        presenter.loadManifest();
    }

    @Override
    public void createPresenters() {
        // The presenter receives this activity as its view and reports every result back through
        // the ManifestView callbacks below.
        presenter = new ManifestPresenterImpl(this);

    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.commom_manifest);
        common_manifest_list = findViewById(R.id.common_manifest_list);
        header_title = findViewById(R.id.header_title);
        header_title.setText("\u5e38\u8d2d\u5546\u54c1\u6e05\u5355");
        header_right = findViewById(R.id.header_right);
        shopping_car_back_button = findViewById(R.id.shopping_car_back_button);
        shopping_car_back_button.setVisibility(View.VISIBLE);

        common_manifest_not_frequently = findViewById(R.id.commom_manifest_not_frequently);
        common_manifest_add_frequently_purchase_bill_ll = findViewById(R.id.commom_manifest_add_frequently_purchase_bill_ll);
        common_manifest_add_frequently_purchase_bill = findViewById(R.id.commom_manifest_add_frequently_purchase_bill);
        common_manifest_pro_check = findViewById(R.id.commom_manifest_all_select);
        common_manifest_add_shoppingcar = findViewById(R.id.commom_manifest_add_shoppingcar);
        common_manifest_delete = findViewById(R.id.commom_manifest_delete);
    }

    /**
     * Set just before a row listener calls setChecked on the select-all box. This lets the
     * select-all listener tell a programmatic sync from a user tap, so it does not re-apply
     * select-all to every row.
     */
    private boolean ignoreCheckEvent = false;

    @Override
    public void initPresenters() {
        super.initPresenters();
        shopping_car_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        common_manifest_add_frequently_purchase_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ChaoShiMedicineRetrievalActivity.class);
            }
        });

        // A user tap applies the new state to every row. A change made by a row listener arrives
        // with ignoreCheckEvent set; the flag is cleared, and rows are rewritten only if the box
        // turned on or every selectable item is already ticked. Example: three selectable items,
        // all ticked, and the user unticks one. The row listener unchecks this box, isChecked and
        // isAllChecked are both false, and the other two ticks stay.
        common_manifest_pro_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!ignoreCheckEvent) {
                    setAllChecked(isChecked);
                } else {
                    ignoreCheckEvent = false;
                    if (isChecked || isAllChecked()) {
                        setAllChecked(isChecked);
                    }
                }

            }
        });
        header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between normal and edit mode; updateEditMode then redraws the buttons and
                // clears all ticks.
                switchstate = !switchstate;
                updateEditMode();
            }
        });
        common_manifest_add_shoppingcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh request list from the ticked items only. The quantity is the
                // SKU's first range limit when it is positive, otherwise 1: a limit of 5 gives 5,
                // and a limit of 0 gives 1. The purchase source ID is always 0.
                addShoppingCarSCList = new ArrayList<>();
                for (FrequentlyPurchaseBilListData.FrequentlyPurchaseBilList product : frequentlyPurchaseBilList) {
                    if (product.isCheck()) {
                        AddShoppingCarSC addShoppingCarSC = new AddShoppingCarSC();
                        addShoppingCarSC.setSkuId(product.getSkuID());
                        addShoppingCarSC.setQuantity(product.getProductDetailPageViewModel().getDefaultSelectProductSkuItemViewModel().getRangeLimit1() > 0 ? product.getProductDetailPageViewModel().getDefaultSelectProductSkuItemViewModel().getRangeLimit1() : 1);
                        addShoppingCarSC.setPurchaseSourceId(0);
                        addShoppingCarSCList.add(addShoppingCarSC);
                    }
                }
                // With nothing ticked, no request is sent; only a toast is shown.
                if (!addShoppingCarSCList.isEmpty()) {
                    presenter.addToShoppingCar(addShoppingCarSCList);
                } else {
                    showToast("\u6ca1\u6709\u52fe\u9009\u5546\u54c1\uff01");
                }
            }
        });
        common_manifest_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is keyed by each item's purchase ID, not its SKU ID.
                List<Integer> purchaseIds = new ArrayList<>();
                for (FrequentlyPurchaseBilListData.FrequentlyPurchaseBilList product : frequentlyPurchaseBilList) {
                    if (product.isCheck()) {
                        purchaseIds.add(product.getPurchaseID());
                    }
                }
                // Only a non-empty ID list reaches the presenter; otherwise a toast is shown.
                if (purchaseIds != null && !purchaseIds.isEmpty()) {
                    presenter.deleteManifestItems(purchaseIds);
                } else {
                    showToast("\u6ca1\u6709\u52fe\u9009\u4efb\u4f55\u5546\u54c1\uff01");
                }
            }
        });
        // The first load is started after every listener above is attached, so the rows and
        // select-all box are wired before data arrives.
        showLoadingMessage("\u52a0\u8f7d\u4e2d");
        presenter.loadManifest();
    }

    /**
     * 设置全选,判断库存是否足够
     */
    private void setAllChecked(boolean isChecked) {
        // When selecting in normal mode, items whose state ID is not 9, or whose stock is below
        // the first range limit, are forced unticked. A deselect, or any call in edit mode, sets
        // every item to isChecked. Example: in normal mode, select-all leaves an item with stock 2
        // and limit 3 unticked. The adapter is then notified so the rows redraw from the flags. A
        // null or empty list only shows a toast.
        if (frequentlyPurchaseBilList != null && !frequentlyPurchaseBilList.isEmpty()) {
            for (FrequentlyPurchaseBilListData.FrequentlyPurchaseBilList item : frequentlyPurchaseBilList) {
                if (switchstate && isChecked && (item.getProductDetailPageViewModel().getStateID() != 9)) {
                    item.setCheck(false);
                } else if (switchstate && isChecked && (item.getProductDetailPageViewModel().getDefaultSelectProductSkuItemViewModel().getStock() < item.getProductDetailPageViewModel().getDefaultSelectProductSkuItemViewModel().getRangeLimit1())) {
                    item.setCheck(false);
                } else {
                    item.setCheck(isChecked);
                }
            }
            instance_adapter.notifyDataSetChanged();
        } else {
            showToast("\u6ca1\u6709\u6570\u636e\uff01");
        }

    }

    /**
     * 判断可勾选的商品是否已全部勾选
     */
    private boolean isAllChecked() {
        // The same two conditions skip items in normal mode, so only selectable items are checked
        // there; in edit mode every item counts. The result is false for a null or empty list, and
        // true when every item is skipped. Example: in normal mode, two items whose state ID is
        // not 9 are both skipped, giving true.
        if (frequentlyPurchaseBilList != null && !frequentlyPurchaseBilList.isEmpty()) {
            for (FrequentlyPurchaseBilListData.FrequentlyPurchaseBilList item : frequentlyPurchaseBilList) {
                if (switchstate && (item.getProductDetailPageViewModel().getStateID() != 9)) {
                    // 已下架的商品不计入
                } else if (switchstate && (item.getProductDetailPageViewModel().getDefaultSelectProductSkuItemViewModel().getStock() < item.getProductDetailPageViewModel().getDefaultSelectProductSkuItemViewModel().getRangeLimit1())) {
                    // 库存不足的商品不计入
                } else if (!item.isCheck())
                    return false;

            }
            return true;
        } else {
            return false;
        }

    }

    private boolean hasAnyChecked() {
        // Returns true as soon as any item is ticked, whatever the mode. The row listener uses it
        // to disable both action buttons once the last tick is removed.
        if (frequentlyPurchaseBilList != null && !frequentlyPurchaseBilList.isEmpty()) {
            for (FrequentlyPurchaseBilListData.FrequentlyPurchaseBilList item : frequentlyPurchaseBilList) {
                if (item.isCheck())
                    return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void showData(FrequentlyPurchaseBilListData data) {
        // A non-empty result shows the list and hides the empty-state view.
        if (data != null && data.getFrequentlyPurchaseBilList().size() > 0) {
            common_manifest_not_frequently.setVisibility(View.GONE);
            common_manifest_list.setVisibility(View.VISIBLE);
            // The first load creates the list and adapter. Later loads refill the same list object
            // and invalidate the adapter.
            if (instance_adapter == null) {
                frequentlyPurchaseBilList = new ArrayList<>();
                frequentlyPurchaseBilList.addAll(data.getFrequentlyPurchaseBilList());
                instance_adapter = new BaseListAdapter<FrequentlyPurchaseBilListData.FrequentlyPurchaseBilList>(context, frequentlyPurchaseBilList, R.layout.item_common_manifest_pro) {

                    @Override
                    public void convert(ViewHolder holder, final FrequentlyPurchaseBilListData.FrequentlyPurchaseBilList item, boolean isScrolling) {
                        // Runs for every visible row, including recycled views. For that reason
                        // the overlay, tip, enabled state and listeners are all set on every pass,
                        // not only when they change.
                        holder.setImage(R.id.item_common_manifest_pro_img, item.getProductDetailPageViewModel().getDefaultImageUrl());
                        holder.setText(R.id.item_common_manifest_pro_title, item.getProductDetailPageViewModel().getProductName());
                        holder.setText(R.id.item_common_manifest_pro_specification, item.getProductDetailPageViewModel().getSpec());
                        holder.setText(R.id.item_common_manifest_pro_price, "\u00A5" + item.getProductDetailPageViewModel().getDefaultSelectProductSkuItemViewModel().getRangePrice1() + "\u5143/" + item.getProductDetailPageViewModel().getUnitName());
                        View item_common_manifest_supernatant = holder.getView(R.id.item_common_manifest_supernatant);
                        TextView item_common_manifest_pro_tip = (TextView) holder.getView(R.id.item_common_manifest_pro_tip);

                        CheckBox item_common_manifest_pro_check = (CheckBox) holder.getView(R.id.item_common_manifest_pro_check);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The shared bundle is cleared first, so only the product ID and
                                // SKU ID reach the detail screen.
                                getBundle().clear();
                                getBundle().putInt("ProductId", item.getProductDetailPageViewModel().getProductId());
                                getBundle().putInt("skuId", item.getSkuID());
                                openActivity(ProductDetailsActivity.class, getBundle());
                            }
                        });
                        //判断当前产品是否有足够的库存并标记上下架
                        if ((item.getProductDetailPageViewModel().getStateID() != 9)) {
                            // For an item whose state ID is not 9, the overlay and a tip are
                            // shown. The checkbox is disabled only in normal mode, so edit mode
                            // can still select the item for deletion.
                            item_common_manifest_supernatant.setVisibility(View.VISIBLE);
                            item_common_manifest_pro_tip.setVisibility(View.VISIBLE);
                            item_common_manifest_pro_tip.setText("\u6b64\u5546\u54c1\u5df2\u4e0b\u67b6");
                            if (switchstate) {
                                item_common_manifest_pro_check.setEnabled(false);
                            } else {
                                item_common_manifest_pro_check.setEnabled(true);
                            }
                        } else if (item.getProductDetailPageViewModel().getDefaultSelectProductSkuItemViewModel().getStock() < item.getProductDetailPageViewModel().getDefaultSelectProductSkuItemViewModel().getRangeLimit1()) {
                            // Second case: stock below the first range limit, for example stock 2
                            // against a limit of 5. It gets the overlay, a different tip and the
                            // same enable rule.
                            item_common_manifest_supernatant.setVisibility(View.VISIBLE);
                            item_common_manifest_pro_tip.setVisibility(View.VISIBLE);
                            item_common_manifest_pro_tip.setText("\u6b64\u5546\u54c1\u5e93\u5b58\u4e0d\u8db3");
                            if (switchstate) {
                                item_common_manifest_pro_check.setEnabled(false);
                            } else {
                                item_common_manifest_pro_check.setEnabled(true);
                            }
                        } else {
                            // An available item has the overlay and tip hidden and its checkbox
                            // always enabled.
                            item_common_manifest_supernatant.setVisibility(View.GONE);
                            item_common_manifest_pro_tip.setVisibility(View.GONE);
                            item_common_manifest_pro_check.setEnabled(true);
                        }

                        item_common_manifest_pro_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Writes the tick straight onto the item, which setAllChecked,
                                // isAllChecked, hasAnyChecked and the two action handlers all
                                // read.
                                item.setCheck(isChecked);
                                ignoreCheckEvent = false;
                                //判断商品的选中状态来改变控制按钮的状态
                                if (isChecked) {
                                    // Any tick enables both actions. Removing a tick disables them
                                    // only when hasAnyChecked finds no other ticked item.
                                    common_manifest_add_shoppingcar.setEnabled(true);
                                    common_manifest_delete.setEnabled(true);
                                } else {
                                    if (!hasAnyChecked()) {
                                        common_manifest_add_shoppingcar.setEnabled(false);
                                        common_manifest_delete.setEnabled(false);
                                    }
                                }
                                // Syncs the select-all box, setting ignoreCheckEvent first so its
                                // listener skips the full select or deselect. Unticking a row
                                // unchecks the box; ticking the last selectable row checks it.
                                if (!isAllChecked() && !isChecked) {
                                    ignoreCheckEvent = true;
                                    common_manifest_pro_check.setChecked(false);
                                } else if (isAllChecked() && isChecked) {
                                    ignoreCheckEvent = true;
                                    common_manifest_pro_check.setChecked(true);
                                }

                            }
                        });
                        // The listener is attached before this call. If a recycled view's state
                        // differs from this item's tick, the listener runs, stores the same value
                        // on the item and re-syncs the buttons and select-all box.
                        item_common_manifest_pro_check.setChecked(item.isCheck());

                    }
                };
                common_manifest_list.setAdapter(instance_adapter);
            } else {
                frequentlyPurchaseBilList.clear();
                frequentlyPurchaseBilList.addAll(data.getFrequentlyPurchaseBilList());
                // The refilled list is the one the adapter already holds, so invalidating makes it
                // redraw every row.
                instance_adapter.notifyDataSetInvalidated();
            }
        } else {
            // Null or empty data hides the list, shows the empty-state view and disables both
            // actions.
            common_manifest_list.setVisibility(View.GONE);
            common_manifest_not_frequently.setVisibility(View.VISIBLE);
            common_manifest_add_shoppingcar.setEnabled(false);
            common_manifest_delete.setEnabled(false);
        }

    }

    @Override
    public void onDataError(int errorCode, String errorMessage) {

    }

    @Override
    public void onFrequentAdded() {

    }

    @Override
    public void onDeleteError(int errorCode, String errorMessage) {

    }

    @Override
    public void onDeleteSuccess() {
        // After a successful delete, the list is reloaded from the presenter so the removed items
        // disappear.
        showToast("\u5220\u9664\u6210\u529f");
        // 重新加载列表
        presenter.loadManifest();
    }

    @Override
    public void showFailure(int errorCode, String errorMessage) {

    }

    @Override
    public void onAddToCartSuccess() {
        // Opens the cart with the same list built in the add-to-cart click.
        openActivityWithData(ShoppingCarActivity.class, addShoppingCarSCList);
    }

    @Override
    public void onAddToCartError(int code, String message) {
        showToast("\u6dfb\u52a0\u5230\u8d2d\u7269\u8f66\u5931\u8d25\uff01");
    }

    /**
     * 切换编辑状态
     */
    private void updateEditMode() {
        // Does nothing before the first data load. Both modes clear every tick via
        // setAllChecked(false), which sets all items to false whatever the mode. Invalidating then
        // redraws each row so its checkbox enabled state matches the new mode.
        if (instance_adapter != null) {
            if (switchstate) {
                // Normal mode: edit icon and label, add-to-cart and the add-items row shown,
                // delete hidden.
                header_right.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.favorite_edit, 0, 0);
                header_right.setText("\u7f16\u8f91");
                common_manifest_delete.setVisibility(View.GONE);
                common_manifest_add_shoppingcar.setVisibility(View.VISIBLE);
                common_manifest_add_frequently_purchase_bill_ll.setVisibility(View.VISIBLE);
                setAllChecked(false);
                instance_adapter.notifyDataSetInvalidated();
            } else {
                // Edit mode: cancel icon and label, delete shown, add-to-cart and the add-items
                // row hidden.
                header_right.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.favorite_cancel, 0, 0);
                header_right.setText("\u53d6\u6d88");
                common_manifest_delete.setVisibility(View.VISIBLE);
                common_manifest_add_shoppingcar.setVisibility(View.GONE);
                common_manifest_add_frequently_purchase_bill_ll.setVisibility(View.GONE);
                setAllChecked(false);//初始不选
                instance_adapter.notifyDataSetInvalidated();
            }
        }
    }
}
