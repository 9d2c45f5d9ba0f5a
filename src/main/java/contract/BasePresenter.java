package contract;

/**
 * A presenter of one view; initModel runs when the presenter is made, before any request.
 */
public abstract class BasePresenter<V> {

    protected V view;

    public BasePresenter(V view) {
        this.view = view;
        initModel();
    }

    public abstract void initModel();
}
