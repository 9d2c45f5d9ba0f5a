package views;

import app.view.BaseCallback;

/**
 * The address form (add and edit): the saved address's id.
 */
public interface ReceiveAddressAddView extends BaseCallback {

    void onAddressSaved(int addressID);
}
