/*
 * Keeps a push connection to the server's PushHub open while push messages are enabled, and turns
 * incoming chat pushes into stored messages, EventBus posts and notifications. startConnect builds
 * one ConnectTask at a time, and its background work creates the hub client and proxy, registers
 * handlers and starts the client. Connection state then drives the rest: Connected validates the
 * token and starts the confirm thread, while Disconnected or an error tears the task down and
 * schedules reconnectRunnable after 10 seconds. The connecting flag, cleared only by stopConnect,
 * decides whether such a retry reconnects. Network callbacks and onDestroy call startConnect or
 * stopConnect.
 */
package com.ralderio.chaoshi.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.Gson;
import com.zds.frame.net.NetworkStateObserver;
import com.zds.frame.net.NetworkStateReceiver;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.MessageChattingActivity;
import com.ralderio.chaoshi.activity.OrderDetailActivity;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.MessageIM;
import com.ralderio.chaoshi.entity.MessageOrder;
import com.ralderio.chaoshi.json.MessageSendSC;

import config.DefaultConnectionConfig;

import connection.ConnectionStatus;

import app.constants.BusinessEnums;

import de.greenrobot.event.EventBus;

import hub.HubConnection;
import hub.HubInvokeCallback;
import hub.HubMessageHandler;
import hub.HubProxy;

import app.net.request.ApiCommands;
import app.net.request.HttpClient;

import util.AppUtils;
import util.LogUtils;
import util.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MessageService extends Service implements NetworkStateObserver, ProgressListenerHolder {

    /**
     * Set in onCreate and returned by getInstance, so other code can reach the running service
     * without binding. It is null before the first onCreate.
     */
    private static MessageService instance = null;
    /**
     * Created along with the service on the main thread's looper, so reconnectRunnable and its
     * delayed posts run on the main thread.
     */
    Handler handler = new Handler();
    /**
     * True from startConnect until stopConnect. reconnectRunnable reconnects only while it is
     * true, so a retry that fires after stopConnect does nothing.
     */
    private boolean connecting = false;
    ProgressListener progressListener;
    /**
     * The single live connection task. startConnect builds a new one only while this is null, and
     * disconnect or stopConnect reset it to null.
     */
    ConnectTask connectTask;
    private NotificationManager notificationManager;
    /**
     * The last chat notification built. clearNotifications and showChatNotification check it;
     * senderIds holds the distinct sender IM ids counted since the last clear.
     */
    private Notification notification;
    private List<String> senderIds;
    public static final int FOREGROUND_NOTIFICATION_ID = 1;
    /**
     * Chat and order posts use separate ids, so a new chat notification replaces only the previous
     * chat one and leaves an order one in place.
     */
    public static final int CHAT_NOTIFICATION_ID = 2;
    public static final int ORDER_NOTIFICATION_ID = 3;
    public static final int RESERVED_NOTIFICATION_ID = 4;

    public static MessageService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        instance = this;
        LogUtils.log("MessageService", "onCreate ");
        // Registering as a network observer lets onConnect and onDisconnect start and stop the
        // push link. onDestroy unregisters it.
        NetworkStateReceiver.registerObserver(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.log("MessageService", "onBind ");
        // Each bind gets a new MessageBinder that wraps this service as its
        // ProgressListenerHolder.
        return new MessageBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request tries to connect. startConnect ignores the request when a task
        // already exists or push messages are switched off.
        startConnect();
        return super.onStartCommand(intent, flags, startId);
    }

    public void startConnect() {
        // PushMessage in setting_config defaults to true, so push connects unless the setting was
        // turned off. For example, a second onStartCommand while a task is live falls to the else
        // branch and only logs.
        if (connectTask == null
                && SharedPrefs.getBoolean(RalderioApplication.getInstance(), "setting_config", "PushMessage", true)) {
            connecting = true;
            // Tells the application that a connection attempt began. stopConnect sends the
            // matching onConnectStop.
            RalderioApplication.getInstance().onConnectStart();
            LogUtils.log("MessageService", "startConnect ");
            connectTask = new ConnectTask() {
                MessageConfirmThread confirmThread;
                HubProxy hubProxy;
                HubConnection hubClient;
                LoginData loginData;

                @Override
                protected Void doInBackground(Void... params) {
                    // Runs on the executor thread chosen in executeTask, so the hub client is
                    // built and started off the main thread.
                    return connectHub(params);
                }

                // Tears down the thread, the client and the task. While this task is still the
                // service's connectTask, it also nulls that field, which is what lets a later
                // startConnect or retry build a fresh task; a late call from an old task leaves a
                // newer task alone.
                @Override
                protected void disconnect() {
                    if (confirmThread != null) {
                        confirmThread.quit();
                    }
                    if (hubClient != null) {
                        hubClient.stop();
                    }
                    if (connectTask == this) {
                        // cancel(true) may also interrupt the background thread if connectHub is
                        // still running.
                        connectTask.cancel(true);
                    }

                    confirmThread = null;
                    hubProxy = null;
                    hubClient = null;
                    loginData = null;
                    if (connectTask == this) {
                        connectTask = null;
                    }
                }

                // Builds the client and the PushHub proxy, registers both server-method handlers,
                // then starts the client. The handlers are added before start, so they are in
                // place once the link opens.
                protected Void connectHub(Void... params) {
                    hubClient = new HubConnection(HttpClient.getPushUrl(), MessageService.this, new DefaultConnectionConfig()) {
                        @Override
                        public void onStateChanged(ConnectionStatus old, ConnectionStatus cur) {
                            switch (cur.getState()) {
                                case Connected:
                                    if (hubProxy != null) {
                                        List<Object> args = new ArrayList<Object>();
                                        // The token comes from the loginInfo prefs and falls back
                                        // to the device UUID when none is saved. It is sent
                                        // together with the buyer role value.
                                        args.add(SharedPrefs.get(RalderioApplication.getInstance(),
                                                "loginInfo", "Token", ApiCommands.deviceUuid));
                                        args.add(BusinessEnums.UserRole.RALDERIO_BUYER.getValue());
                                        // Both outcomes of ValidateToken are only logged, and
                                        // neither one closes the connection in this callback.
                                        hubProxy.invoke("ValidateToken", args, new HubInvokeCallback() {
                                            @Override
                                            public void onResult(boolean isError, String result) {
                                                LogUtils.log("MessageService", "ValidateToken OnResult " + isError);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                LogUtils.log("MessageService", "ValidateToken OnError " + e.toString());
                                            }
                                        });
                                    }
                                    // The confirm thread is made on the first Connected and kept
                                    // when the same client connects again after Reconnecting.
                                    // Incoming delivery tags are queued on it in ReceivePushMessage.
                                    if (confirmThread == null) {
                                        confirmThread = new MessageConfirmThread(hubClient, hubProxy);
                                        confirmThread.start();
                                    }
                                    // Re-read on every Connected, so incoming messages are stamped
                                    // with the current login's PerId.
                                    loginData = new LoginData().readData(RalderioApplication.getInstance());
                                    // A successful connect cancels any retry still pending from an
                                    // earlier drop.
                                    handler.removeCallbacks(reconnectRunnable);
                                    LogUtils.log("MessageService", "hubConnection.Connected " + hubClient.getConnectionInfo());
                                    break;
                                case Reconnecting:
                                    LogUtils.log("MessageService", "hubConnection.Reconnecting ");
                                    break;
                                case Disconnected:
                                    // Tearing down nulls connectTask, so the startConnect run by
                                    // the retry can build a fresh task.
                                    disconnect();
                                    // retry after 10 seconds
                                    handler.removeCallbacks(reconnectRunnable);
                                    // Together with the removal just above, this leaves at most
                                    // one retry pending even if several drops or errors arrive
                                    // within 10 seconds.
                                    handler.postDelayed(reconnectRunnable, 10000);
                                    LogUtils.log("MessageService", "hubConnection.Disconnected ");
                                    break;
                                default:
                                    LogUtils.log("MessageService", "hubConnection.default " + cur.getState());
                                    break;
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // An error takes the same teardown and 10-second retry path as
                            // Disconnected.
                            disconnect();
                            handler.removeCallbacks(reconnectRunnable);
                            handler.postDelayed(reconnectRunnable, 10000);
                            LogUtils.log("MessageService", "hubConnection.error " + e.toString());
                        }
                    };

                    try {
                        // createHubProxy can throw OperationApplicationException. In that case the
                        // task is torn down and returns without starting, and no retry is
                        // scheduled here.
                        hubProxy = hubClient.createHubProxy("PushHub");
                        hubProxy.on("ReceivePushMessage", new HubMessageHandler() {
                            @Override
                            public void onReceived(JSONArray args) {
                                // Ignores a null argument list or one whose first entry is null.
                                // Otherwise every entry is examined on its own.
                                if (args != null && !args.isNull(0)) {
                                    for (int i = 0; i < args.length(); i++) {
                                        try {
                                            JSONObject object = args.optJSONObject(i);
                                            if (object.has("PushData")) {
                                                // PushData holds JSON as a string, so it is parsed a
                                                // second time to reach CommandName and Data.
                                                JSONObject pushObject = new JSONObject(object.getString("PushData"));
                                                if (pushObject.has("CommandName") && pushObject.getString("CommandName") != null) {
                                                    JSONObject data = pushObject.getJSONObject("Data");
                                                    LogUtils.log("MessageService", "ReceivePushMessage " + data + " DeliveryTag  " + object.get("DeliveryTag"));
                                                    // Only ImService/SendImMessage pushes are handled.
                                                    // Other commands are logged on the line above and
                                                    // then dropped.
                                                    if (pushObject.getString("CommandName").equals("ImService/SendImMessage")) {
                                                        MessageSendSC messageSendSC = new Gson().fromJson(data.toString(), MessageSendSC.class);
                                                        // only chat messages sent by the supermarket shop are handled
                                                        if (messageSendSC != null
                                                                && "诚实通超市".equals(messageSendSC.getMessage().getSenderShopName())) {
                                                            // loginData stays null until the first Connected. A
                                                            // message arriving before then is saved without a
                                                            // user id being set here.
                                                            if (loginData != null) {
                                                                messageSendSC.getMessage().setUserId(loginData.getPerId());
                                                            }
                                                            // The order of steps is: save the message, queue its
                                                            // DeliveryTag on the confirm thread, then mark it
                                                            // received and update the row. This way the stored
                                                            // copy already has the received state before
                                                            // EventBus subscribers get the message.
                                                            RalderioApplication.getDbManager().getDao().saveMessage(messageSendSC.getMessage());
                                                            confirmThread.enqueue(object.getString("DeliveryTag"));
                                                            messageSendSC.getMessage().setState(BusinessEnums.MessageSendStatus.MESSAGE_RECEIVED.getValue());
                                                            RalderioApplication.getDbManager().getDao().updateMessage(messageSendSC.getMessage());
                                                            EventBus.getDefault().post(messageSendSC.getMessage());
                                                            // A notification is raised only while the app is in
                                                            // the background. In the foreground only the
                                                            // EventBus post goes out.
                                                            if (AppUtils.isAppInBackground(RalderioApplication.getInstance())) {
                                                                showChatNotification(messageSendSC.getMessage());
                                                                LogUtils.log("MessageService", "background ");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // A JSONException in one entry is logged, and the loop
                                            // moves on to the next entry.
                                            LogUtils.log("MessageService", "JSONException " + e.toString());
                                        }
                                    }
                                }
                            }
                        });
                        hubProxy.on("LoginRequired", new HubMessageHandler() {
                            @Override
                            public void onReceived(JSONArray args) {
                                LogUtils.log("MessageService", "LoginRequired = " + hubClient.getConnectionInfo());
                                // stopConnect clears connecting and removes pending retries, so
                                // nothing reconnects on its own. A new connection needs an
                                // explicit startConnect.
                                stopConnect();
                            }
                        });
                    } catch (OperationApplicationException e) {
                        LogUtils.log("MessageService", "OperationApplicationException " + e.toString());
                        disconnect();
                        return null;
                    }

                    hubClient.start();
                    return null;
                }
            };

            // Hands the task to executeTask, which picks the executor by API level.
            executeTask(connectTask);
        } else {
            LogUtils.log("MessageService", "hasConnected ");
        }
    }

    /**
     * Acts only after a chat notification has been built. Emptying senderIds restarts the
     * distinct-sender count, so the next chat notification names a single sender again.
     */
    public void clearNotifications() {
        if (notificationManager != null && notification != null) {
            if (senderIds != null) {
                senderIds.clear();
            }
            notificationManager.cancel(CHAT_NOTIFICATION_ID);
        }
    }

    private void showChatNotification(MessageIM messageIM) {
        if (messageIM != null) {
            // Removes the previous chat notification before the replacement is posted under the
            // same id.
            if (notification != null) {
                notificationManager.cancel(CHAT_NOTIFICATION_ID);
            }

            if (senderIds == null) {
                senderIds = new ArrayList<String>();
            }

            // senderIds counts distinct senders. For example, messages from A, A and then B leave
            // [A, B] with size 2, which switches the text to the summary form.
            if (!senderIds.contains(messageIM.getSenderIMUID())) {
                senderIds.add(messageIM.getSenderIMUID());
            }

            Intent intent = new Intent(this, MessageChattingActivity.class);
            intent.putExtra("request_contacts_uid", messageIM.getSenderIMUID());
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extra. Tapping therefore opens the chat with the latest sender, even when the
            // summary form is shown.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification = new Notification();
            notification.icon = R.mipmap.ic_launcher;
            if (senderIds != null && senderIds.size() > 1) {
                notification.tickerText = String.format("有%s个联系人发来新消息", senderIds.size());
                notification.setLatestEventInfo(this, "示例商城",
                        String.format("您有%s个联系人发来新消息", senderIds.size()), contentIntent);
            } else {
                // A sender flagged as an open shop is shown by shop name, and any other sender by
                // personal name.
                String senderName = messageIM.isSenderIsOpenShop() ? messageIM.getSenderShopName() : messageIM.getSenderName();
                notification.tickerText = String.format("%s新消息", senderName);
                notification.setLatestEventInfo(this, senderName, messageIM.getMessage(),
                        contentIntent);
            }
            notification.when = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_SOUND;
            // Auto-cancel removes the notification when it is tapped. senderIds is emptied only
            // through clearNotifications.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(CHAT_NOTIFICATION_ID, notification);
        }
    }

    private void showOrderNotification(MessageOrder messageOrder) {
        // Only remind-receive order messages produce a notification; all other kinds are ignored.
        // A local Notification posted under ORDER_NOTIFICATION_ID is used, so clearNotifications,
        // which cancels only the chat id, leaves it in place.
        if (messageOrder != null && messageOrder.getSystemMessageType() == BusinessEnums.MessageType.MESSAGE_REMIND_RECEIVE.getValue()) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("order_id", messageOrder.getOrderId());
            // The target Activity differs from the chat intent, so this PendingIntent does not
            // overwrite the chat one even though both use request code 0.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification();
            notification.icon = R.mipmap.ic_launcher;
            notification.tickerText = "有新的订单信息";
            notification.setLatestEventInfo(this, "订单信息", messageOrder.getMessage(),
                    contentIntent);
            notification.when = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(ORDER_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Ends connecting: it clears the flag so later retries do nothing, removes any posted retry,
     * tears the task down and nulls the field.
     */
    public void stopConnect() {
        LogUtils.log("MessageService", "stopConnect ");
        connecting = false;
        // Matches the onConnectStart call made in startConnect.
        RalderioApplication.getInstance().onConnectStop();
        handler.removeCallbacks(reconnectRunnable);
        if (connectTask != null) {
            connectTask.disconnect();
            connectTask = null;
        }
    }

    /**
     * Posted 10 seconds after a drop or error. It reconnects only while connecting is still true,
     * and startConnect still refuses while a task exists.
     */
    Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (connecting) {
                startConnect();
            }
        }
    };

    @Override
    public void onDestroy() {
        LogUtils.log("MessageService", "onDestroy ");
        // Unregistering before stopping keeps a network callback from starting a new connection
        // during teardown.
        NetworkStateReceiver.unregisterObserver(this);
        stopConnect();
        stopForeground(true);
        // BatteryReceiver hears this broadcast and starts the service again when a login token is
        // saved.
        sendBroadcast(new Intent("com.ralderio.buyer.chaoshi.restart"));
        super.onDestroy();
    }

    @Override
    public void onConnect(int netType) {
        // When the network comes back, it reconnects, subject to startConnect's checks on the
        // existing task and the PushMessage setting.
        startConnect();
        LogUtils.log("MessageService", "onConnect ");
    }

    @Override
    public void onDisconnect() {
        // When the network is lost, it drops the link and clears connecting, so no 10-second retry
        // runs while offline.
        stopConnect();
        LogUtils.log("MessageService", "onDisConnect ");
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Returned from onBind. It keeps the holder passed in, which onBind sets to this service.
     */
    public class MessageBinder extends Binder {
        private ProgressListenerHolder listener;

        public MessageBinder(ProgressListenerHolder holderListener) {
            listener = holderListener;
        }
    }

    /**
     * A background task that can also tear itself down. stopConnect and the hub callbacks call
     * disconnect.
     */
    public abstract class ConnectTask extends AsyncTask<Void, Void, Void> {
        protected abstract void disconnect();
    }

    @SuppressLint("NewApi")
    private void executeTask(AsyncTask<Void, Void, Void> task) {
        // On API 11 and up, the shared thread pool is used, so the connection task does not queue
        // behind other AsyncTasks on the serial default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

}
