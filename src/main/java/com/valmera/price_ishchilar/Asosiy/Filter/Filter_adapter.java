/*
 * Keeps three views of the data: items is the full list, shown holds the rows on screen, and
 * hashSelected holds the checked tags. The filter matches the typed text against items off the
 * main thread and hands the matches to show. show also puts checked rows first when selectedOnTop
 * is set, and setSelectedOnTop reorders the rows already shown. A tap changes only hashSelected
 * and redraws, so a row keeps its place until the next show.
 */
package com.valmera.price_ishchilar.Asosiy.Filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valmera.price_ishchilar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Check-box list of tagged names with a text filter. hashSelected maps each checked tag to its
 * name; a tap on a row checks or unchecks it.
 */
public class Filter_adapter extends BaseAdapter implements Filterable {

    /**
     * Keyed by tag, so items that share a tag are checked and unchecked together.
     */
    public HashMap<Object, String> hashSelected = new HashMap<>();
    private Context context;
    private int layout;
    /**
     * Never filtered itself; each filter starts from it, so deleting typed text brings rows back.
     */
    private ArrayList<StringWithTag> items;
    private List<StringWithTag> shown = new ArrayList<>();
    /**
     * Zero until set, so the default is prefix matching.
     */
    private int matchMode;
    private boolean selectedOnTop;

    public Filter_adapter(Context context, int layout, ArrayList<StringWithTag> items, ArrayList<StringWithTag> selected) {
        this.context = context;
        this.layout = layout;
        this.items = items;
        for (StringWithTag item : selected) {
            hashSelected.put(item.getTag(), item.toString());
        }
        // selectedOnTop is still false here, so rows first appear in the order of items.
        show(items);
    }

    /**
     * Mode 2: a name matches when it contains the typed text, ignoring case; otherwise when it
     * starts with it.
     */
    public void setMatchMode(int matchMode) {
        // Nothing is refiltered here; the mode applies from the next filter call.
        this.matchMode = matchMode;
    }

    /**
     * Checked rows come first.
     */
    public void setSelectedOnTop(boolean selectedOnTop) {
        this.selectedOnTop = selectedOnTop;
        show(shown);
    }

    /**
     * Returned in the order of items, not in the order of checking; checked tags with no matching
     * item are left out.
     */
    public ArrayList<StringWithTag> getSelected() {
        ArrayList<StringWithTag> selected = new ArrayList<>();
        for (StringWithTag item : items) {
            if (hashSelected.containsKey(item.getTag())) {
                selected.add(item);
            }
        }
        return selected;
    }

    private void show(List<StringWithTag> rows) {
        List<StringWithTag> checked = new ArrayList<>(), unchecked = new ArrayList<>();
        // The split keeps order within each group: with selectedOnTop set, rows [A, B, C] with C
        // checked become [C, A, B]. Otherwise every row goes to unchecked and the order stays as
        // it was.
        for (StringWithTag row : rows) {
            (selectedOnTop && hashSelected.containsKey(row.getTag()) ? checked : unchecked).add(row);
        }
        checked.addAll(unchecked);
        shown = checked;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public StringWithTag getItem(int i) {
        return shown.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        // Row views are reused, so the click listener is set again on each bind for the row shown
        // now.
        final StringWithTag item = shown.get(i);
        ((TextView) view.findViewById(R.id.txt_nomi)).setText(item.toString());
        ((CheckBox) view.findViewById(R.id.check)).setChecked(hashSelected.containsKey(item.getTag()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null from remove means the tag was not checked, so the tap checks it;
                // otherwise the remove itself unchecks it.
                if (hashSelected.remove(item.getTag()) == null) {
                    hashSelected.put(item.getTag(), item.toString());
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // A null or empty text matches every item in both modes, because every name both
                // contains and starts with "".
                String typed = text == null ? "" : text.toString().toLowerCase(Locale.getDefault());
                List<StringWithTag> matched = new ArrayList<>();
                for (StringWithTag item : items) {
                    String name = item.toString().toLowerCase(Locale.getDefault());
                    if (matchMode == 2 ? name.contains(typed) : name.startsWith(typed)) {
                        matched.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matched;
                results.count = matched.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Runs on the main thread and replaces shown with the matches, reordered by show.
                show((List<StringWithTag>) results.values);
            }
        };
    }
}
