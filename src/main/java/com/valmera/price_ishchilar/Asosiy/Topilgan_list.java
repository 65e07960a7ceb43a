/*
 * Gson model for one offer row from the filtered search, with every JSON value held as a String.
 * Topilgan_adapter shows the product and wholesaler names, the maker, the time and the three
 * prices. On a tap, the whole object goes to TopAdapterItemClickListener.
 */
package com.valmera.price_ishchilar.Asosiy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Topilgan_list {

    /**
     * Takes eighteen strings by position, in the order Id through vaqti, so swapping two arguments
     * still compiles. Gson does not call it when parsing, because the class has no no-argument
     * constructor. Gson instead creates the object without a constructor and sets only the fields
     * present in the JSON, leaving the others null.
     */
    public Topilgan_list(String Id, String optom_id, String optom_nomi, String tovar_nomi, String narxi_100, String narxi_50, String narxi_25, String skidka, String olchov, String srok, String firmasi, String manzil, String telefon, String vil_id, String vil_nomi, String shah_id, String shah_nomi, String vaqti) {
        this.Id = Id;
        this.optom_id = optom_id;
        this.optom_nomi = optom_nomi;
        this.tovar_nomi = tovar_nomi;
        this.narxi_100 = narxi_100;
        this.narxi_50 = narxi_50;
        this.narxi_25 = narxi_25;
        this.skidka = skidka;
        this.olchov = olchov;
        this.srok = srok;
        this.firmasi = firmasi;
        this.manzil = manzil;
        this.telefon = telefon;
        this.vil_id = vil_id;
        this.vil_nomi = vil_nomi;
        this.shah_id = shah_id;
        this.shah_nomi = shah_nomi;
        this.vaqti = vaqti;
    }

    @SerializedName("Id")
    @Expose
    private String Id;

    @SerializedName("optom_id")
    @Expose
    private String optom_id;

    @SerializedName("optom_nomi")
    @Expose
    private String optom_nomi;

    @SerializedName("tovar_nomi")
    @Expose
    private String tovar_nomi;

    /**
     * Held as text: Gson reads a JSON number such as 12000 into the String "12000", so any
     * arithmetic needs an explicit parse.
     */
    @SerializedName("narxi_100")
    @Expose
    private String narxi_100;

    @SerializedName("narxi_50")
    @Expose
    private String narxi_50;

    @SerializedName("narxi_25")
    @Expose
    private String narxi_25;

    /**
     * Like the prices, skidka, olchov and srok stay text, and nothing here checks their format.
     */
    @SerializedName("skidka")
    @Expose
    private String skidka;

    @SerializedName("olchov")
    @Expose
    private String olchov;

    @SerializedName("srok")
    @Expose
    private String srok;

    @SerializedName("firmasi")
    @Expose
    private String firmasi;

    @SerializedName("manzil")
    @Expose
    private String manzil;

    @SerializedName("telefon")
    @Expose
    private String telefon;

    /**
     * vil_id and shah_id share their names with two query arguments of
     * Asosiy_presenter.get_topilgan, and each is paired with a vil_nomi or shah_nomi text.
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
     * Shown unchanged in the txt_vaqti view; no date parsing happens here.
     */
    @SerializedName("vaqti")
    @Expose
    private String vaqti;


    /**
     * Plain accessors from here down; setters change only this object and do not refresh any
     * adapter row already bound.
     */
    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getOptom_id() {
        return optom_id;
    }

    public void setOptom_id(String optom_id) {
        this.optom_id = optom_id;
    }

    public String getOptom_nomi() {
        return optom_nomi;
    }

    public void setOptom_nomi(String optom_nomi) {
        this.optom_nomi = optom_nomi;
    }

    public String getTovar_nomi() {
        return tovar_nomi;
    }

    public void setTovar_nomi(String tovar_nomi) {
        this.tovar_nomi = tovar_nomi;
    }

    public String getNarxi_100() {
        return narxi_100;
    }

    public void setNarxi_100(String narxi_100) {
        this.narxi_100 = narxi_100;
    }

    public String getNarxi_50() {
        return narxi_50;
    }

    public void setNarxi_50(String narxi_50) {
        this.narxi_50 = narxi_50;
    }

    public String getNarxi_25() {
        return narxi_25;
    }

    public void setNarxi_25(String narxi_25) {
        this.narxi_25 = narxi_25;
    }

    public String getSkidka() {
        return skidka;
    }

    public void setSkidka(String skidka) {
        this.skidka = skidka;
    }

    public String getOlchov() {
        return olchov;
    }

    public void setOlchov(String olchov) {
        this.olchov = olchov;
    }

    public String getSrok() {
        return srok;
    }

    public void setSrok(String srok) {
        this.srok = srok;
    }

    public String getFirmasi() {
        return firmasi;
    }

    public void setFirmasi(String firmasi) {
        this.firmasi = firmasi;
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

    public String getVaqti() {
        return vaqti;
    }

    public void setVaqti(String vaqti) {
        this.vaqti = vaqti;
    }
}
