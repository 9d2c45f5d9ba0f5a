package presenter;

/**
 * The province, city and county list of the area picker and the home screen. Results go to
 * AreaView.
 */
public interface AreaPresenter {

    /**
     * Loads every area of the three levels.
     */
    void loadAreas();
}
