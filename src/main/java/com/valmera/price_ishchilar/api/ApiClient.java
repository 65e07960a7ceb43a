package com.valmera.price_ishchilar.api;

import android.os.Handler;
import android.os.Looper;

import com.valmera.price_ishchilar.Splash;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the app's server, with Gson for the models' annotations. Answers are handed to the
 * callers on the main thread, where they update their views.
 */
public class ApiClient {

    private static Retrofit retrofit;

    /**
     * Built once and kept while the server URL stays the same, so every request shares one client.
     */
    public static Retrofit getApiClient() {
        String baseUrl = Splash.getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            final Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
