/*
 * Holds the eight TextViews of one item_lv_good_info row, so LvInfoAdapter looks each one up only
 * once.
 */
package com.valmera.price_ishchilar.Korzina.Debit.adapter;

import android.widget.TextView;

class ViewHolder{
    TextView txt_nomi;
    TextView txt_firmasi;
    TextView txt_narxi;
    TextView txt_soni;
    TextView txt_summa;
    TextView txt_optom_nomi;
    TextView txt_vaqti;
    TextView txt_narx_turi;
}
