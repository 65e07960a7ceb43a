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

    public static Retrofit getApiClient() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Splash.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainThread.post(command);
                    }
                })
                .build();
    }
}
