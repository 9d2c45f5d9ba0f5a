package presenter;

/**
 * The names of a category. Results go to TypeView.
 */
public interface TypePresenter {

    /**
     * mType is one category code or several joined by commas, e.g. "308,307".
     */
    void loadTypeData(String mType);
}
