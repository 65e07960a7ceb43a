/*
 * Shows an HTML report from the server in a WebView, loading it on every resume and on
 * pull-to-refresh. Both onResume and the refresh handler build a Get_otchot task. The task shows
 * the spinner, posts a form to a language-specific endpoint in the background and returns a status
 * word. onPostExecute then turns "ok", "no" or "inter" into loading the page, a Snackbar, or the
 * no-internet label. The task's html field carries the response body from the background step to
 * the UI step.
 */
package com.valmera.price_ishchilar.Optom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.valmera.price_ishchilar.R;
import com.valmera.price_ishchilar.Splash;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Optomlar_royhati extends AppCompatActivity {
SwipeRefreshLayout swipe;
WebView webView;
TextView txt_internet;
ProgressBar progress_circular;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optomlar_royhati);
        webView=findViewById(R.id.webview);
        txt_internet=findViewById(R.id.txt_internet);
        progress_circular=findViewById(R.id.progress_circular);
        swipe=findViewById(R.id.swipe);

        // These settings apply to the HTML that onPostExecute loads later, so scripts inside the
        // report can run and the page can be zoomed.
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);

        // refresh
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull waits 200 ms, shows the refresh indicator and messages handler. The
                // handler waits another 200 ms, starts the task and hides the indicator at once,
                // so progress_circular, not the swipe indicator, shows the actual load.
                swipe.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe.setRefreshing(true);
                        handler.sendEmptyMessage(0);
                    }
                }, 200);
            }
        });
        swipe.setColorSchemeColors(Color.GRAY, Color.RED);
        // The value is in pixels of pull distance.
        swipe.setDistanceToTriggerSync(80);
        swipe.setSize(SwipeRefreshLayout.DEFAULT);
}



    /**
     * A Handler built without a Looper binds to the creating thread, here the main thread, because
     * the field is set when the activity is constructed; every message starts a load, whatever its
     * what value.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            swipe.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Get_otchot get_otchot = new Get_otchot(Optomlar_royhati.this);
                    // On API 11 and later the thread-pool executor lets this task run alongside
                    // other AsyncTasks instead of waiting in the default serial queue.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        get_otchot.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else
                        get_otchot.execute();
                    swipe.setRefreshing(false);
                }
            }, 200);
        }
    };

    /**
     * Also runs right after onCreate, so the first load happens here, and the report reloads each
     * time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Get_otchot get_otchot = new Get_otchot(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            get_otchot.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
            get_otchot.execute();
    }

    private class Get_otchot extends AsyncTask<String, String, String>
    {
        /**
         * Stays empty unless the response passes the check in doInBackground.
         */
        String html="";
        Activity context;
        Get_otchot(Activity context) {
            this.context=context;
        }


        @Override
        protected void onPreExecute()
        {
            try {
                progress_circular.setVisibility(View.VISIBLE);
            } catch (Exception w) {
                Splash.XATOLIK_YOZISH(w, context);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String content;
            // Status contract with onPostExecute: "inter" when offline, "no" for an empty body,
            // the "no_c" body or any exception, and "ok" once html holds the page.
            if (Splash.isOnline(context)) {
                try {
                    // The "lang" value from the "Sett" preferences defaults to "ru". "ru" selects
                    // index_ru.php, "uz" selects index.php, and any other value, for example "en",
                    // selects index_la.php.
                    String lang=getSharedPreferences("Sett",MODE_PRIVATE).getString("lang","ru");
                    String url= lang.equals("ru") ? Splash.getBaseUrl()+"/otchot/index_ru.php":lang.equals("uz")?Splash.getBaseUrl()+"/otchot/index.php":Splash.getBaseUrl()+"/otchot/index_la.php";
                    List<NameValuePair> values = new ArrayList<>();
                    values.add(new BasicNameValuePair("user_id", "1"));
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(url);
                    post.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
                    // BasicResponseHandler returns the body as a string and throws for status
                    // codes of 300 and above, which ends in the catch and gives "no".
                    content = client.execute(post, new BasicResponseHandler());
                    if (content != null && !content.equals("") && !content.equals("no_c")) {
                        html=content;
                        content = "ok";
                    } else
                        content = "no";
                } catch (Exception e) {
                    Splash.XATOLIK_YOZISH(e, context);
                    content = "no";
                }
            } else
                content = "inter";
            return content;
        }

        @Override
        protected void onPostExecute(String content)
        {
            progress_circular.setVisibility(View.GONE);
           if (content.equals("ok")){
                txt_internet.setVisibility(View.GONE);
                // With a null base URL, relative links inside the report have no server address to
                // resolve against.
                webView.loadDataWithBaseURL(null,html,"text/html; charset=utf-8", "UTF-8", null);
            } else if (content.equals("no")) {
                txt_internet.setVisibility(View.GONE);
                Snackbar.make(webView,"Маълумот сақлашда хатолик бўлди!",BaseTransientBottomBar.LENGTH_SHORT).show();
            } else if (content.equals("inter")) {
                // The previous page stays in the WebView. Only the label shows that the device is
                // offline.
                txt_internet.setVisibility(View.VISIBLE);
            } else {
                txt_internet.setVisibility(View.GONE);
                Snackbar.make(webView,"Хатолик бўлди!",BaseTransientBottomBar.LENGTH_SHORT).show();
            }
        }
    }
}
