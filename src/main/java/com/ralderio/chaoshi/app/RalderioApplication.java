package com.ralderio.chaoshi.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralderio.chaoshi.db.DbManager;

/**
 * The application: keeps the one instance as the app-wide context, sets up the image loader and
 * hands out the message database.
 */
public class RalderioApplication extends Application {

    private static RalderioApplication instance;
    private static DbManager dbManager;

    public static RalderioApplication getInstance() {
        return instance;
    }

    /**
     * The message database, opened on first use.
     */
    public static synchronized DbManager getDbManager() {
        if (dbManager == null) {
            dbManager = new DbManager(instance);
        }
        return dbManager;
    }

    /**
     * The push connection starts: the message database, where pushed messages are stored, is
     * opened.
     */
    public void onConnectStart() {
        getDbManager().getWritableDatabase();
    }

    /**
     * The push connection stops: the message database is closed (a later use opens it again).
     */
    public void onConnectStop() {
        getDbManager().close();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
