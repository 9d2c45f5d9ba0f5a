/*
 * Asks the server for one topic by its id and hands the AdsCallback view either the typed result
 * or the error code and text.
 */
package app.presenter.impl;

import contract.BasePresenter;
import model.HttpRequester;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.AdsCallback;
import presenter.AdPresenter;

import com.ralderio.chaoshi.entity.TopicByIdData;

/**
 * Loads what the ad links and web pages of a screen ask for: a topic by its id.
 */
public class ActivitiesPresenter extends BasePresenter<AdsCallback> implements AdPresenter {

    private static final String TOPIC_API = "AndroidBuyerHomePageService/GetTopicById";

    private HttpRequester model;

    public ActivitiesPresenter(AdsCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        // model is set only here, so initModel has to run before loadTopicById.
        model = new HttpRequester();
    }

    /**
     * 获取专题内容
     */
    @Override
    public void loadTopicById(int topicId) {
        // The request body carries the single int field TopicId.
        BaseRequest request = new CommandRequest.JsonBuilder(TOPIC_API)
                .addInt("TopicId", topicId)
                .build();
        // The answer is typed as TopicByIdData, and neither branch touches a loading view.
        model.send(request, new ResponseCallback<TopicByIdData>(view, TopicByIdData.class) {
            @Override
            public void onSuccess(TopicByIdData data) {
                view.onTopicLoaded(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onFailureLoad(code, msg);
            }
        });
    }
}
