/*
 * Receives a loaded person ID record, or a fetch error code and message.
 */
package app.view;

import com.ralderio.chaoshi.entity.ImPersonIdData;

public interface ImPersonCallback extends BaseCallback {

    void onImPersonIdLoaded(ImPersonIdData response);

    void onFailureFetch(int errorCode, String msg);
}
