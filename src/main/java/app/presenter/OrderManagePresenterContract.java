package app.presenter;

/**
 * The presenter of the order tabs screen. Each tab's list loads itself, so the screen asks
 * nothing of it yet.
 */
public interface OrderManagePresenterContract {
}
