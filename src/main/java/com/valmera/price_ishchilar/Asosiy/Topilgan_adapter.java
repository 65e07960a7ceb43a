/*
 * Shows Topilgan_list offers, each row with product name, wholesaler name, maker, time and three
 * price texts. A tapped item goes to a TopAdapterItemClickListener. Rows read from the list
 * reference given to the constructor, both when bound and when clicked.
 */
package com.valmera.price_ishchilar.Asosiy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmera.price_ishchilar.R;

import java.util.List;

class Topilgan_adapter extends RecyclerView.Adapter<Topilgan_adapter.ViewHolder> {
    List<Topilgan_list> list;
    Context context;

    /**
     * Must be set before the first tap, because the click handler calls it without a null check.
     */
    TopAdapterItemClickListener adapterItemClickListener;

    public void setAdapterItemClickListener(TopAdapterItemClickListener adapterItemClickListener) {
        this.adapterItemClickListener = adapterItemClickListener;
    }

    public Topilgan_adapter(List<Topilgan_list> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topilgan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Topilgan_list topilgan_list = list.get(position);
        // Values are server strings shown as they are, with no formatting; a null field gives an
        // empty TextView.
        holder.txt_nomi.setText(topilgan_list.getTovar_nomi());
        holder.txt_optom.setText(topilgan_list.getOptom_nomi());
        holder.txt_firmasi.setText(topilgan_list.getFirmasi());
        holder.txt_vaqti.setText(topilgan_list.getVaqti());

        // The three price fields go to their own TextViews by matching suffix: 100, 50 and 25.
        holder.txt_narxi_100.setText(topilgan_list.getNarxi_100());
        holder.txt_narxi_50.setText(topilgan_list.getNarxi_50());
        holder.txt_narxi_25.setText(topilgan_list.getNarxi_25());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_nomi, txt_vaqti,txt_optom,txt_firmasi;
        public TextView txt_narxi_100, txt_narxi_50, txt_narxi_25;
        public LinearLayout layout_100, layout_50, layout_25;

        public ViewHolder(@NonNull View view) {
            super(view);
            txt_nomi = view.findViewById(R.id.txt_nomi);
            txt_vaqti = view.findViewById(R.id.txt_vaqti);
            // Field names and view ids differ: txt_optom shows optom_nomi in the txt_firma_nomi
            // view, and txt_firmasi shows firmasi in txt_ishlab_chiqaruvchi.
            txt_optom = view.findViewById(R.id.txt_firma_nomi);
            txt_firmasi = view.findViewById(R.id.txt_ishlab_chiqaruvchi);

            txt_narxi_100 = view.findViewById(R.id.txt_narxi_100);
            txt_narxi_50 = view.findViewById(R.id.txt_narxi_50);
            txt_narxi_25 = view.findViewById(R.id.txt_narxi_25);

            layout_100 = view.findViewById(R.id.layout_100);
            layout_50 = view.findViewById(R.id.layout_50);
            layout_25 = view.findViewById(R.id.layout_25);

            // Set once per holder; the item is fetched by the current adapter position at click
            // time, so it stays correct after rows move.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    // Skips taps that arrive while the row is being removed or the data is being
                    // changed.
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    Topilgan_list topilgan_list = list.get(adapterPosition);

                    adapterItemClickListener.onItemClick(topilgan_list);
                }
            });
        }
    }
}
