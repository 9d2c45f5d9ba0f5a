/*
 * Opens the app's message database through SQLiteOpenHelper, creates its table on the first open
 * and hands out one MessageDao per helper, made on the first request.
 */
package com.ralderio.chaoshi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database "chaoshi_message.db": one table of chat messages, keyed by MessageGuid.
 */
public class DbManager extends SQLiteOpenHelper {

    public static final String DB_NAME = "chaoshi_message.db";
    /**
     * onCreate runs only for a new database file, so column changes reach existing installs only
     * through a higher version and onUpgrade.
     */
    private static final int DB_VERSION = 1;

    private MessageDao dao;

    public DbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // MessageGuid as primary key lets MessageDao's CONFLICT_REPLACE insert overwrite a message
        // that is saved again.
        db.execSQL("CREATE TABLE " + MessageDao.TABLE + " (MessageGuid TEXT PRIMARY KEY, UserId INTEGER,"
                + " SenderIMUID TEXT, SenderPersonId INTEGER, ReceiverIMUID TEXT, ReceiverPersonId INTEGER,"
                + " SenderName TEXT, SenderShopName TEXT, SenderIsOpenShop INTEGER, ReceiverName TEXT,"
                + " ReceiverShopName TEXT, ReceiverIsOpenShop INTEGER, Message TEXT, SendTime TEXT,"
                + " SendTimeTicks INTEGER, Mode INTEGER, State INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized MessageDao getDao() {
        if (dao == null) {
            dao = new MessageDao(this);
        }
        return dao;
    }
}
