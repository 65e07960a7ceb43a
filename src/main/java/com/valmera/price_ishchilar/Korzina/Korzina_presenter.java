/*
 * Fetches basket records for the given bosh, user_id and tel_id through Retrofit and reports
 * progress and results to a Korzina_interface view. getData_korzina shows loading, keeps the Call
 * in call_korzina so cancel_korzina can abort it, and enqueues it. Each callback hides loading,
 * then passes on either the body or an error message.
 */
package com.valmera.price_ishchilar.Korzina;

import com.valmera.price_ishchilar.api.ApiClient;
import com.valmera.price_ishchilar.api.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Korzina_presenter {
    private Korzina_interface view;
    /**
     * Holds only the latest call, so a second getData_korzina overwrites it and cancel_korzina can
     * then stop only that newest request.
     */
    Call<List<Korzina_list>> call_korzina=null;

    public Korzina_presenter(Korzina_interface view){
        this.view = view;
    }

    void getData_korzina(String bosh,String user_id,String tel_id){
        view.showLoading();

        call_korzina = ApiClient.getApiClient().create(ApiInterface.class).get_korzina(
                bosh,
                user_id,
                tel_id
        );
        call_korzina.enqueue(new Callback<List<Korzina_list>>() {
            @Override
            public void onResponse(Call<List<Korzina_list>> call, Response<List<Korzina_list>> response) {
                // Loading is hidden for every response. A non-2xx status or an empty body is
                // reported through onErrorLoading.
                view.hideLoading();

                if (response.isSuccessful() && response.body() != null){
                    view.onGetResult(response.body());
                } else {
                    view.onErrorLoading(response.message());
                }

            }

            @Override
            public void onFailure(Call<List<Korzina_list>> call, Throwable t) {
                // Retrofit also reports a cancelled call here, so cancel_korzina still leads to
                // hideLoading and onErrorLoading on the view.
                view.hideLoading();
                view.onErrorLoading(t.getLocalizedMessage());
            }
        });
    }

    public void cancel_korzina(){
        // Before the first fetch there is no call, and this does nothing.
        if(call_korzina != null){
            call_korzina.cancel();
        }
    }

}
