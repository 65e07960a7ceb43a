/*
 * Adapter that shows Korzina_list records in item_korzina rows of a RecyclerView and passes row
 * taps to a KorzinaAdapterItemClickListener. onCreateViewHolder inflates a row, and the ViewHolder
 * looks up seven TextViews and installs the click handler. onBindViewHolder then fills those views
 * from the record at the given position. The list is held by reference, so its owner must notify
 * the adapter after changing it. The listener must be set through setAdapterItemClickListener
 * before any row is tapped, because the click handler calls it without checking for null.
 */
package com.valmera.price_ishchilar.Korzina;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmera.price_ishchilar.R;

import java.util.List;

class Korzina_adapter extends RecyclerView.Adapter<Korzina_adapter.ViewHolder> {
    List<Korzina_list> list;
    Context context;

    KorzinaAdapterItemClickListener adapterItemClickListener;

    public void setAdapterItemClickListener(KorzinaAdapterItemClickListener adapterItemClickListener) {
        this.adapterItemClickListener = adapterItemClickListener;
    }

    public Korzina_adapter(List<Korzina_list> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params,
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_korzina, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Korzina_list model = list.get(i);

        viewHolder.txt_nomi.setText(model.getTovar_nomi());
        viewHolder.txt_optom.setText(model.getOptom_nomi());
        viewHolder.txt_firmasi.setText(model.getFirmasi());
        viewHolder.txt_narxi.setText(model.getNarxi());
        viewHolder.txt_soni.setText(model.getSoni());
        viewHolder.txt_summa.setText(model.getSumma());
        viewHolder.txt_vaqti.setText(model.getTime_create());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_nomi;
        public TextView txt_vaqti;
        public TextView txt_optom;
        public TextView txt_firmasi;
        public TextView txt_narxi;
        public TextView txt_soni;
        public TextView txt_summa;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_nomi = itemView.findViewById(R.id.txt_nomi);
            txt_vaqti = itemView.findViewById(R.id.txt_vaqti);
            // The field names differ from the view ids: optom_nomi is shown in txt_firma_nomi and
            // firmasi in txt_ishlab_chiqaruvchi.
            txt_optom = itemView.findViewById(R.id.txt_firma_nomi);
            txt_firmasi = itemView.findViewById(R.id.txt_ishlab_chiqaruvchi);
            txt_narxi = itemView.findViewById(R.id.txt_narxi);
            txt_soni = itemView.findViewById(R.id.txt_soni);
            txt_summa = itemView.findViewById(R.id.txt_summa);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not bind time. It is NO_POSITION when the
                    // item was removed or the layout is pending, and the tap is then ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The record comes from the adapter's current list, so the listener receives
                    // whatever object sits at that position when the tap happens.
                    Korzina_list obj = list.get(position);
                    adapterItemClickListener.onItemClick(obj);
                }
            });
        }
    }
}
