/*
 * Sends one command request for every area and hands the list to the area view. Any failure,
 * whatever its code, shows the network error view instead.
 */
package presenterimpl;

import com.ralderio.chaoshi.json.AreaListSC;

import app.net.request.ApiCommands;
import app.net.request.CommandRequest;
import app.view.AreaView;
import contract.BasePresenter;
import model.HttpRequester;
import presenter.AreaPresenter;
import request.ResponseCallback;

/**
 * Loads the whole area list (provinces, cities and counties) in one request.
 */
public class AreaPresenterImpl extends BasePresenter<AreaView> implements AreaPresenter {

    /**
     * Set only by initModel, and loadAreas uses it, so a load before initModel would end in a
     * NullPointerException.
     */
    private HttpRequester model;

    public AreaPresenterImpl(AreaView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 加载全部地区
     */
    @Override
    public void loadAreas() {
        // No parameters are added, so the request carries only the command.
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder(ApiCommands.GET_ALL_PCA_COMMAND);
        model.send(builder.build(), new ResponseCallback<AreaListSC>(view, AreaListSC.class) {
            @Override
            public void onSuccess(AreaListSC areaListSC) {
                view.onAreasLoaded(areaListSC.getAreaPCAList());
            }

            @Override
            public void onFailure(int code, String msg) {
                // The code and message are dropped, so every failure looks the same to the user.
                view.showNetworkError();
            }
        });
    }
}
