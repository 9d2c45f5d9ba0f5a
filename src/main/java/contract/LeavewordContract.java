package contract;

/**
 * Leave-word messages page by page (the caller keeps the page index), and confirming them.
 */
public interface LeavewordContract {

    void loadFirstPage();

    void loadPage(int nextPageIndex);

    void confirmLeaveword();
}
