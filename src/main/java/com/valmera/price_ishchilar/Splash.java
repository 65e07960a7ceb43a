/*
 * Launch screen that creates the local SQLite tables, applies the saved language, and after 1.5
 * seconds reads the stored user row from the konstanta table to decide where to go. With no stored
 * user_id it opens Login_oyna, and with holati "0" it opens Dastur_tugadi; otherwise Get_holati
 * posts user_id and tel_id to the get_holati endpoint and routes on the reply. Static helpers open
 * and close the shared dbHelper, check connectivity, build the server URL, read one-line responses
 * and report exceptions as notifications through handler2. Mal_ulanish must come before any query
 * and Mal_uzish after it. Check_update compares the server's version text with
 * ApiConstants.version and opens Yangilash_oyna when they differ.
 */
package com.valmera.price_ishchilar;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.google.android.material.snackbar.Snackbar;
import com.valmera.price_ishchilar.Asosiy.Asosiy_oyna;
import com.valmera.price_ishchilar.Dialogs.Dastur_tugadi;
import com.valmera.price_ishchilar.Dialogs.DialogInternetYoq;
import com.valmera.price_ishchilar.Login.Fio_oyna;
import com.valmera.price_ishchilar.Login.Login_oyna;
import com.valmera.price_ishchilar.api.Yangilash_oyna;
import com.valmera.price_ishchilar.api.ApiClient2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Splash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        im_logo = findViewById(R.id.im_logo);

        // Tables are created before the delayed lookup, so the SELECT on konstanta below finds the
        // table even on first launch; createTables closes its own connection.
        createTables(this);
        loadLocale();

        // The 1500 ms delay keeps the splash visible, and because this Handler is created in
        // onCreate, the routing code runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With LIMIT 1 the loop below runs at most once; if the table is empty, all four
                // values stay "", which leads to the login screen.
                String viewQuery = "SELECT user_id, holati, fio, tel_id FROM " + tb_konstanta + " LIMIT 1";
                String user_id = "", fio = "", holati = "", tel_id = "";
                // Mal_ulanish replaces the static dbHelper, so it must run before getData; the
                // connection is closed again once the cursor is read.
                Mal_ulanish(Splash.this);
                Cursor cursor = dbHelper.getData(viewQuery);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do{
                        user_id = cursor.getString(0);
                        holati = cursor.getString(1);
                        fio = cursor.getString(2);
                        tel_id = cursor.getString(3);
                    }
                    while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();

                Mal_uzish();
                // An empty user_id sends the user to login; finish() removes the splash so Back
                // does not return to it.
                if(user_id.equals("")){
                    Intent intent = new Intent(Splash.this, Login_oyna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
                else{
                    // A stored holati of "0" opens Dastur_tugadi without contacting the server;
                    // any other stored value goes to the server check.
                    if(holati.equals("0")){
                        Intent intent = new Intent(Splash.this, Dastur_tugadi.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        // The server is asked with user_id and tel_id only; fio is handed to
                        // Get_holati just to choose the screen after a "1" reply.
                        List<NameValuePair> list_jonat = new ArrayList<>();
                        list_jonat.add(new BasicNameValuePair("user_id", user_id));
                        list_jonat.add(new BasicNameValuePair("tel_id", tel_id));

                        Get_holati get_holati = new Get_holati(Splash.this, list_jonat, fio);
                        // From API 11 on, execute() runs AsyncTasks serially on one thread, so the
                        // thread-pool executor is requested explicitly there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            get_holati.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        else {
                            get_holati.execute();
                        }
                    }
                }

            }
        }, 1500);

    }

    /**
     * Reads key "lang" from the "Sett" preferences, defaulting to "ru"; setLocale writes the value
     * back, so the default is stored on first run.
     */
    public void loadLocale() {
        SharedPreferences prefs = getSharedPreferences("Sett", MODE_PRIVATE);
        String language = prefs.getString("lang", "ru");
        setLocale(language);
    }

    /**
     * Sets both the JVM default locale and the base context's resource configuration, so strings
     * loaded afterwards, such as the Get_holati dialog message, use this language.
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = getSharedPreferences("Sett", MODE_PRIVATE).edit();
        editor.putString("lang", lang);
        editor.apply();
    }

    /**
     * Replaced on every Mal_ulanish call and closed by Mal_uzish; callers open before querying and
     * close afterwards, as onCreate and createTables do.
     */
    public static DatabaseHelper dbHelper;
    public static String data_name = "price_ishchi.sqlite";
    public static String tb_konstanta = "konstanta";
    public static String tb_optomlar = "optomlar";
    /**
     * Any exception from close, including the one thrown when dbHelper is still null, is
     * swallowed.
     */
    public static void Mal_uzish(){
        try {
            dbHelper.close();
        } catch (Exception w){
        }
    }

    /**
     * Opens a new helper on data_name with schema version 1; if construction throws, the previous
     * dbHelper stays assigned and the error is reported as a notification.
     */
    public static void Mal_ulanish(Context context){
        try{
            dbHelper = new DatabaseHelper(context, data_name, null, 1);
        }
        catch (Exception e){
            XATOLIK_YOZISH(e, context);
        }
    }

    /**
     * Both statements use IF NOT EXISTS, so repeated launches keep existing rows; new konstanta
     * rows get latitude and longitude 0 by default.
     */
    public static void createTables(Context context) {
        try{
            Mal_ulanish(context);

            String yaratish1 = "CREATE TABLE IF NOT EXISTS " + tb_konstanta + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, user_id VARCHAR, " +
                    " fio VARCHAR, nomi VARCHAR,login VARCHAR, parol VARCHAR, viloyat_id VARCHAR, viloyat_nomi VARCHAR, shahar_id VARCHAR, shahar_nomi VARCHAR, " +
                    "manzil VARCHAR, telefon VARCHAR, telefon2 VARCHAR, mac_id VARCHAR, tel_id VARCHAR, turi VARCHAR, holati VARCHAR, " +
                    "latitude VARCHAR DEFAULT 0, longitude VARCHAR DEFAULT 0)";
            dbHelper.queryData(yaratish1);

            String yaratish2 = "CREATE TABLE IF NOT EXISTS " + tb_optomlar + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, user_id VARCHAR, " +
                    "nomi VARCHAR)";
            dbHelper.queryData(yaratish2);
        }
        catch (Exception e){
            XATOLIK_YOZISH(e, context);
        }

        // Placed outside the try so the connection is closed even when a CREATE fails.
        Mal_uzish();
    }

    /**
     * Last reported exception and its context, read later by handler2; a second report before the
     * message is handled overwrites both, so each pending message then shows the newest error.
     */
    public static Exception error=null;
    public static Context spl_context;
    /**
     * Can be called from background threads such as doInBackground: the stack trace is printed,
     * the exception and context are stored in the static fields, and a message goes to handler2.
     */
    public static void XATOLIK_YOZISH(Exception ex, Context context){
        ex.printStackTrace();
        error = ex;
        spl_context = context;
        // The notification is posted through the main-thread handler
        new Thread(new Runnable() {
            public void run() {
                handler2.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that initializes
     * the Splash class.
     */
    public static Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            if (error!=null && spl_context!=null)
                try {
                    // The title is the file name from the top stack frame, the subtext is its line
                    // number, and the body is the exception text after three substring
                    // replacements; any failure while posting is ignored.
                    Notifikatsiya(spl_context,error.getStackTrace()[0].getFileName(),
                            error.getStackTrace()[0].getLineNumber() + "", error.toString().replace("legacyhost", "rl").replace("www", "v").replace("uz", "z"));
                } catch (Exception e) {
                }
        }
    };

    /**
     * On Android 8.0 and later a channel named after app_name is created before building; creating
     * an existing channel again has no effect. Older versions use the builder without a channel.
     */
    public static void Notifikatsiya(Context context, String xat_nomi, String satr, String xato){
        NotificationManager mNotifyMgr;
        NotificationCompat.Builder mBuilder;
        Notification noti;
        Context ctx = context.getApplicationContext();

        mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = context.getString(R.string.app_name);// The id of the channel.
            CharSequence name = context.getString(R.string.app_name);// The user-visible name of the channel
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(context.getString(R.string.app_name));
            mNotifyMgr.createNotificationChannel(mChannel);
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        }
        else{
            mBuilder = new NotificationCompat.Builder(ctx);
        }
        noti = mBuilder.setContentIntent(null)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("Хатолик бўлди!").setAutoCancel(true).setContentTitle(xat_nomi)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(xato))
                .setContentIntent(null)
                .setContentText(xato)
                .setCategory("android.text")
                .setVibrate(new long[]{1000, 1000, 1000})
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setSubText(satr).build();
        // The id is random in 0 to 999, so two notifications that draw the same id replace each
        // other.
        mNotifyMgr.notify((int)(Math.random()*(1000)), noti);
    }


    /**
     * Returns the server reply, "inter" when offline, or "no" for an empty reply, "no_c" or an
     * exception; onPostExecute routes on that string.
     */
    private class Get_holati extends AsyncTask<String, String, String> {
        ProgressDialog pd1;
        Activity context;
        List<NameValuePair> list_jonat;
        String fio = "";
        Get_holati(Activity cont, List<NameValuePair> list_jonat2, String fio){
            this.context = cont;
            this.list_jonat = list_jonat2;
            this.fio = fio;
        }
        @Override
        protected void onPreExecute() {
            try {
                // The non-cancelable dialog stays on the splash until onPostExecute dismisses it.
                pd1 = new ProgressDialog(context);
                pd1.setTitle("");
                pd1.setCancelable(false);
                pd1.setCanceledOnTouchOutside(false);
                pd1.setMessage(getString(R.string.mal_tekshiril));
                pd1.show();
            }
            catch (Exception ex){
                XATOLIK_YOZISH(ex, context);
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            if(isOnline(context)){
                String data = "";
                try{
                    // Sends a form-encoded UTF-8 POST of user_id and tel_id; BasicResponseHandler
                    // returns the body as a string and throws for status 300 or above, which the
                    // catch turns into "no".
                    String URL1 = getBaseUrl() + ApiConstants.get_holati + ApiConstants.phpSuffix;
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(URL1);
                    httppost.setEntity(new UrlEncodedFormEntity(list_jonat, "UTF-8"));
                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
                    data = httpclient.execute(httppost, responseHandler);

                    // The empty branch lets any other non-empty body through unchanged as the
                    // result.
                    if(data!=null && !data.equals("") && !data.equals("no_c")){

                    }
                    else {
                        return "no";
                    }
                }
                catch (Exception exx){
                    XATOLIK_YOZISH(exx, context);
                    return "no";
                }
                return data;
            }
            else {
                return "inter";
            }
        }

        @Override
        protected void onPostExecute(final String content) {
            pd1.dismiss();

            // Reply "1" opens Fio_oyna when the stored fio was empty and Asosiy_oyna otherwise;
            // for example, fio "" with reply "1" opens Fio_oyna.
            if(content.equals("1")){
                if(fio.equals("")){
                    Intent intent = new Intent(Splash.this, Fio_oyna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(Splash.this, Asosiy_oyna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                finish();
            }
            else if(content.equals("0")){
                Intent intent = new Intent(Splash.this, Dastur_tugadi.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
            else if(content.equals("inter")){
                Intent intent = new Intent(Splash.this, DialogInternetYoq.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
            else {
                // For "no" or any other reply, the splash stays open and only a Snackbar anchored
                // on im_logo is shown.
                Snackbar.make(im_logo, R.string.xatolik_boldi, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Also stores the URL in baseUrl, which stays "" until this has been called once. The system
     * property base_url, when set, points the app at another server.
     */
    public static String getBaseUrl(){
        String url = System.getProperty("base_url", "https://www.price-service.example/apteka_price/app_ishchi/");
        baseUrl = url;
        return url;
    }
    public static String baseUrl = "";

    /**
     * A network that is still connecting counts as online; no active network or any exception
     * gives false.
     */
    public static boolean isOnline(Context context){
        try{
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnectedOrConnecting());
        }
        catch (Exception e){
            XATOLIK_YOZISH(e, context);
            return false;
        }
    }

    // Reads the first line of the response; "no" if there is no connection or no line, null on a read error
    public static String downloadText(String URL) {
        // StandardCharsets exists only from API 19, so older versions decode with the platform
        // default charset.
        Charset _enc = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                _enc = StandardCharsets.UTF_8;
            else
                _enc = Charset.defaultCharset();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        HttpURLConnection conn = null;
        try {
            // Any exception from ApiClient2.openConnection leaves conn null, and the method then
            // returns "no".
            conn = ApiClient2.openConnection(URL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(conn==null) {
            return "no";
        }
        else
        if (conn != null) {
            String str = null;
            BufferedReader br = null;
            try {
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                br = new BufferedReader(new InputStreamReader(in, _enc));
                // Only the first line of the body is read; for example, a body of "2.6" followed
                // by more lines yields "2.6".
                str = br.readLine();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                conn.disconnect();
            }

            if(str!=null){
                return str;
            }
            else {
                return "no";
            }
        }

        return null;
    }


    /**
     * Takes an Activity so it can finish that activity after starting the update screen.
     */
    public static class Check_update extends AsyncTask<String, String, String> {
        Activity context;
        public Check_update(Activity cont){
            context = cont;
        }
        @Override
        protected void onPreExecute() {

        }

        protected String doInBackground(String... args) {
            if(isOnline(context)){
                try{
                    String version = "";
                    String URL = getBaseUrl() + ApiConstants.get_version + ApiConstants.phpSuffix;

                    try {
                        version = downloadText(URL);
                    } catch (Exception e) {
                        XATOLIK_YOZISH(e, context);
                    }
                    // null, "", "no" and "no_c" all mean no update. The test is string inequality,
                    // not ordering, so "2.6" and also "2.4" against "2.5" both return "ok".
                    if(version!=null && !version.equals("") && !version.equals("no") && !version.equals("no_c")){
                        if(version.equals(ApiConstants.version)){
                            return "no";
                        }
                        else{
                            return "ok";
                        }
                    }
                    else{
                        return "no";
                    }
                }
                catch (Exception e){
                    XATOLIK_YOZISH(e, context);
                    return "no";
                }
            }
            else {
                return "no";
            }
        }

        @Override
        protected void onPostExecute(final String content) {
            // Only "ok" acts; "no" leaves the calling activity as it is.
            if(content.equals("ok")){
                Intent intent = new Intent(context, Yangilash_oyna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                context.finish();
            }
        }
    }

    /**
     * Set in onCreate; Get_holati uses it as the anchor view for its Snackbar.
     */
    ImageView im_logo;
}
