/*
 * Downloads an update APK in the background when the service is started with a VersionInfo extra,
 * and shows progress in a single notification. onStartCommand passes the info to startDownload,
 * which runs one DownloadTask at a time as an AsyncTask. The task streams the file to
 * DownloadConstants.APK_PATH and updates the notification as bytes arrive. When the file is
 * complete, it checks that the APK carries this app's package name and signatures, then posts a
 * completion notification and opens the installer. After the download is attempted, release closes
 * the streams, clears the task field and stops the service.
 */
package com.ralderio.chaoshi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.MainTabActivity;
import com.ralderio.chaoshi.entity.VersionInfo;

import config.DownloadConstants;
import util.LogUtils;
import util.NetworkUtil;
import util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 下载更新
 */
public class UpdateVersionService extends Service {



    /**
     * Every notification here uses this ID. Each progress update replaces the previous one, and
     * the completion notice replaces the progress one.
     */
    private static final int NOTIFY_ID = 1001;

    DownloadTask downloadTask;
    NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }


    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.log("UpdateVersionService", "onBind ");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only intents that carry a "version" extra start a download. Other intents go straight to
        // the default return value.
        if (intent != null && intent.hasExtra("version")) {
            startDownload(intent.getParcelableExtra("version"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload(final VersionInfo info) {

        // A second start while a task exists only logs, and the new VersionInfo is ignored. A new
        // download can start only after release clears this field.
        if (downloadTask == null) {
            downloadTask = new DownloadTask() {

                HttpURLConnection connection;
                OutputStream outputStream;
                InputStream inputStream;
                long downloadedBytes;
                long totalBytes;

                // Runs on the background thread from the finally block in doInBackground, so it
                // completes before onPostExecute. An IOException from closing is ignored, and the
                // connection is still disconnected, the field cleared and the service stopped.
                @Override
                protected void release() {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                            inputStream = null;
                        }

                        if (outputStream != null) {
                            outputStream.close();
                            outputStream = null;
                        }

                    } catch (IOException e) {
                    }

                    if (connection != null) {
                        connection.disconnect();
                        connection = null;
                    }
                    downloadTask = null;
                    stopSelf();
                }

                @Override
                protected Boolean doInBackground(VersionInfo... infos) {

                    // Only the first VersionInfo argument is used.
                    if (infos.length > 0) {
                        try {
                            URL url = new URL(infos[0].getAppUrl());
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setConnectTimeout(10000);
                            connection.setReadTimeout(10000);
                            // This is -1 when the server sends no length; the end of the stream
                            // then gives the total. The finish branch below runs when the byte
                            // count equals the total.
                            totalBytes = connection.getContentLength();
                            inputStream = connection.getInputStream();
                            NetworkUtil.prepareFile(DownloadConstants.APK_PATH);
                            // false means the file is overwritten, so a file left by an earlier
                            // run is replaced.
                            outputStream = new FileOutputStream(DownloadConstants.APK_PATH, false);

                            byte[] buffer = new byte[8192];
                            int readBytes;

                            // When the length is known, the loop ends on read returning -1 after
                            // the equality branch has run. When the length is -1, the loop makes
                            // one more pass at end of stream so that it reaches the equality
                            // branch.
                            while ((readBytes = inputStream.read(buffer)) != -1 || totalBytes < 0) {
                                if (readBytes == -1) {
                                    totalBytes = downloadedBytes;
                                    readBytes = 0;
                                }
                                outputStream.write(buffer, 0, readBytes);
                                downloadedBytes += readBytes;
                                // Example: for a 5,000,000-byte file, this branch runs after the
                                // chunk that brings the count to exactly 5,000,000. Every earlier
                                // chunk takes the progress branch.
                                if (downloadedBytes == totalBytes) {
                                    outputStream.flush();
                                    // If the package name or signature check fails, the task ends
                                    // with false, so onPostExecute clears the notification and
                                    // shows the failure toast.
                                    if (!isSignedAsThisApp(DownloadConstants.APK_PATH)) {
                                        return false;
                                    }
                                    notificationManager.cancel(NOTIFY_ID);

                                    Notification notification = new Notification(R.mipmap.ic_launcher, "示例应用下载完成", System.currentTimeMillis());
                                    notification.defaults = Notification.DEFAULT_SOUND;
                                    notification.flags = Notification.FLAG_AUTO_CANCEL;

                                    // The same file URI is used for the notification's tap action
                                    // and for the installer that opens right away.
                                    Uri uri = Uri.fromFile(new File(DownloadConstants.APK_PATH));
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive");

                                    PendingIntent pendingIntent = PendingIntent.getActivity(UpdateVersionService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                                    notification.setLatestEventInfo(UpdateVersionService.this, "示例应用" + info.getVerName(), "下载成功，点击安装", pendingIntent);

                                    notificationManager.notify(NOTIFY_ID, notification);

                                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                    // Needed because startActivity is called from a Service
                                    // context rather than an Activity.
                                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

                                    startActivity(installIntent);
                                } else {
                                    // Example: 2,500,000 of 10,000,000 bytes gives 25.0, shown as
                                    // "25%". A value of 1 or less leaves the notification
                                    // unchanged, and so does the negative result produced while
                                    // the length is unknown.
                                    float progress = (float) downloadedBytes / totalBytes * 100;
                                    if (progress > 1) {
                                        updateNotification(((int) progress) + "%", (int) progress);
                                    }
                                }
                            }
                            return true;

                        } catch (Exception e) {
                            // Any failure while connecting, reading, writing or starting the
                            // installer ends here, and the task returns false after release.
                            e.printStackTrace();
                        } finally {
                            downloadTask.release();
                        }
                    }
                    return false;
                }

                @Override
                protected void onPreExecute() {
                    updateNotification("0%", 0);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // Only failure shows anything here, because success was already reported from
                    // the background thread.
                    if (!result) {
                        notificationManager.cancel(NOTIFY_ID);
                        ToastUtil.show(UpdateVersionService.this, "文件下载失败，请重新下载");
                    }
                }
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // From API 11, AsyncTask.execute runs tasks one after another on a shared serial
                // executor. The thread pool lets this download run alongside other tasks.
                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
            } else {
                downloadTask.execute(info);
            }
        } else {
            LogUtils.log("UpdateVersionService", "startDownload ");
        }
    }

    /**
     * Two conditions must hold. The archive must parse with at least one signature and declare
     * this app's package name. Its signature array must also equal the installed app's, element by
     * element and in the same order.
     */
    private boolean isSignedAsThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    final void updateNotification(String ticker, int progress) {

        // A new notification is built on every call. The ticker text is set only for the
        // progress-0 call made from onPreExecute.
        Notification notification = new Notification();
        notification.icon = R.mipmap.ic_launcher;

        if (progress == 0) {
            notification.tickerText = "开始下载";
        }
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.update_version_notification);
        contentView.setTextViewText(R.id.update_version_percent, ticker);
        // The maximum of 100 matches the percentage computed in doInBackground.
        contentView.setProgressBar(R.id.update_version_progress, 100, progress, false);

        notification.contentView = contentView;

        // Tapping the progress notification opens MainTabActivity. SINGLE_TOP reuses that activity
        // if it is already on top.
        Intent notificationIntent = new Intent(this, MainTabActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        notification.contentIntent = contentIntent;

        notificationManager.notify(NOTIFY_ID, notification);
    }

    /**
     * Abstract only to add release. The anonymous subclass in startDownload implements it, and
     * doInBackground calls it through the downloadTask field.
     */
    public abstract class DownloadTask extends AsyncTask<VersionInfo, Long, Boolean> {
        protected abstract void release();
    }
}
