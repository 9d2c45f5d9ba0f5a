/*
 * Shows the logged-in user's cart grouped by shop and acts on the checked lines. Each onResume
 * reloads the cart through the presenter. showCart flattens the supplier groups into products,
 * records each line's shop in suppliers and each shop's first line in firstOfShop, and keeps
 * checked any line that was checked before or handed over in toSelect. The adapter draws rows from
 * those collections, and every change of a check calls updateBottom to refresh the total, the
 * count and select-all. The quantity buttons and delete go through the presenter, and the edited
 * line or a reload comes back through the ShoppingCarView callbacks.
 */
package com.ralderio.chaoshi.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.OrderCreateSku;
import com.ralderio.chaoshi.entity.ProductDetailData;
import com.ralderio.chaoshi.entity.ProductShoppingCar;
import com.ralderio.chaoshi.entity.Seller;
import com.ralderio.chaoshi.json.AddShoppingCarSC;
import com.ralderio.chaoshi.json.ShoppingCarListSC;
import com.ralderio.chaoshi.json.ShoppingCarNumEditSC;

import app.presenter.impl.ShoppingCarPresenterImpl;

import app.view.ShoppingCarView;

import adapter.BaseListAdapter;

import adapter.ViewHolder;

import presenter.ShoppingCarPresenter;

import util.PriceFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cart: the user's cart lines, shop by shop. In purchase mode the checked lines are checked
 * out (one shop at a time); in edit mode the checked lines are deleted. The cart tab of
 * MainTabActivity, and a screen of its own when opened from the supermarket page or the frequent
 * list (then with a back button; the frequent list hands over the lines it just added, which start
 * checked). Row selection lives on the lines (isSelected), not on the views.
 */
public class ShoppingCarActivity extends BaseMVPActivity implements ShoppingCarView {

    private ListView shopping_car_list;
    private View shopping_car_empty;
    private TextView shopping_car_empty_text;
    private TextView shopping_car_login;
    private CheckBox shopping_car_all_select;
    private TextView shopping_car_total;
    private TextView shopping_car_settle;
    private TextView shopping_car_delete;
    private TextView header_title;
    private TextView header_right;
    private View shopping_car_back_button;

    /**
     * One flat list over all shops in the order of the supplier groups, so the lines of one shop
     * sit next to each other.
     */
    private final List<ProductShoppingCar> products = new ArrayList<>();
    /**
     * The shop of each line, by SKU ID, and the SKU IDs of the first line of each shop (those rows
     * show the shop's name above them).
     */
    private final Map<Integer, Seller> suppliers = new HashMap<>();
    private final Set<Integer> firstOfShop = new HashSet<>();
    /**
     * SKUs to check when the cart has loaded: the lines just added by the screen that opened this
     * one.
     */
    private final Set<Integer> toSelect = new HashSet<>();

    private BaseListAdapter<ProductShoppingCar> adapter;

    /**
     * false is purchase mode: only on-shelf lines can be checked and the settle button shows. true
     * is edit mode, which shows delete instead.
     */
    private boolean editMode = false;

    /**
     * Set when the login screen, opened because the cart asked for a login, was left without
     * logging in; the next onResume then does not ask again.
     */
    private boolean loginCancelled = false;

    private ShoppingCarPresenter presenter;

    @Override
    protected void onResume() {
        super.onResume();
        // When logged out, or back from a cancelled login, the cart is emptied and the login
        // prompt is shown instead of loading.
        if (loginCancelled || !LoginData.isLogIn(context)) {
            loginCancelled = false;
            showEmpty(true);
        } else {
            showLoadingMessage(getString(R.string.shopping_car_loading));
            // Every return to the screen reloads the cart; showCart keeps the current checks.
            presenter.loadCart();
        }
    }

    @Override
    protected void onLoginCancelled() {
        loginCancelled = true;
    }

    @Override
    public void createPresenters() {
        presenter = new ShoppingCarPresenterImpl(this);
    }

    /**
     * The header comes from the cart layout, so no TitleBar is set.
     */
    @Override
    public void initTitleBar() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.shopping_car);
        shopping_car_list = findViewById(R.id.shopping_car_list);
        shopping_car_empty = findViewById(R.id.shopping_car_empty);
        shopping_car_empty_text = findViewById(R.id.shopping_car_empty_text);
        shopping_car_login = findViewById(R.id.shopping_car_login);
        shopping_car_all_select = findViewById(R.id.shopping_car_all_select);
        shopping_car_total = findViewById(R.id.shopping_car_total);
        shopping_car_settle = findViewById(R.id.shopping_car_settle);
        shopping_car_delete = findViewById(R.id.shopping_car_delete);
        header_title = findViewById(R.id.header_title);
        header_title.setText(R.string.shopping_car_title);
        header_right = findViewById(R.id.header_right);
        header_right.setText(R.string.shopping_car_edit);
        shopping_car_back_button = findViewById(R.id.shopping_car_back_button);
        // Inside the main tabs the cart is a tab and has no way back.
        shopping_car_back_button.setVisibility(isChild() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {
        // Only a List of AddShoppingCarSC is used; other extras and other items in the list are
        // ignored. The SKUs wait in toSelect until showCart runs.
        Object data = getExtraData();
        if (data instanceof List) {
            for (Object item : (List<?>) data) {
                if (item instanceof AddShoppingCarSC) {
                    toSelect.add(((AddShoppingCarSC) item).getSkuId());
                }
            }
        }
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        adapter = new BaseListAdapter<ProductShoppingCar>(context, products, R.layout.item_shopping_car_pro) {
            @Override
            public void convert(ViewHolder holder, final ProductShoppingCar item, boolean isScrolling) {
                TextView shopName = (TextView) holder.getView(R.id.item_shopping_car_shop);
                Seller supplier = suppliers.get(item.getSkuID());
                // Both branches set visibility because a reused row view may still show another
                // line's shop name. The name is also hidden when the line's shop is unknown.
                if (firstOfShop.contains(item.getSkuID()) && supplier != null) {
                    shopName.setVisibility(View.VISIBLE);
                    shopName.setText(supplier.getShopName());
                } else {
                    shopName.setVisibility(View.GONE);
                }
                holder.setImage(R.id.item_shopping_car_img, item.getDefaultPicture());
                holder.setText(R.id.item_shopping_car_title, item.getProName());
                holder.setText(R.id.item_shopping_car_spec, item.getSpec());
                holder.setText(R.id.item_shopping_car_price, getString(R.string.shopping_car_price, PriceFormatter.format(item.getUnitPrice()), item.getUnitName()));
                holder.setText(R.id.item_shopping_car_count, String.valueOf(item.getQuantity()));
                TextView tip = (TextView) holder.getView(R.id.item_shopping_car_tip);
                // The warning tip shows on off-shelf lines.
                tip.setVisibility(isAvailable(item) ? View.GONE : View.VISIBLE);

                CheckBox check = (CheckBox) holder.getView(R.id.item_shopping_car_check);
                // Off-shelf lines can't be checked out, but can be checked for deleting.
                check.setEnabled(editMode || isAvailable(item));
                // The state comes from the line. A click listener, not a change listener, is used,
                // so this setChecked does not write back into the line.
                check.setChecked(item.isSelected());
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the line's flag and the bottom bar change; other rows are not
                        // redrawn.
                        item.setSelected(((CheckBox) v).isChecked());
                        updateBottom();
                    }
                });
                holder.getView(R.id.item_shopping_car_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing changes locally; the row shows the new quantity once
                        // onQuantityEdited returns the line.
                        presenter.editQuantity(item.getSkuID(), item.getQuantity() - 1);
                    }
                });
                holder.getView(R.id.item_shopping_car_plus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.editQuantity(item.getSkuID(), item.getQuantity() + 1);
                    }
                });
            }
        };
        shopping_car_list.setAdapter(adapter);

        shopping_car_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching mode clears every check; see updateEditMode.
                editMode = !editMode;
                updateEditMode();
            }
        });
        shopping_car_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginActivity(null);
            }
        });
        shopping_car_all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = shopping_car_all_select.isChecked();
                for (ProductShoppingCar item : products) {
                    // In purchase mode, checking all checks only on-shelf lines; in edit mode it
                    // checks every line, and unchecking clears all. Example: with three lines, one
                    // off shelf, purchase mode checks two and edit mode checks three.
                    item.setSelected(checked && (editMode || isAvailable(item)));
                }
                adapter.notifyDataSetChanged();
                updateBottom();
            }
        });
        shopping_car_settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settle();
            }
        });
        shopping_car_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs in edit mode, so checked off-shelf lines are deleted too.
                List<Integer> skuIds = new ArrayList<>();
                for (ProductShoppingCar item : products) {
                    if (item.isSelected()) {
                        skuIds.add(item.getSkuID());
                    }
                }
                if (skuIds.isEmpty()) {
                    showToastRes(R.string.shopping_car_nothing_selected);
                } else {
                    showLoadingMessage(getString(R.string.shopping_car_deleting));
                    // On success onDeleteSuccess reloads the cart; on error the loading is hidden
                    // and the list is kept.
                    presenter.deleteItems(skuIds);
                }
            }
        });
        updateEditMode();
    }

    private boolean isAvailable(ProductShoppingCar item) {
        // A line is on sale only when its off-shelf flag is 0.
        return item.getIsOffShelf() == 0;
    }

    /**
     * 结算：选中的商品须属于同一家店
     */
    private void settle() {
        // Collects the checked on-shelf lines with their price and quantity, plus the set of their
        // supplier IDs. A line whose shop is unknown counts as supplier 0.
        ArrayList<OrderCreateSku> skus = new ArrayList<>();
        Set<Integer> shops = new HashSet<>();
        for (ProductShoppingCar item : products) {
            if (item.isSelected() && isAvailable(item)) {
                skus.add(new OrderCreateSku(item.getSkuID(), item.getUnitPrice(), item.getQuantity()));
                Seller supplier = suppliers.get(item.getSkuID());
                shops.add(supplier == null ? 0 : supplier.getSupplierID());
            }
        }
        // Example: lines from suppliers 5 and 8 give two shops and only a toast, while lines from
        // 5 alone go on to the order screen.
        if (skus.isEmpty()) {
            showToastRes(R.string.shopping_car_nothing_selected);
        } else if (shops.size() > 1) {
            showToastRes(R.string.shopping_car_one_shop);
        } else {
            // The shared bundle is cleared first, so no earlier extra is passed along to the order
            // screen.
            getBundle().clear();
            getBundle().putInt(AddShopCarAndBuyActivity.FORM_FLAG_EXTRA, AddShopCarAndBuyActivity.FORM_SHOPPING_CAR);
            getBundle().putParcelableArrayList(AddShopCarAndBuyActivity.SKU_LIST_EXTRA, skus);
            openActivity(AddShopCarAndBuyActivity.class, getBundle());
        }
    }

    /**
     * 切换编辑状态；两种状态都从未选状态开始
     */
    private void updateEditMode() {
        header_right.setText(editMode ? R.string.shopping_car_edit_done : R.string.shopping_car_edit);
        shopping_car_settle.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the total's space in the bar, while GONE frees the settle button's
        // space.
        shopping_car_total.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        shopping_car_delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        for (ProductShoppingCar item : products) {
            item.setSelected(false);
        }
        adapter.notifyDataSetChanged();
        updateBottom();
    }

    /**
     * Total and count of the checked lines that can be checked out, and the state of select-all.
     */
    private void updateBottom() {
        double total = 0;
        int count = 0;
        // all starts true only for a non-empty list. It turns false on any unchecked line that
        // could be checked in this mode; off-shelf lines in purchase mode don't count.
        boolean all = !products.isEmpty();
        for (ProductShoppingCar item : products) {
            if (item.isSelected() && isAvailable(item)) {
                // Example: 2 × 3.5 plus 1 × 10 gives 17.0 with a count of 2. Checked off-shelf
                // lines add nothing in either mode.
                total += item.getUnitPrice() * item.getQuantity();
                count++;
            } else if (!item.isSelected() && (editMode || isAvailable(item))) {
                all = false;
            }
        }
        shopping_car_all_select.setChecked(all);
        shopping_car_total.setText(getString(R.string.shopping_car_total, PriceFormatter.format(total)));
        shopping_car_settle.setText(getString(R.string.shopping_car_settle, count));
    }

    private void showEmpty(boolean needLogin) {
        // The model and both maps are cleared too, so no stale row or shop survives.
        products.clear();
        suppliers.clear();
        firstOfShop.clear();
        adapter.notifyDataSetChanged();
        updateBottom();
        shopping_car_list.setVisibility(View.GONE);
        shopping_car_empty.setVisibility(View.VISIBLE);
        // needLogin picks the text and shows the login button; an empty cart for a logged-in user
        // hides the button.
        shopping_car_empty_text.setText(needLogin ? R.string.shopping_car_need_login : R.string.shopping_car_empty);
        shopping_car_login.setVisibility(needLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCart(ShoppingCarListSC cart) {
        // Lines checked before the reload stay checked.
        Set<Integer> selected = new HashSet<>(toSelect);
        // toSelect is used only on the first load after opening and is then cleared, so later
        // reloads keep only what was checked on screen.
        toSelect.clear();
        for (ProductShoppingCar item : products) {
            if (item.isSelected()) {
                selected.add(item.getSkuID());
            }
        }
        products.clear();
        suppliers.clear();
        firstOfShop.clear();
        // A null cart or group list leaves the cart empty.
        if (cart != null && cart.getShoppingCartSupplierGroupList() != null) {
            for (ShoppingCarListSC.ShoppingCartSupplier group : cart.getShoppingCartSupplierGroupList()) {
                // Empty groups are skipped, so every SKU in firstOfShop has a row.
                if (group.getProducts() == null || group.getProducts().isEmpty()) {
                    continue;
                }
                firstOfShop.add(group.getProducts().get(0).getSkuID());
                for (ProductShoppingCar item : group.getProducts()) {
                    // A carried-over check still obeys the mode: in purchase mode an off-shelf
                    // line comes back unchecked.
                    item.setSelected(selected.contains(item.getSkuID()) && (editMode || isAvailable(item)));
                    // Keyed by SKU, so if one SKU appears in two groups, the later shop wins.
                    suppliers.put(item.getSkuID(), group.getSupplier());
                    products.add(item);
                }
            }
        }
        // With no lines left, the empty view is shown without the login button.
        if (products.isEmpty()) {
            showEmpty(false);
        } else {
            shopping_car_empty.setVisibility(View.GONE);
            shopping_car_list.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            updateBottom();
        }
    }

    @Override
    public void onCartError(int code, String msg) {
        showToast(msg);
    }

    @Override
    public void onQuantityEdited(ShoppingCarNumEditSC result) {
        ProductShoppingCar edited = result.getShoppingCartProduct();
        for (int i = 0; i < products.size(); i++) {
            // The returned line replaces the one with the same SKU and takes over its check. The
            // shop and first-of-shop marks are keyed by SKU, so they stay valid. If no line
            // matches, only the views are refreshed.
            if (products.get(i).getSkuID() == edited.getSkuID()) {
                edited.setSelected(products.get(i).isSelected());
                products.set(i, edited);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        updateBottom();
    }

    @Override
    public void onQuantityError(int code, String msg) {
        showToast(msg);
    }

    @Override
    public void onDeleteSuccess() {
        // Reloads the cart; showCart keeps the checks of the remaining lines.
        showToastRes(R.string.shopping_car_deleted);
        presenter.loadCart();
    }

    @Override
    public void onDeleteError(int code, String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * The add-to-cart and product callbacks of ShoppingCarView do nothing here.
     */
    @Override
    public void onAddToCartSuccess() {

    }

    @Override
    public void onAddToCartError(int code, String msg) {

    }

    @Override
    public void showProduct(ProductDetailData product) {

    }

    @Override
    public void onProductError(int code, String msg) {

    }
}
