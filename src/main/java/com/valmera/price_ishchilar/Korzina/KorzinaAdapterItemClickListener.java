/*
 * Callback that Korzina_adapter calls with the record of a tapped row.
 */
package com.valmera.price_ishchilar.Korzina;

public interface KorzinaAdapterItemClickListener {
    void onItemClick(Korzina_list obj);
}
