/*
 * Keeps search keywords in a local SQLite table, with the flag column keeping product searches
 * apart from shop searches. initModel creates the open helper that every other method uses, so it
 * must run first; until then dbHelper is null. Loads read the visible rows of one flag, newest
 * first and capped at a limit, and pass the list to the view. A save updates the matching row or
 * inserts a new one, and a clear deletes every product row. An SQLException from any of these goes
 * to a failure callback with code -1 and the exception message.
 */
package app.presenter.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.HistoryData;

import contract.BasePresenter;
import contract.HistoryPresenterContract;
import app.view.HistoryCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history in a SQLite table on the device, one row per flag and keyword. The results are
 * reported at once, on the calling thread.
 */
public class HistoryPresenter extends BasePresenter<HistoryCallback> implements HistoryPresenterContract {

    /**
     * Null until initModel. SQLiteOpenHelper opens or creates the database file only on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private HistoryDbHelper dbHelper;

    public HistoryPresenter(HistoryCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        // The helper is built on the application object.
        dbHelper = new HistoryDbHelper(RalderioApplication.getInstance());
    }

    /**
     * 商品搜索历史
     */
    @Override
    public void loadHistory(int limit) {
        try {
            // Only rows with is_show = 1 come back. With 25 visible product keywords and limit 10,
            // the list holds the 10 with the largest time.
            view.onHistoryLoaded(query(HistoryData.ONESHOPGO_FLAG, limit));
        } catch (SQLException e) {
            view.onFailureFetch(-1, e.getMessage());
        }
    }

    /**
     * 店铺搜索历史
     */
    @Override
    public void loadShopHistory(int limit) {
        try {
            view.onHistoryLoaded(query(HistoryData.STORE_FLAG, limit));
        } catch (SQLException e) {
            // The shop list reports failure through onFailureQuery, while loadHistory uses
            // onFailureFetch.
            view.onFailureQuery(-1, e.getMessage());
        }
    }

    /**
     * 清空商品搜索历史
     */
    @Override
    public void clearHistory() {
        try {
            // Deletes only product-flag rows, so shop history stays. A successful clear sends no
            // callback to the view.
            dbHelper.getWritableDatabase().delete(HistoryDbHelper.TABLE, "flag = ?",
                    new String[]{String.valueOf(HistoryData.ONESHOPGO_FLAG)});
        } catch (SQLException e) {
            view.onFailureClear(-1, e.getMessage());
        }
    }

    /**
     * 保存搜索记录
     */
    @Override
    public void saveHistory(HistoryData historyData) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("flag", historyData.getFlag());
            values.put("keyword", historyData.getKeyWord());
            values.put("time", historyData.getTime());
            // A null isShow and a false isShow both store 0. Such a row is saved but hidden from
            // the loads, which ask for is_show = 1.
            values.put("is_show", Boolean.TRUE.equals(historyData.getIsShow()) ? 1 : 0);
            String[] args = {String.valueOf(historyData.getFlag()), historyData.getKeyWord()};
            // update returns the number of rows it changed. Zero means no row exists yet for this
            // flag and keyword, so one is inserted. Searching the same keyword again therefore
            // refreshes its time and moves it to the top instead of adding a second row.
            if (db.update(HistoryDbHelper.TABLE, values, "flag = ? AND keyword = ?", args) == 0) {
                // insertOrThrow raises SQLException on failure, which the catch reports, where a
                // plain insert would only return -1.
                db.insertOrThrow(HistoryDbHelper.TABLE, null, values);
            }
        } catch (SQLException e) {
            view.onFailureUpdate(-1, e.getMessage());
        }
    }

    /**
     * Shared by both loads. Errors opening the database or running the query are not caught here;
     * they propagate to the caller's catch.
     */
    private List<HistoryData> query(int flag, int limit) {
        List<HistoryData> list = new ArrayList<HistoryData>();
        // The limit becomes SQLite's LIMIT clause, so 0 returns no rows and a negative value
        // returns every matching row.
        Cursor cursor = dbHelper.getReadableDatabase().query(HistoryDbHelper.TABLE,
                new String[]{"id", "flag", "keyword", "time", "is_show"}, "flag = ? AND is_show = 1",
                new String[]{String.valueOf(flag)}, null, null, "time DESC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                // The column indexes follow the projection order id, flag, keyword, time, is_show,
                // so a change to the projection must change these indexes too.
                list.add(new HistoryData(cursor.getLong(0), cursor.getInt(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getInt(4) == 1));
            }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    private static class HistoryDbHelper extends SQLiteOpenHelper {
        static final String TABLE = "search_history";

        HistoryDbHelper(Context context) {
            // Opens the file search_history.db at schema version 1; onCreate runs only when the
            // file does not exist yet.
            super(context, "search_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has no unique constraint on flag and keyword. One row per pair comes only
            // from saveHistory's update-then-insert.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, flag INTEGER, "
                    + "keyword TEXT, time INTEGER, is_show INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
