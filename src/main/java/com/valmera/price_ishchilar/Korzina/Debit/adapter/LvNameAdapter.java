/*
 * Shows a list of plain strings, one per row of item_lv_good_name, caching the row's single
 * TextView in a holder kept in the row's tag. The list given to the constructor is used directly,
 * so the caller's later changes appear after the adapter is refreshed.
 */
package com.valmera.price_ishchilar.Korzina.Debit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmera.price_ishchilar.R;

import java.util.ArrayList;

public class LvNameAdapter extends BaseAdapter {

    /**
     * The empty list set here is always replaced by the constructor argument.
     */
    ArrayList<String> list = new ArrayList<>();
    private Context context;

    public LvNameAdapter(Context context,ArrayList<String> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View vi, ViewGroup viewGroup) {
        View rowView = vi;
        ViewHolder holder;

        // Inflation and the view lookup happen only for new rows; recycled rows take the holder
        // back from their tag.
        if(vi == null){
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_lv_good_name,null);

            holder.tv_goodname = rowView.findViewById(R.id.tv_name);

            rowView.setTag(holder);
        }else{
            holder = (ViewHolder) vi.getTag();
        }

        holder.tv_goodname.setText(list.get(i));

        return rowView;
    }

    /**
     * Inside this class the name ViewHolder means this nested class, not the package-level
     * ViewHolder that LvInfoAdapter uses.
     */
    class ViewHolder{
        TextView tv_goodname;
    }
}
