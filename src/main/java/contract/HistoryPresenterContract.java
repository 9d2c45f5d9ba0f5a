package contract;

import com.ralderio.chaoshi.entity.HistoryData;

/**
 * The search history kept on the device. Results go to HistoryCallback.
 */
public interface HistoryPresenterContract {

    /**
     * The latest product searches, newest first, at most limit of them.
     */
    void loadHistory(int limit);

    /**
     * The latest shop searches, newest first, at most limit of them.
     */
    void loadShopHistory(int limit);

    /**
     * Forgets the product searches.
     */
    void clearHistory();

    /**
     * Records a search; a keyword already recorded under the same flag only takes the new time.
     */
    void saveHistory(HistoryData historyData);
}
