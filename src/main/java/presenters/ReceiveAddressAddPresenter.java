package presenters;

import com.ralderio.chaoshi.entity.Address;

/**
 * The address form. Results go to ReceiveAddressAddView.
 */
public interface ReceiveAddressAddPresenter {

    /**
     * Adds a new address.
     */
    void saveAddress(Address address);

    /**
     * Saves the changes of an address that has an AddID.
     */
    void editAddress(Address address);
}
