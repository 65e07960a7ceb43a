/*
 * Callbacks for the filtered offer request: loading toggles, then a Topilgan_list result or an
 * error text.
 */
package com.valmera.price_ishchilar.Asosiy;

import java.util.List;

public interface Topilgan_interface {
    void showLoading();
    void hideLoading();
    void onGetResult2(List<Topilgan_list> topilgan);
    void onErrorLoading2(String message);
}
