package presenters;

import com.ralderio.chaoshi.entity.Address;

/**
 * The address list. Results go to ReceiveAddressView.
 */
public interface ReceiveAddressPresenter {

    void loadAddresses();

    /**
     * Deletes the address on the server and then from the list.
     */
    void deleteAddress(Address address);

    /**
     * Puts an address the edit screen has saved into the list, in place of the one with its AddID.
     */
    void updateAddress(Address address);

    /**
     * Puts an address the add screen has saved into the list.
     */
    void addAddress(Address address);
}
