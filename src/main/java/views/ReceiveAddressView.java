package views;

import com.ralderio.chaoshi.entity.Address;

import app.view.BaseCallback;

import java.util.ArrayList;

/**
 * The address list: the loaded list, the answer to a delete, and the load failure.
 */
public interface ReceiveAddressView extends BaseCallback {

    /**
     * The presenter's own list; later loads and changes refill this same list.
     */
    void onAddressesLoaded(ArrayList<Address> addresses);

    /**
     * @param result     whether the address was deleted
     * @param hasAddress whether any address is left
     */
    void onAddressDeleted(boolean result, boolean hasAddress);

    void showNetworkError();
}
