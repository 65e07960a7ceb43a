/*
 * Shows the activity_dastur_haqida layout, whose only wired button, btn_tolov, starts TolovOyna.
 */
package com.valmera.price_ishchilar.Dastur;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.valmera.price_ishchilar.Dialogs.TolovOyna;
import com.valmera.price_ishchilar.R;

public class Dastur_haqida extends AppCompatActivity {

    Button btn_tolov;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dastur_haqida);

        btn_tolov = findViewById(R.id.btn_tolov);

        btn_tolov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP reuses a TolovOyna already in the task and drops the
                // activities above it, rather than stacking another copy; TolovOyna's onResume
                // then fetches its page again.
                Intent intent = new Intent(Dastur_haqida.this, TolovOyna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }
}
