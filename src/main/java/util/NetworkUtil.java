package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralderio.chaoshi.app.RalderioApplication;

import java.io.File;

public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RalderioApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Creates the missing parent folders of path. An existing file is left for the caller to
     * overwrite.
     */
    public static void prepareFile(String path) {
        new File(path).getParentFile().mkdirs();
    }
}
