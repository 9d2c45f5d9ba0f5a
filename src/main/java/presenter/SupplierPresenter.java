package presenter;

/**
 * The supplier of a product. Results go to ImPersonCallback.
 */
public interface SupplierPresenter {

    /**
     * The chat (IM) user of the supplier.
     */
    void requestChatContact(int supplierId);
}
