/*
 * Callbacks through which Korzina_presenter reports loading state, the fetched records or an error
 * message.
 */
package com.valmera.price_ishchilar.Korzina;

import java.util.List;

public interface Korzina_interface {

    void showLoading();
    void hideLoading();

    void onGetResult(List<Korzina_list> korzinaLists);
    void onErrorLoading(String message);
}
