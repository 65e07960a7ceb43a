/*
 * Screen with three buttons: two open Dastur_haqida and TolovOyna, and the third asks for
 * confirmation before logging out. Logging out deletes the local database named by
 * Splash.data_name and then returns to Splash with this screen finished.
 */
package com.valmera.price_ishchilar.Dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.valmera.price_ishchilar.Dastur.Dastur_haqida;
import com.valmera.price_ishchilar.R;
import com.valmera.price_ishchilar.Splash;

public class Dastur_tugadi extends AppCompatActivity {

    Button btn_dastur;
    Button btn_tolov;
    Button btn_log_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dastur_tugadi);

        btn_dastur = findViewById(R.id.btn_dastur);
        btn_tolov = findViewById(R.id.btn_tolov);
        btn_log_out = findViewById(R.id.btn_log_out);

        btn_log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(Dastur_tugadi.this)
                        .setTitle(R.string.log_out)
                        .setMessage(R.string.dasturdan_chiqish_hohlismi)
                        .setIcon(R.drawable.icon_exit)

                        .setPositiveButton(R.string.ha_chiqib_ketish, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Deletes the whole database file named by Splash.data_name, not
                                // just some rows, so every table stored in it is gone before
                                // Splash is started.
                                deleteDatabase(Splash.data_name);

                                Intent intent = new Intent(Dastur_tugadi.this, Splash.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                // Finishing here takes this screen off the back stack, so Back
                                // from Splash does not return to it; CLEAR_TOP alone removes it
                                // only when Splash already sits below it in the task.
                                finish();
                            }})
                        .setNegativeButton(R.string.yoq, null).show();
            }
        });

        btn_dastur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike logout, this screen is not finished here; the flags reuse a Dastur_haqida
                // already in the task instead of adding a copy.
                Intent intent = new Intent(Dastur_tugadi.this, Dastur_haqida.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        btn_tolov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dastur_tugadi.this, TolovOyna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }
}
