/*
 * Gson-mapped record for one entry of the get_korzina response, with every field kept as a String
 * exactly as the JSON gives it. @SerializedName ties each field to its JSON key. @Expose only
 * matters to a Gson built with excludeFieldsWithoutExposeAnnotation; plain Gson ignores it. The
 * getters and setters only move values, with no parsing or checks, so numeric-looking fields must
 * be converted by whoever uses them. Any key missing from the JSON leaves its field null.
 */
package com.valmera.price_ishchilar.Korzina;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Korzina_list {
    /**
     * The JSON key is "Id" with a capital letter, and Gson matches keys case-sensitively.
     */
    @SerializedName("Id")
    @Expose
    private String Id;

    @SerializedName("optom_id")
    @Expose
    private String optom_id;

    @SerializedName("tovar_id")
    @Expose
    private String tovar_id;

    @SerializedName("tovar_nomi")
    @Expose
    private String tovar_nomi;

    @SerializedName("firmasi")
    @Expose
    private String firmasi;

    /**
     * narxi, soni and summa are put into TextViews as they are by both adapters, so any number
     * formatting has to come from the server.
     */
    @SerializedName("narxi")
    @Expose
    private String narxi;

    @SerializedName("skidka")
    @Expose
    private String skidka;

    @SerializedName("soni")
    @Expose
    private String soni;

    /**
     * summa arrives as its own JSON value; nothing here works it out from narxi and soni.
     */
    @SerializedName("summa")
    @Expose
    private String summa;

    @SerializedName("ed_izm")
    @Expose
    private String ed_izm;

    @SerializedName("srok")
    @Expose
    private String srok;

    @SerializedName("tovar_time")
    @Expose
    private String tovar_time;

    /**
     * time_create is the value both adapters show in their txt_vaqti views.
     */
    @SerializedName("time_create")
    @Expose
    private String time_create;

    /**
     * optom_nomi fills txt_optom_nomi in LvInfoAdapter and the txt_firma_nomi view in
     * Korzina_adapter.
     */
    @SerializedName("optom_nomi")
    @Expose
    private String optom_nomi;

    @SerializedName("manzil")
    @Expose
    private String manzil;

    @SerializedName("telefon")
    @Expose
    private String telefon;

    /**
     * vil and shah each arrive as two separate fields, an id and a nomi, and nothing here ties the
     * pair together.
     */
    @SerializedName("vil_id")
    @Expose
    private String vil_id;

    @SerializedName("vil_nomi")
    @Expose
    private String vil_nomi;

    @SerializedName("shah_id")
    @Expose
    private String shah_id;

    @SerializedName("shah_nomi")
    @Expose
    private String shah_nomi;

    /**
     * LvInfoAdapter maps the codes "1", "2" and "3" to the 100%, 50% and 25% price labels; the
     * setter accepts any string.
     */
    @SerializedName("narx_turi")
    @Expose
    private String narx_turi;

    public String getNarx_turi() {
        return narx_turi;
    }

    public void setNarx_turi(String narx_turi) {
        this.narx_turi = narx_turi;
    }

    public String getId() {
        return Id;
    }

    /**
     * The parameter is lowercase, so assigning to the capitalised field Id needs no this
     * qualifier.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getOptom_id() {
        return optom_id;
    }

    public void setOptom_id(String optom_id) {
        this.optom_id = optom_id;
    }

    public String getTovar_id() {
        return tovar_id;
    }

    public void setTovar_id(String tovar_id) {
        this.tovar_id = tovar_id;
    }

    public String getTovar_nomi() {
        return tovar_nomi;
    }

    public void setTovar_nomi(String tovar_nomi) {
        this.tovar_nomi = tovar_nomi;
    }

    public String getFirmasi() {
        return firmasi;
    }

    public void setFirmasi(String firmasi) {
        this.firmasi = firmasi;
    }

    public String getNarxi() {
        return narxi;
    }

    public void setNarxi(String narxi) {
        this.narxi = narxi;
    }

    public String getSkidka() {
        return skidka;
    }

    public void setSkidka(String skidka) {
        this.skidka = skidka;
    }

    public String getSoni() {
        return soni;
    }

    public void setSoni(String soni) {
        this.soni = soni;
    }

    public String getSumma() {
        return summa;
    }

    public void setSumma(String summa) {
        this.summa = summa;
    }

    public String getEd_izm() {
        return ed_izm;
    }

    public void setEd_izm(String ed_izm) {
        this.ed_izm = ed_izm;
    }

    public String getSrok() {
        return srok;
    }

    public void setSrok(String srok) {
        this.srok = srok;
    }

    public String getTovar_time() {
        return tovar_time;
    }

    public void setTovar_time(String tovar_time) {
        this.tovar_time = tovar_time;
    }

    public String getTime_create() {
        return time_create;
    }

    public void setTime_create(String time_create) {
        this.time_create = time_create;
    }

    public String getOptom_nomi() {
        return optom_nomi;
    }

    public void setOptom_nomi(String optom_nomi) {
        this.optom_nomi = optom_nomi;
    }

    public String getManzil() {
        return manzil;
    }

    public void setManzil(String manzil) {
        this.manzil = manzil;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public String getVil_id() {
        return vil_id;
    }

    public void setVil_id(String vil_id) {
        this.vil_id = vil_id;
    }

    public String getVil_nomi() {
        return vil_nomi;
    }

    public void setVil_nomi(String vil_nomi) {
        this.vil_nomi = vil_nomi;
    }

    public String getShah_id() {
        return shah_id;
    }

    public void setShah_id(String shah_id) {
        this.shah_id = shah_id;
    }

    public String getShah_nomi() {
        return shah_nomi;
    }

    public void setShah_nomi(String shah_nomi) {
        this.shah_nomi = shah_nomi;
    }
}
