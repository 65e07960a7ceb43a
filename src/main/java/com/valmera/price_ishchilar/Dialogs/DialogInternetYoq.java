/*
 * Lets the user close this screen or retry by asking the server for the stored user's status. A
 * retry reads user_id, holati, fio and tel_id from Splash.tb_konstanta through Splash.dbHelper. It
 * posts user_id and tel_id from Get_holati off the main thread while a ProgressDialog blocks
 * input. A reply of "1" moves on to Fio_oyna when no fio is stored and to Asosiy_oyna otherwise,
 * "0" moves to Dastur_tugadi, and anything else keeps this screen and shows a Snackbar.
 */
package com.valmera.price_ishchilar.Dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.valmera.price_ishchilar.Asosiy.Asosiy_oyna;
import com.valmera.price_ishchilar.Login.Fio_oyna;
import com.valmera.price_ishchilar.R;
import com.valmera.price_ishchilar.Splash;
import com.valmera.price_ishchilar.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DialogInternetYoq extends AppCompatActivity {

    Button btn_chiqish, btn_tekshirish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_internet_yoq);

        btn_chiqish = findViewById(R.id.btn_chiqish);
        btn_tekshirish = findViewById(R.id.btn_tekshirish);

        btn_chiqish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_tekshirish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These empty defaults are what gets posted if the cursor is null or the table has
                // no row.
                String user_id = "", holati = "", fio = "", tel_id = "";

                String query = "SELECT user_id, holati, fio, tel_id FROM " + Splash.tb_konstanta + " LIMIT 1";
                // Mal_ulanish is called before dbHelper is queried and Mal_uzish after the cursor
                // is closed, so the pair brackets the read.
                Splash.Mal_ulanish(DialogInternetYoq.this);
                Cursor c = Splash.dbHelper.getData(query);
                if (c != null) {
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        // LIMIT 1 allows at most one row, so this loop runs once and the strings
                        // end up holding that row's values.
                        do {
                            user_id = c.getString(0);
                            holati = c.getString(1);
                            fio = c.getString(2);
                            tel_id = c.getString(3);
                        } while (c.moveToNext());
                    }
                    c.close();
                }
                Splash.Mal_uzish();
                // Only user_id and tel_id go to the server; fio is kept aside to choose the next
                // screen.
                List<NameValuePair> list_jonat = new ArrayList<>();
                list_jonat.add(new BasicNameValuePair("user_id", user_id));
                list_jonat.add(new BasicNameValuePair("tel_id", tel_id));

                Get_holati obj = new Get_holati(DialogInternetYoq.this, list_jonat, fio);
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // queuing behind them on the default serial executor; older releases fall back to
                // execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else obj.execute();
            }
        });
    }

    /**
     * Posts user_id and tel_id. Returns the server's reply, or "no" on an empty reply, "no_c" or
     * an exception, or "inter" when Splash.isOnline is false.
     */
    private class Get_holati extends AsyncTask<String, String, String> {

        Activity context;
        List<NameValuePair> list_jonat;
        ProgressDialog dialog;
        String fio = "";

        Get_holati(Activity context, List<NameValuePair> list_jonat, String fio) {
            this.context = context;
            this.list_jonat = list_jonat;
            this.fio = fio;
        }

        @Override
        protected void onPreExecute() {
            try {
                dialog = new ProgressDialog(context);
                dialog.setTitle("");
                // Neither Back nor an outside touch closes it, so the retry button cannot be
                // pressed again until onPostExecute dismisses it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(getString(R.string.mal_tekshiril));
                dialog.show();
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // With no network the request is skipped, and "inter" makes onPostExecute show
            // R.string.net_bn_aloq_yoq rather than the general error.
            if (Splash.isOnline(context)) {
                try {
                    String url = Splash.getBaseUrl() + ApiConstants.get_holati + ApiConstants.phpSuffix;

                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(url);
                    post.setEntity(new UrlEncodedFormEntity(list_jonat, "UTF-8"));
                    ResponseHandler<String> handler = new BasicResponseHandler();
                    // BasicResponseHandler returns the body as a string and throws for HTTP status
                    // 300 or above; that lands in the catch and yields "no".
                    String xabar = client.execute(post, handler);
                    if (xabar != null && !xabar.equals("") && !xabar.equals("no_c")) {
                        return xabar;
                    } else {
                        return "no";
                    }
                } catch (Exception e) {
                    Splash.XATOLIK_YOZISH(e, context);
                    return "no";
                }
            } else {
                return "inter";
            }
        }

        @Override
        protected void onPostExecute(String res) {
            dialog.dismiss();

            // Example: a reply of "1" with a stored fio of "" opens Fio_oyna, while "1" with any
            // non-empty fio opens Asosiy_oyna; either way this screen finishes.
            if (res.equals("1")) {
                if (fio.equals("")) {
                    Intent intent = new Intent(DialogInternetYoq.this, Fio_oyna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DialogInternetYoq.this, Asosiy_oyna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                finish();
            } else if (res.equals("0")) {
                Intent intent = new Intent(DialogInternetYoq.this, Dastur_tugadi.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else if (res.equals("inter")) {
                // btn_chiqish serves only as the anchor view for the Snackbar; this screen stays
                // open.
                Snackbar.make(btn_chiqish, R.string.net_bn_aloq_yoq, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(btn_chiqish, R.string.xatolik_boldi, Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
