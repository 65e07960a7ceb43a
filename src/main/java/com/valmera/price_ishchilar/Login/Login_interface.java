/*
 * Callback for Login_list results, load error messages and loading-indicator toggles.
 */
package com.valmera.price_ishchilar.Login;

import java.util.List;

public interface Login_interface {
    void onGetResult(List<Login_list> model);

    void onErrorLoading(String message);

    void showLoading();

    void hideLoading();
}
