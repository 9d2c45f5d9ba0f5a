package app.view;

/**
 * The order tabs screen as its presenter sees it; the tab lists report to it as their view too
 * (loading, login).
 */
public interface OrderManageView extends BaseCallback {
}
