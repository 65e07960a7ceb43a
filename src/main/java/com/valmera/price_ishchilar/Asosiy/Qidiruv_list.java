/*
 * Gson model for one search hint: the JSON key nomi fills nomi, which the Asosiy_adapter row shows
 * and its click reports.
 */
package com.valmera.price_ishchilar.Asosiy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Qidiruv_list {

    public Qidiruv_list(String nomi) {
        this.nomi = nomi;
    }

    public String getNomi() {
        return nomi;
    }

    public void setNomi(String nomi) {
        this.nomi = nomi;
    }

    @SerializedName("nomi")
    @Expose
    private String nomi;
}
