/*
 * Holds static strings for server requests; an endpoint name placed between the base URL and
 * phpSuffix forms a full request address.
 */
package com.valmera.price_ishchilar;

public class ApiConstants {
    public static String phpSuffix = ".php";
    public static String app_url = "app/";
    public static String app_nomi = "app.apk";
    /**
     * version is the app's own version, which Check_update compares with the text the gt_version
     * endpoint returns.
     */
    public static String version = "2.5", get_version = "gt_version";
    public static String g_reg = "g_reg", get_optomlar = "get_optomlar";
    public static String up_fio = "up_fio", up_dokon_location = "up_dokon_location", get_holati = "get_holati";
    public static String in_zakaz = "in_zakaz2", get_yangilik = "get_yangilik", get_korzina_soni = "get_korzina_soni";
    public static String up_korzina = "up_korzina", in_korzina = "in_korzina", del_korzina = "del_korzina";
}
