package view;

import com.ralderio.chaoshi.entity.MCodexMTypeData;

import app.view.BaseCallback;

/**
 * The category screen (TypePresenter): the names of the category grouped by letter.
 */
public interface TypeView extends BaseCallback {

    void onTypeLoaded(MCodexMTypeData data);

    void onLoadFailed();
}
