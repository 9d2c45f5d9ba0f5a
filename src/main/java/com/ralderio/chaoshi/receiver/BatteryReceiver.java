package com.ralderio.chaoshi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.service.MessageService;

/**
 * Hears MessageService's restart broadcast (declared in the manifest) and starts MessageService
 * again while a login is saved.
 */
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TextUtils.isEmpty(new LoginData().readData(context).getToken())) {
            context.startService(new Intent(context, MessageService.class));
        }
    }
}
