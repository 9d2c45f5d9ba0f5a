package app.view;

import com.ralderio.chaoshi.entity.Area;

import java.util.List;

/**
 * The screens that load the area list (AreaPresenter): the area picker and the home screen.
 */
public interface AreaView extends BaseCallback {

    /**
     * Every area of the three levels, provinces, cities and counties together.
     */
    void onAreasLoaded(List<Area> areas);

    /**
     * The area list could not be loaded.
     */
    void showNetworkError();
}
