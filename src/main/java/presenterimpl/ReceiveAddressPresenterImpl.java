/*
 * Keeps the shipping addresses in one list owned by this presenter, in step with the server's
 * answers and with the addresses the add and edit screens save. loadAddresses replaces the list's
 * contents. deleteAddress removes an entry only after the server agrees. updateAddress and
 * addAddress change the list locally and then show it again through showAddresses. The same list
 * instance is passed to the view every time.
 */
package presenterimpl;

import com.ralderio.chaoshi.entity.Address;
import com.ralderio.chaoshi.json.ReceiveAddressListSC;

import app.net.request.ApiCommands;
import app.net.request.ApiResponse;
import app.net.request.CommandRequest;
import contract.BasePresenter;
import model.HttpRequester;
import presenters.ReceiveAddressPresenter;
import request.ResponseCallback;
import views.ReceiveAddressView;

import java.util.ArrayList;

/**
 * Keeps the user's address list. The view gets this one list and every load and change refills it,
 * so an adapter built on it stays current.
 */
public class ReceiveAddressPresenterImpl extends BasePresenter<ReceiveAddressView> implements ReceiveAddressPresenter {
    /**
     * Command name for deleting one address. The request carries only the AddID key.
     */
    public static final String DELETE_ADDRESS_API = "AndroidBuyerAddressService/DeleteShippingAddress";
    private HttpRequester model;

    /**
     * Final, so the instance handed to the view is never swapped; the methods only change its
     * contents.
     */
    private final ArrayList<Address> addresses = new ArrayList<>();

    public ReceiveAddressPresenterImpl(ReceiveAddressView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 加载收货地址列表
     */
    @Override
    public void loadAddresses() {
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder(ApiCommands.GET_SHIPPING_ADDRESS_LIST_COMMAND);
        model.send(builder.build(), new ResponseCallback<ReceiveAddressListSC>(view, ReceiveAddressListSC.class) {
            @Override
            public void onSuccess(ReceiveAddressListSC receiveAddressListSC) {
                // Cleared before refilling so a reload does not duplicate entries. If the server
                // sends a null list, the list stays empty instead of causing a
                // NullPointerException.
                addresses.clear();
                if (receiveAddressListSC.getShippingAddressList() != null) {
                    addresses.addAll(receiveAddressListSC.getShippingAddressList());
                }
                view.showContentView();
                view.onAddressesLoaded(addresses);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The code and message are dropped, and the list keeps whatever it held before.
                view.showNetworkError();
            }
        });
    }

    /**
     * 删除收货地址
     */
    @Override
    public void deleteAddress(final Address address) {
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder(DELETE_ADDRESS_API);
        builder.addInt("AddID", address.getAddID());
        model.send(builder.build(), new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                // Looked up by AddID when the answer arrives, because the list can be reloaded or
                // changed while the request is in flight. If the address is no longer there,
                // nothing is removed.
                int index = indexOf(address.getAddID());
                if (index >= 0) {
                    addresses.remove(index);
                }
                // The second argument tells whether any address remains. For example, deleting the
                // only address gives false.
                view.onAddressDeleted(true, addresses.size() > 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showToast(msg);
                // On failure the list is unchanged, and the view gets the same remaining-addresses
                // flag as on success.
                view.onAddressDeleted(false, addresses.size() > 0);
            }
        });
    }

    @Override
    public void updateAddress(Address address) {
        clearDefaultIfNeeded(address);
        int index = indexOf(address.getAddID());
        if (index >= 0) {
            addresses.set(index, address);
        } else {
            // An AddID not in the list is appended, so an edited address that is missing from the
            // list still shows up.
            addresses.add(address);
        }
        showAddresses();
    }

    @Override
    public void addAddress(Address address) {
        clearDefaultIfNeeded(address);
        addresses.add(address);
        showAddresses();
    }

    /**
     * Shows the changed list, also when the first load had failed and no list was shown yet.
     */
    private void showAddresses() {
        view.showContentView();
        view.onAddressesLoaded(addresses);
    }

    /**
     * Only one address is the default: a new default takes the mark from the others.
     */
    private void clearDefaultIfNeeded(Address address) {
        // A non-default address changes nothing, so an earlier default stays. Adding a default to
        // a list of three clears the flag on all three.
        if (address.isDefault()) {
            for (Address a : addresses) {
                a.setDefault(false);
            }
        }
    }

    /**
     * Linear search by AddID that returns the first matching index, or -1 when none matches.
     */
    private int indexOf(int addID) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getAddID() == addID) {
                return i;
            }
        }
        return -1;
    }
}
