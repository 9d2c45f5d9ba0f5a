package contract;

/**
 * System messages page by page (the caller keeps the page index), and confirming them.
 */
public interface MessageSystemContract {

    void loadFirstPage();

    void loadPage(int nextPageIndex);

    void confirmSystemMessage();
}
