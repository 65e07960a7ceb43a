/*
 * Retrofit service with four endpoints, each returning a Call that yields a list of the matching
 * row type. Paths are resolved against the base URL of the Retrofit instance that creates the
 * service. get_login is a plain GET; the others send form-encoded POST fields.
 */
package com.valmera.price_ishchilar.api;

import com.valmera.price_ishchilar.Asosiy.Qidiruv_list;
import com.valmera.price_ishchilar.Asosiy.Topilgan_list;
import com.valmera.price_ishchilar.Korzina.Korzina_list;
import com.valmera.price_ishchilar.Login.Login_list;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface
{
    @GET("get_login.php")
    public abstract Call<List<Login_list>>get_login();


    @FormUrlEncoded
    @POST("get_qidiruv.php")
    public abstract Call<List<Qidiruv_list>>get_qidiruv(@Field("mal") String mal,@Field("bosh") String bosh);


    /**
     * All eight filters go as strings, so callers must format numbers such as max_narx and
     * min_narx themselves.
     */
    @FormUrlEncoded
    @POST("get_topilgan.php")
    public abstract Call<List<Topilgan_list>>get_topilgan(
            @Field("mal") String mal,
            @Field("bosh") String bosh,
            @Field("max_narx") String max_narx,
            @Field("min_narx") String min_narx,
            @Field("foiz") String foiz,
            @Field("user_id") String user_id,
            @Field("vil_id") String vil_id,
            @Field("shah_id") String shah_id
            );

    @FormUrlEncoded
    @POST("get_korzina.php")
    public abstract Call<List<Korzina_list>>get_korzina(
            @Field("bosh") String bosh,
            @Field("user_id") String user_id,
            @Field("tel_id") String tel_id
    );
}
