/*
 * Sends a category code as the MType parameter and passes the answer to the type view. Both
 * outcomes close the loading view first. A failure then only calls onLoadFailed, which drops the
 * code and message.
 */
package presenterimpl;

import contract.BasePresenter;
import model.HttpRequester;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;

import com.ralderio.chaoshi.entity.MCodexMTypeData;

import presenter.TypePresenter;
import view.TypeView;

/**
 * Loads a category's names; either answer closes the loading view.
 */
public class TypePresenterImpl extends BasePresenter<TypeView> implements TypePresenter {

    /**
     * Command name of the query for one category's entries. Its only parameter is MType.
     */
    private static final String MTYPE_API = "AndroidBuyerProductQueryService/GetMCodexByMType";

    private HttpRequester model;

    public TypePresenterImpl(TypeView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    @Override
    public void loadTypeData(String mType) {
        // mType is sent as a string exactly as given, and this method does not check it.
        BaseRequest request = new CommandRequest.JsonBuilder(MTYPE_API)
                .addString("MType", mType)
                .build();
        model.send(request, new ResponseCallback<MCodexMTypeData>(view, MCodexMTypeData.class) {
            @Override
            public void onSuccess(MCodexMTypeData data) {
                view.hideLoading();
                view.onTypeLoaded(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.onLoadFailed();
            }
        });
    }
}
