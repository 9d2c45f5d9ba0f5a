package com.ralderio.chaoshi.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralderio.chaoshi.entity.MessageIM;

/**
 * Stores chat messages (MessageIM) in the messages table; values always go in as parameters.
 */
public class MessageDao {

    static final String TABLE = "messages";

    private final DbManager dbManager;

    MessageDao(DbManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * Inserts the message, or replaces the stored one with the same MessageGuid.
     */
    public void saveMessage(MessageIM message) {
        dbManager.getWritableDatabase().insertWithOnConflict(TABLE, null, values(message),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes the message's values over the stored message with its MessageGuid.
     */
    public void updateMessage(MessageIM message) {
        dbManager.getWritableDatabase().update(TABLE, values(message), "MessageGuid = ?",
                new String[]{message.getMessageGuid()});
    }

    private static ContentValues values(MessageIM m) {
        ContentValues v = new ContentValues();
        v.put("MessageGuid", m.getMessageGuid());
        v.put("UserId", m.getUserId());
        v.put("SenderIMUID", m.getSenderIMUID());
        v.put("SenderPersonId", m.getSenderPersonId());
        v.put("ReceiverIMUID", m.getReceiverIMUID());
        v.put("ReceiverPersonId", m.getReceiverPersonId());
        v.put("SenderName", m.getSenderName());
        v.put("SenderShopName", m.getSenderShopName());
        v.put("SenderIsOpenShop", m.isSenderIsOpenShop());
        v.put("ReceiverName", m.getReceiverName());
        v.put("ReceiverShopName", m.getReceiverShopName());
        v.put("ReceiverIsOpenShop", m.getReceiverIsOpenShop());
        v.put("Message", m.getMessage());
        v.put("SendTime", m.getSendTime());
        v.put("SendTimeTicks", m.getSendTimeTicks());
        v.put("Mode", m.getMode());
        v.put("State", m.getState());
        return v;
    }
}
