/*
 * Asks the server for the chat user of a supplier's shop and hands the answer to the chat callback
 * view. Failures go to onFailureFetch with the code and message unchanged.
 */
package presenterimpl;

import contract.BasePresenter;
import model.HttpRequester;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.ImPersonCallback;

import com.ralderio.chaoshi.entity.ImPersonIdData;

import presenter.SupplierPresenter;

/**
 * The supplier's chat contact.
 */
public class SupplierPresenterImpl extends BasePresenter<ImPersonCallback> implements SupplierPresenter {

    /**
     * Command name of the shop chat id query. The supplier id is its only parameter.
     */
    private static final String SHOP_IM_API = "AndroidBuyerIMQueryService/GetShopIMUID";

    private HttpRequester model;

    public SupplierPresenterImpl(ImPersonCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 商家的聊天用户
     */
    @Override
    public void requestChatContact(int supplierId) {
        BaseRequest request = new CommandRequest.JsonBuilder(SHOP_IM_API)
                .addInt("SupplierID", supplierId)
                .build();
        // ResponseCallback parses the answer into ImPersonIdData before onSuccess runs. An answer
        // that does not parse is reported with RequestTask.ERROR_RESPONSE as its code.
        model.send(request, new ResponseCallback<ImPersonIdData>(view, ImPersonIdData.class) {
            @Override
            public void onSuccess(ImPersonIdData data) {
                view.onImPersonIdLoaded(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onFailureFetch(code, msg);
            }
        });
    }
}
