/*
 * Callback that receives the whole Topilgan_list of a tapped row.
 */
package com.valmera.price_ishchilar.Asosiy;

public interface TopAdapterItemClickListener {
    void onItemClick(Topilgan_list topilgan);
}
