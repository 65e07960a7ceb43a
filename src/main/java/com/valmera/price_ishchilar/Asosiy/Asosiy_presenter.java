/*
 * Runs two Retrofit requests and reports their outcome to a screen callback. get_qidiruv feeds an
 * Asosiy_interface with Qidiruv_list names, and get_topilgan feeds a Topilgan_interface with
 * Topilgan_list rows. Each request shows loading first, then hides it and passes either the body
 * or an error text. The last started call of each kind is kept so it can be cancelled.
 */
package com.valmera.price_ishchilar.Asosiy;

import android.content.Context;

import com.valmera.price_ishchilar.api.ApiClient;
import com.valmera.price_ishchilar.api.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Asosiy_presenter {

    /**
     * Only the most recent call is held; starting a new request overwrites it, so an earlier one
     * can no longer be cancelled from here.
     */
    Call<List<Qidiruv_list>> call_qidiruv = null;
    Call<List<Topilgan_list>> call_topilgan = null;

    private Asosiy_interface view;

    /**
     * Sets only view, so this instance serves get_qidiruv; view2 stays null.
     */
    public Asosiy_presenter(Asosiy_interface view) {
        this.view = view;
    }

    private Topilgan_interface view2;

    /**
     * Sets only view2, for use with get_topilgan; s is not stored.
     */
    public Asosiy_presenter(Topilgan_interface view2, String s) {
        this.view2 = view2;
    }

    public void get_qidiruv(String mal, String bosh) {

        view.showLoading();

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        call_qidiruv = apiInterface.get_qidiruv(mal, bosh);
        call_qidiruv.enqueue(new Callback<List<Qidiruv_list>>() {
            @Override
            public void onResponse(Call<List<Qidiruv_list>> call, Response<List<Qidiruv_list>> response) {
                view.hideLoading();
                // A non-2xx reply or a null body is reported through onErrorLoading.
                if (response.isSuccessful() && response.body() != null) {
                    view.onGetResult(response.body());
                } else {
                    view.onErrorLoading(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Qidiruv_list>> call, Throwable t) {
                view.hideLoading();
                // Network failures, cancellation and body-parsing errors all arrive here with the
                // exception's message.
                view.onErrorLoading(t.getLocalizedMessage());
            }
        });
    }

    public void cancel_qidiruv(){
        if (call_qidiruv!= null){
            // Retrofit reports a cancelled enqueued call through onFailure, so the view still gets
            // hideLoading and onErrorLoading.
            call_qidiruv.cancel();
        }
    }

    public void cancel_topilgan(){
        if (call_topilgan!= null){
            call_topilgan.cancel();
        }
    }

    public void get_topilgan(Context context, String mal, String bosh, String max_narx, String min_narx, String foiz, String user_id, String vil_id, String shah_id) {

        view2.showLoading();

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // All eight filters go to the API as strings, passed unchanged.
        call_topilgan = apiInterface.get_topilgan(mal, bosh, max_narx, min_narx, foiz, user_id, vil_id, shah_id);
        call_topilgan.enqueue(new Callback<List<Topilgan_list>>() {
            @Override
            public void onResponse(Call<List<Topilgan_list>> call, Response<List<Topilgan_list>> response) {
                view2.hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    view2.onGetResult2(response.body());
                } else {
                    view2.onErrorLoading2(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Topilgan_list>> call, Throwable t) {
                view2.hideLoading();
                view2.onErrorLoading2(t.getLocalizedMessage());
            }
        });
    }
}
