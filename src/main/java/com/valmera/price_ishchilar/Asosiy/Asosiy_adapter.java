/*
 * Shows Qidiruv_list items, one name per row, and passes a tapped row's name to an optional
 * AdapterItemClickListener. The adapter keeps the list reference it was given and reads it at
 * every bind and click. The caller must pair any later change to that list with the adapter's
 * notify calls.
 */
package com.valmera.price_ishchilar.Asosiy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmera.price_ishchilar.R;

import java.util.List;

class Asosiy_adapter extends RecyclerView.Adapter<Asosiy_adapter.ViewHolder> {
    List<Qidiruv_list> list;
    Context context;

    /**
     * May stay null; taps are then ignored.
     */
    AdapterItemClickListener adapterItemClickListener;

    public void setAdapterItemClickListener(AdapterItemClickListener adapterItemClickListener) {
        this.adapterItemClickListener = adapterItemClickListener;
    }

    public Asosiy_adapter(List<Qidiruv_list> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_asosiy, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each row shows only the nomi field; a null name leaves the TextView empty.
        Qidiruv_list qidiruv_list = list.get(position);
        holder.txt_nomi.setText(qidiruv_list.getNomi());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_nomi;

        public ViewHolder(@NonNull View view) {
            super(view);
            txt_nomi = view.findViewById(R.id.txt_nomi);
            // One listener per created holder, not per bind, so it looks the row up at click time
            // instead of capturing a position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    // NO_POSITION occurs while the item is being removed or the data is changing,
                    // so there is no row to read.
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    final String nomi = list.get(adapterPosition).getNomi();

                    if (adapterItemClickListener != null) {
                        adapterItemClickListener.onItemClick(nomi);
                    }
                }
            });
        }
    }
}
