/*
 * Fetches a list of Login_list records through ApiInterface.get_login and reports the loading
 * state, the data or an error message to the Login_interface view passed to the constructor.
 */
package com.valmera.price_ishchilar.Login;

import com.valmera.price_ishchilar.api.ApiClient;
import com.valmera.price_ishchilar.api.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login_presenter {
    private Login_interface view;

    public Login_presenter(Login_interface view) {
        this.view = view;
    }

    /**
     * showLoading runs before the call is queued, and both callbacks call hideLoading before
     * reporting, so each request ends the loading state once. On Android, Retrofit delivers these
     * callbacks on the main thread.
     */
    void getData() {
        view.showLoading();
        ApiClient.getApiClient()
                .create(ApiInterface.class)
                .get_login()
                .enqueue(new Callback<List<Login_list>>() {
                    @Override
                    public void onResponse(Call<List<Login_list>> call, Response<List<Login_list>> response) {
                        view.hideLoading();
                        // A non-2xx response or an empty body is reported through
                        // onErrorLoading.
                        if (response.isSuccessful() && response.body() != null) {
                            view.onGetResult(response.body());
                        } else {
                            view.onErrorLoading(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Login_list>> call, Throwable error) {
                        view.hideLoading();
                        // Called for network or conversion failures; getLocalizedMessage() can
                        // return null, and that null is passed on unchanged.
                        view.onErrorLoading(error.getLocalizedMessage());
                    }
                });
    }
}
