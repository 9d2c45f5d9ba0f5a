package presenterimpl;

import com.ralderio.chaoshi.entity.Address;
import com.ralderio.chaoshi.json.ReceiveAddressAddCS;
import com.ralderio.chaoshi.json.ReceiveAddressEditCS;
import com.ralderio.chaoshi.json.UserReceiveAddressAddSC;

import contract.BasePresenter;
import model.HttpRequester;
import presenters.ReceiveAddressAddPresenter;
import request.ResponseCallback;
import views.ReceiveAddressAddView;

/**
 * Saves an address from the add or edit form; the server answers with the address's id.
 */
public class ReceiveAddressAddPresenterImpl extends BasePresenter<ReceiveAddressAddView> implements ReceiveAddressAddPresenter {

    private HttpRequester model;

    public ReceiveAddressAddPresenterImpl(ReceiveAddressAddView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 新增收货地址
     */
    @Override
    public void saveAddress(Address address) {
        model.send(new ReceiveAddressAddCS(address), saved());
    }

    /**
     * 修改收货地址
     */
    @Override
    public void editAddress(Address address) {
        model.send(new ReceiveAddressEditCS(address), saved());
    }

    /**
     * Hands the saved address's ID to the screen, or shows why it was not saved; for both new and
     * changed addresses.
     */
    private ResponseCallback<UserReceiveAddressAddSC> saved() {
        return new ResponseCallback<UserReceiveAddressAddSC>(view, UserReceiveAddressAddSC.class) {
            @Override
            public void onSuccess(UserReceiveAddressAddSC sc) {
                view.onAddressSaved(sc.getAddID());
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showToast(msg);
            }
        };
    }
}
