/*
 * Drives one RecyclerView through two stages. Each non-empty edit of the search box asks
 * asosiy_presenter for matching names, which arrive in onGetResult and fill the names list. A
 * tapped name reads the stored user's region from SQLite and asks topilgan_presenter for its
 * prices, which arrive in onGetResult2. Each answer swaps the recycler to its own adapter, so the
 * screen shows whichever list came last. Both lists belong to this activity, and the adapters hold
 * the same list objects. Failures of either request show the one notice, txt_internet, and any
 * successful answer hides it again.
 */
package com.valmera.price_ishchilar.Asosiy;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valmera.price_ishchilar.Active_service;
import com.valmera.price_ishchilar.Korzina.Korzina_oyna;
import com.valmera.price_ishchilar.Optom.Optomlar_royhati;
import com.valmera.price_ishchilar.R;
import com.valmera.price_ishchilar.Splash;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: names found as the user types, the prices of a tapped name, and the wholesaler of a
 * tapped price. It opens the basket and the wholesalers report and starts the news service.
 */
public class Asosiy_oyna extends AppCompatActivity implements Asosiy_interface, Topilgan_interface,
        AdapterItemClickListener, TopAdapterItemClickListener {

    EditText edt_qidiruv;
    Button btn_korzina, btn_optomlar;
    ProgressBar progress_circular;
    TextView txt_internet;
    RecyclerView recycler;
    /**
     * Two presenters keep the name search and the price request apart, so each cancel_ call acts
     * only on its own presenter's pending request.
     */
    Asosiy_presenter asosiy_presenter, topilgan_presenter;
    /**
     * Handed to the adapters in onCreate and afterwards only cleared and refilled, never replaced,
     * so the adapters keep seeing the current rows.
     */
    List<Qidiruv_list> qidiruv_list = new ArrayList<>();
    List<Topilgan_list> topilgan_list = new ArrayList<>();
    Asosiy_adapter asosiy_adapter;
    Topilgan_adapter topilgan_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asosiy_oyna);

        edt_qidiruv = findViewById(R.id.edt_qidiruv);
        btn_korzina = findViewById(R.id.btn_korzina);
        btn_optomlar = findViewById(R.id.btn_optomlar);
        progress_circular = findViewById(R.id.progress_circular);
        txt_internet = findViewById(R.id.txt_internet);
        recycler = findViewById(R.id.recycler);

        asosiy_presenter = new Asosiy_presenter(this);
        topilgan_presenter = new Asosiy_presenter(this, "");

        asosiy_adapter = new Asosiy_adapter(qidiruv_list, this);
        asosiy_adapter.setAdapterItemClickListener(this);
        topilgan_adapter = new Topilgan_adapter(topilgan_list, this);
        topilgan_adapter.setAdapterItemClickListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The names adapter is shown first; onGetResult2 later switches to the prices adapter and
        // onGetResult switches back.
        recycler.setAdapter(asosiy_adapter);

        edt_qidiruv.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Clearing the box sends nothing, so the last list stays on screen.
                if (!text.equals("")) {
                    // The pending search is cancelled before the new one starts, so with fast
                    // typing such as "п", "па", "пар" the earlier requests are dropped.
                    // onErrorLoading ignores the cancellation message they report.
                    asosiy_presenter.cancel_qidiruv();
                    asosiy_presenter.get_qidiruv(text, "0");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        btn_korzina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Asosiy_oyna.this, Korzina_oyna.class));
            }
        });

        btn_optomlar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Asosiy_oyna.this, Optomlar_royhati.class));
            }
        });

        // Runs each time this screen is created; for a service that is already running,
        // startService only delivers another start command.
        startService(new Intent(this, Active_service.class));
    }

    @Override
    public void showLoading() {
        progress_circular.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress_circular.setVisibility(View.GONE);
    }

    @Override
    public void onGetResult(List<Qidiruv_list> users) {
        qidiruv_list.clear();
        qidiruv_list.addAll(users);
        // Setting the adapter again is what brings the names back after a price list was shown.
        recycler.setAdapter(asosiy_adapter);
        asosiy_adapter.notifyDataSetChanged();
        txt_internet.setVisibility(View.GONE);
    }

    @Override
    public void onErrorLoading(String message) {
        // A cancelled or closed call was replaced by a newer one, so it is no connection problem.
        if (!"Canceled".equals(message) && !"Socket closed".equals(message)) {
            txt_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists the prices of the tapped name in the region of the stored user.
     */
    @Override
    public void onItemClick(String nomi) {
        // These stay empty unless a konstanta row exists; in that case the request goes out with
        // empty ids.
        String user_id = "", vil_id = "", shah_id = "";
        // LIMIT 1 gives at most one row, so the loop below runs once at most.
        String sql = "SELECT user_id, viloyat_id, shahar_id FROM " + Splash.tb_konstanta + " LIMIT 1";
        // The connection opened here is closed by Mal_uzish only after the cursor has been closed.
        Splash.Mal_ulanish(Asosiy_oyna.this);
        Cursor cursor = Splash.dbHelper.getData(sql);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                user_id = cursor.getString(0);
                vil_id = cursor.getString(1);
                shah_id = cursor.getString(2);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        Splash.Mal_uzish();
        // Only the previous price request is cancelled; a name search already in flight keeps
        // running.
        topilgan_presenter.cancel_topilgan();
        topilgan_presenter.get_topilgan(this, nomi, "0", "", "", "", user_id, vil_id, shah_id);
    }

    @Override
    public void onGetResult2(List<Topilgan_list> topilgan) {
        topilgan_list.clear();
        topilgan_list.addAll(topilgan);
        // Switches the recycler from the names to the prices; notifyDataSetChanged follows so the
        // new rows bind.
        recycler.setAdapter(topilgan_adapter);
        topilgan_adapter.notifyDataSetChanged();
        txt_internet.setVisibility(View.GONE);
    }

    @Override
    public void onErrorLoading2(String message) {
        // Price errors follow the same rule as name errors, cancellations included.
        onErrorLoading(message);
    }

    /**
     * Shows the wholesaler of the tapped price.
     */
    @Override
    public void onItemClick(Topilgan_list topilgan) {
        // A new sheet is built on each tap, and its text views come from dialog_optom_info.
        BottomSheetDialog dialog = new BottomSheetDialog(Asosiy_oyna.this);
        dialog.setContentView(R.layout.dialog_optom_info);
        TextView txt_optom_nomi = dialog.findViewById(R.id.txt_nomi);
        TextView txt_vil_nomi = dialog.findViewById(R.id.txt_vil);
        TextView txt_shah_nomi = dialog.findViewById(R.id.txt_shahar);
        TextView txt_manzil = dialog.findViewById(R.id.txt_manzil);
        TextView txt_tel = dialog.findViewById(R.id.txt_telefon);
        txt_optom_nomi.setText(topilgan.getOptom_nomi());
        txt_vil_nomi.setText(topilgan.getVil_nomi());
        txt_shah_nomi.setText(topilgan.getShah_nomi());
        txt_manzil.setText(topilgan.getManzil());
        txt_tel.setText(topilgan.getTelefon());
        dialog.show();
    }
}
