/*
 * Shows a list of Korzina_list records as rows of a list-style adapter. A row is inflated from
 * item_lv_good_info only when no recycled view is given, and its eight TextViews are kept in the
 * package-level ViewHolder stored in the row's tag. getCount and getItem read the list passed to
 * the constructor, so the caller owns it and must refresh the adapter after changing it. getView
 * copies the record's text fields into the row and turns the price-type code into a label.
 */
package com.valmera.price_ishchilar.Korzina.Debit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmera.price_ishchilar.Korzina.Korzina_list;
import com.valmera.price_ishchilar.R;

import java.util.List;

public class LvInfoAdapter extends BaseAdapter {

    private Context context;
    List<Korzina_list> korzina_list;

    public LvInfoAdapter(Context context,List<Korzina_list> korzina_list){
        this.context = context;
        this.korzina_list = korzina_list;
    }

    @Override
    public int getCount() {
        return korzina_list.size();
    }

    @Override
    public Object getItem(int i) {
        return korzina_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the item id, so ids are not stable when the list changes order.
        return i;
    }

    @Override
    public View getView(int i, View vi, ViewGroup viewGroup) {
        View rowView = vi;
        ViewHolder holder;

        // A fresh row gets its views looked up once and cached in the tag; a recycled row reuses
        // that cached holder, so every row's tag must hold a ViewHolder.
        if(vi == null){
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_lv_good_info,null);

            holder.txt_nomi = rowView.findViewById(R.id.txt_nomi);
            holder.txt_narxi = rowView.findViewById(R.id.txt_narxi);
            holder.txt_soni = rowView.findViewById(R.id.txt_soni);
            holder.txt_summa = rowView.findViewById(R.id.txt_summa);
            holder.txt_firmasi = rowView.findViewById(R.id.txt_firmasi);
            holder.txt_optom_nomi = rowView.findViewById(R.id.txt_optom_nomi);
            holder.txt_vaqti = rowView.findViewById(R.id.txt_vaqti);
            holder.txt_narx_turi = rowView.findViewById(R.id.txt_narx_turi);

            rowView.setTag(holder);
        }else{
            holder = (ViewHolder) vi.getTag();
        }
        // The record is read on every call, recycled or not, so each field below is overwritten
        // for the current position.
        Korzina_list model = korzina_list.get(i);

        holder.txt_nomi.setText(model.getTovar_nomi());
        holder.txt_narxi.setText(model.getNarxi());
        holder.txt_soni.setText(model.getSoni());
        holder.txt_summa.setText(model.getSumma());
        holder.txt_firmasi.setText(model.getFirmasi());
        holder.txt_optom_nomi.setText(model.getOptom_nomi());
        holder.txt_vaqti.setText(model.getTime_create());

        // Only the codes "1", "2" and "3" write a label; for any other code the TextView keeps
        // whatever text it already had, and a null code makes the String switch throw
        // NullPointerException.
        switch (model.getNarx_turi()){
            case "1":
                holder.txt_narx_turi.setText("100% нарх");
                break;
            case "2":
                holder.txt_narx_turi.setText("50% нарх");
                break;
            case "3":
                holder.txt_narx_turi.setText("25% нарх");
                break;
        }

        return rowView;
    }
}
