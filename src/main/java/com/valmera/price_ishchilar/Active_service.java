/*
 * Runs a started service whose background thread polls a server every two seconds for new messages
 * for the stored user and posts each one as a notification. Each pass reads the user id from the
 * local database, builds a request URL that carries the last seen ox_id from the "chat"
 * preferences, and takes the first line of the reply from downloadText. That line is split into
 * records. Each record's id is saved back to preferences before Notifikatsiya shows it. The
 * ishlayapti flag is shared by the thread and onDestroy and ends the loop.
 */
package com.valmera.price_ishchilar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.valmera.price_ishchilar.api.ApiClient2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Active_service extends Service {

    /**
     * Read once per service instance from a JVM system property, with a built-in default; endpoint
     * names are appended to it on each pass.
     */
    String baseUrl = System.getProperty("base_url", "http://www.server.example/apteka_price/app_ishchi/");
    /**
     * Loop flag for the polling thread; cleared by onDestroy or by an unexpected failure in a
     * pass, after which the thread exits once its current sleep ends.
     */
    boolean ishlayapti = true;
    /**
     * Only downloadText uses this reader; it is closed in that method's finally block.
     */
    private BufferedReader reader = null;

    private static Uri alarmSound;

    /**
     * Replaced with a fresh helper at the start of every pass and closed at the end of it.
     */
    DatabaseHelper dbHelper;
    /**
     * Kept so that a later onStartCommand can see whether a poller is already running.
     */
    private Thread polling;

    @Override
    public void onCreate() {
        super.onCreate();

        alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; each recreation
     * comes back through here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start leaves the running loop alone, so only one thread polls.
        if (polling != null && polling.isAlive()) {
            return START_STICKY;
        }
        polling = new Thread(new Runnable() {
            public void run() {

                while (ishlayapti) {
                    dbHelper = new DatabaseHelper(getApplicationContext(), Splash.data_name, null, 1);

                    try {
                        String userId = "";

                        // Every row is visited and the last one wins: rows "5" then "7" leave
                        // userId as "7".
                        Cursor cursor = dbHelper.getData("SELECT user_id FROM " + Splash.tb_konstanta);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            do {
                                userId = cursor.getString(0);
                            } while (cursor.moveToNext());
                        }
                        // The cursor is closed before any network call, so it is not held open
                        // while waiting on the server.
                        if (cursor != null) cursor.close();

                        // With no stored user there is nothing to ask for; the pass skips straight
                        // to the sleep.
                        if (!userId.equals("")) {
                            String yana = baseUrl + ApiConstants.get_yangilik + ApiConstants.phpSuffix + "?us_id=" + userId;
                            SharedPreferences preferences = getSharedPreferences("chat", MODE_PRIVATE);
                            // vq sends the last stored ox_id, or "0" before any message has been
                            // seen, e.g. ...?us_id=7&vq=12.
                            yana += "&vq=" + preferences.getString("ox_id", "0");

                            String malumot = "";

                            try {
                                // A download failure is ignored; malumot stays empty and the pass
                                // does nothing more.
                                malumot = downloadText(yana);
                            } catch (Exception e) {
                            }

                            String[] malumotlarBulimi;
                            String qator, oxqator;
                            int umumiyqator;

                            // "no" comes back when no connection could be opened or the body was
                            // empty, and null when reading failed; both are skipped.
                            if (malumot != null && !malumot.equals("") && !malumot.equals("no")) {
                                if (!malumot.equals("no_c")) {
                                    try {

                                        // Records are separated by '~', fields within a record by '^'
                                        malumotlarBulimi = malumot.split("~");
                                        umumiyqator = malumotlarBulimi.length;

                                        if (umumiyqator > 0) {
                                            for (int nav = 0; nav < umumiyqator; nav++) {
                                                qator = malumotlarBulimi[nav];

                                                if (!qator.equals("")) {
                                                    try {
                                                        oxqator = "";

                                                        // The caret is escaped because split takes a regular
                                                        // expression, in which a bare ^ means start of
                                                        // input.
                                                        String[] Ma = qator.split("\\" + "^");

                                                        // Records with fewer than four fields are dropped
                                                        // silently; fields after the fourth are ignored.
                                                        if (Ma.length > 3) {

                                                            qator = Ma[0];      //ox_id
                                                            oxqator = Ma[1];
                                                            String matn = Ma[2];      //matn
                                                            String kameyin = Ma[3];

                                                            // The id is committed before the notification is
                                                            // posted, so after a batch the last processed
                                                            // record's id is what the next request sends as vq.
                                                            SharedPreferences.Editor preferences1 = getBaseContext().getSharedPreferences("chat", MODE_PRIVATE).edit();
                                                            preferences1.putString("ox_id", qator);
                                                            preferences1.commit();

                                                            // Second field is passed as the channel description,
                                                            // third as the body text, fourth as the sub-text.
                                                            Notifikatsiya(oxqator, matn, kameyin);
                                                        }
                                                    } catch (Exception e) {
                                                        Splash.XATOLIK_YOZISH(e, getApplicationContext());
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        Splash.XATOLIK_YOZISH(e, getApplicationContext());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any other failure in a pass is logged and also stops polling for good,
                        // until the service is started again.
                        Splash.XATOLIK_YOZISH(e, getApplicationContext());
                        ishlayapti = false;
                    }
                    dbHelper.close();
                    try {
                        // Fixed two-second gap between passes; an interrupt only cuts one sleep
                        // short and does not stop the loop.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        polling.start();

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only as a started service.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread is not interrupted; it notices the flag after finishing its current pass and
        // sleep.
        ishlayapti = false;
    }

    /**
     * The visible title is always the fixed channel name; Sarlavha is used only as the channel
     * description on Android 8.0 and later.
     */
    private void Notifikatsiya(String Sarlavha, String qator, String malumot) {

        String NOTIFICATION_CHANNEL_ID = "Price App";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Context applicationContext = getApplicationContext();
        NotificationCompat.Builder builder;

        // On Android 8.0+ notifications need a channel; creating one with an existing id updates
        // its name and description instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, importance);
            notificationChannel.setDescription(Sarlavha);
            notificationManager.createNotificationChannel(notificationChannel);


            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(applicationContext);
        }

        Intent resultIntent = new Intent(applicationContext, Splash.class);
        // A tap opens the Splash activity. FLAG_CANCEL_CURRENT with request code 0 cancels the
        // intent held by earlier notifications and makes a new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(applicationContext, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(resultPendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round))
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setTicker(NOTIFICATION_CHANNEL_ID).setAutoCancel(true)
                .setContentTitle(NOTIFICATION_CHANNEL_ID)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(qator))
                .setContentIntent(resultPendingIntent)
                .setContentText(qator)
                .setCategory("android.text")
                .setVibrate(new long[]{1000, 1000, 1000})
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setSubText(malumot)
                .build();

        Notification notification = builder.build();
        // Ids are random in 0..999, so notifications usually stack; when an id repeats, the newer
        // one replaces the older.
        notificationManager.notify((int) (Math.random() * 1000), notification);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(),this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 100,
                restartServicePendingIntent);
    }

    /**
     * Returns the first line of the response body, "no" when no connection could be opened or the
     * body is empty, and null when reading fails.
     */
    private String downloadText(String URL) {
        Charset charset;
        try {
            // Before KitKat the platform default charset is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                charset = StandardCharsets.UTF_8;
            } else {
                charset = Charset.defaultCharset();
            }
        } catch (Exception e) {
            charset = null;
        }

        HttpURLConnection connection = null;
        try {
            connection = ApiClient2.openConnection(URL);
        } catch (Exception e) {
        }

        if (connection == null) {
            return "no";
        }

        // Stays "no" when the body has no lines at all.
        String qator1 = "no";
        try {
            // Only the first line of the response is used
            InputStream in = new BufferedInputStream(connection.getInputStream());
            reader = new BufferedReader(new InputStreamReader(in, charset));
            String qator;
            // The loop body runs at most once because of the break; later lines are never read.
            while ((qator = reader.readLine()) != null) {
                qator1 = qator;
                break;
            }
        } catch (Exception exception) {
            // The finally block still runs here, so the reader is closed and the connection is
            // dropped.
            return null; // Return null if unsuccessful
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            // Close the connection we are done with it
            connection.disconnect();
        }

        return qator1;
    }
}
