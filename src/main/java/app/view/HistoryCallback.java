/*
 * Receives loaded history entries as a list, and has its own failure callback, with code and
 * message, for each of fetch, delete, update, clear, sync, query and remove.
 */
package app.view;

import com.ralderio.chaoshi.entity.HistoryData;

import java.util.List;

public interface HistoryCallback extends BaseCallback {

    void onHistoryLoaded(List<HistoryData> list);

    void onFailureFetch(int errorCode, String msg);

    void onFailureDelete(int errorCode, String msg);

    void onFailureUpdate(int errorCode, String msg);

    void onFailureClear(int errorCode, String msg);

    void onFailureSync(int errorCode, String msg);

    void onFailureQuery(int errorCode, String msg);

    void onFailureRemove(int errorCode, String msg);
}
