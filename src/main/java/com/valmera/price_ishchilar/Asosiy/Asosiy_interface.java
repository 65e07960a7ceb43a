/*
 * Callbacks the name-search request drives: loading toggles, then a result list or an error text.
 */
package com.valmera.price_ishchilar.Asosiy;

import java.util.List;

public interface Asosiy_interface {
    void showLoading();
    void hideLoading();
    void onGetResult(List<Qidiruv_list> users);
    void onErrorLoading(String message);
}
