package contract;

/**
 * Order system messages page by page (the caller keeps the page index), and confirming them as
 * received.
 */
public interface OrderSystemMessageContract {

    void loadFirstPage();

    void loadPage(int nextPageIndex);

    void confirmReceived();
}
