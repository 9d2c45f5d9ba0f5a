package config;

import android.os.Environment;

/**
 * Where downloads of the app are kept.
 */
public class DownloadConstants {

    /**
     * The APK of an update, on external storage beside the app's cached files.
     */
    public static final String APK_PATH = Environment.getExternalStorageDirectory() + "/demo_store/download/chaoshi.apk";
}
