/*
 * Gson-mapped holder for a single response field: the JSON key user_id is read into farqi and
 * exposed through a plain getter and setter.
 */
package com.valmera.price_ishchilar.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login_list {
    @SerializedName("user_id")
    @Expose
    private String farqi;

    public String getFarqi() {
        return farqi;
    }

    public void setFarqi(String farqi) {
        this.farqi = farqi;
    }
}
