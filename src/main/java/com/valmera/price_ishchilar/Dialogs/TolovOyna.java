/*
 * Shows HTML fetched from the server in a WebView, reloading it each time the screen resumes and
 * whenever the user pulls to refresh. Both paths create a Get_info task, which shows
 * progress_circular, posts a form to info.php under Splash.getBaseUrl() and, on success, renders
 * the reply as a page. Pull to refresh passes through two 200 ms delays, one in the refresh
 * listener and one in handler, before the task starts. With no network txt_internet is shown, and
 * a failed request shows a Snackbar while the previous page stays.
 */
package com.valmera.price_ishchilar.Dialogs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.valmera.price_ishchilar.R;
import com.valmera.price_ishchilar.Splash;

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

public class TolovOyna extends AppCompatActivity {

    WebView webView;
    TextView txt_internet;
    ProgressBar progress_circular;
    SwipeRefreshLayout swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tolov_oyna);

        webView = findViewById(R.id.webview);
        txt_internet = findViewById(R.id.txt_internet);
        progress_circular = findViewById(R.id.progress_circular);
        swipe = findViewById(R.id.swipe);

        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBuiltInZoomControls(true);
        // JavaScript is enabled so that scripts inside the fetched HTML run once it is loaded.
        webView.getSettings().setJavaScriptEnabled(true);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Sets the spinner explicitly, then passes to handler with message 0;
                        // handleMessage never reads msg, so any message would do.
                        swipe.setRefreshing(true);
                        handler.sendEmptyMessage(0);
                    }
                }, 200);
            }
        });
        swipe.setColorSchemeColors(Color.GRAY, Color.RED);
        // The pull distance, in pixels, needed to trigger onRefresh.
        swipe.setDistanceToTriggerSync(80);
        swipe.setSize(SwipeRefreshLayout.DEFAULT);
    }

    /**
     * As a field initializer it exists before onCreate wires the refresh listener. The no-argument
     * Handler constructor binds it to the looper of the main thread that builds the activity, so
     * handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            swipe.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Get_info obj = new Get_info(TolovOyna.this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else obj.execute();

                    // The swipe spinner is cleared as soon as the task starts, not when it
                    // finishes; progress_circular shows the load until onPostExecute.
                    swipe.setRefreshing(false);
                }
            }, 200);
        }
    };

    private class Get_info extends AsyncTask<String, String, String> {

        Activity context;
        /**
         * doInBackground fills this on success and onPostExecute reads it; AsyncTask runs
         * onPostExecute after doInBackground and orders the two calls.
         */
        String html = "";

        Get_info(Activity context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            try {
                progress_circular.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            if (Splash.isOnline(context)) {
                try {
                    SharedPreferences local_sett = getSharedPreferences("Sett", MODE_PRIVATE);
                    String lang = local_sett.getString("lang", "ru");

                    String url = Splash.getBaseUrl() + "/info.php";

                    List<NameValuePair> list_jonat = new ArrayList<>();
                    list_jonat.add(new BasicNameValuePair("user_id", "1"));

                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(url);
                    post.setEntity(new UrlEncodedFormEntity(list_jonat, "UTF-8"));
                    ResponseHandler<String> handler = new BasicResponseHandler();
                    String xabar = client.execute(post, handler);
                    // The reply is kept in html and signalled by "ok". A null or empty reply,
                    // "no_c", or an exception gives "no".
                    if (xabar != null && !xabar.equals("") && !xabar.equals("no_c")) {
                        html = xabar;
                        return "ok";
                    } else return "no";
                } catch (Exception e) {
                    Splash.XATOLIK_YOZISH(e, context);
                    return "no";
                }
            } else return "inter";
        }

        @Override
        protected void onPostExecute(String res) {
            progress_circular.setVisibility(View.GONE);

            if (res.equals("ok")) {
                txt_internet.setVisibility(View.GONE);
                // With null base and history URLs, the string is rendered directly with UTF-8
                // decoding rather than fetched from a URL.
                webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
            } else if (res.equals("no")) {
                // A failed request hides txt_internet but leaves the WebView's current page in
                // place.
                txt_internet.setVisibility(View.GONE);
                Snackbar.make(webView, "Маълумот сақлашда хатолик бўлди!", Snackbar.LENGTH_SHORT).show();
            } else if (res.equals("inter")) txt_internet.setVisibility(View.VISIBLE);
            else {
                txt_internet.setVisibility(View.GONE);
                Snackbar.make(webView, "Хатолик бўлди!", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the page is fetched
        // when the screen opens and again each time the user returns to it.
        Get_info obj = new Get_info(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else obj.execute();
    }
}
