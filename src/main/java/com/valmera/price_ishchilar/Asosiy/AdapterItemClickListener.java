/*
 * Callback a list adapter calls with the name text of a tapped row.
 */
package com.valmera.price_ishchilar.Asosiy;

public interface AdapterItemClickListener {
    void onItemClick(String nomi);
}
