/*
 * Runs a sign-in screen. Three buttons switch and persist the UI language, one button opens
 * TolovOyna, and the submit button validates the login and password before starting LoginTask.
 * Submitting needs both fields non-empty, the permissions in Yangilash_oyna.galleryPermissions and
 * a device id from getDeviceId. LoginTask clears the Splash.tb_konstanta table, posts the
 * credentials, device id and a device description to the server, and stores the first complete
 * record from the reply through Splash.dbHelper. It reports back only through its LOG_QAYSI field,
 * which onPostExecute turns into a Snackbar or a move to Fio_oyna or Asosiy_oyna. The language is
 * kept in SharedPreferences "Sett" under "lang" and is reapplied by loadLocale in every onCreate,
 * while onResume starts a Splash.Check_update each time the screen returns to the foreground.
 */
package com.valmera.price_ishchilar.Login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.valmera.price_ishchilar.Asosiy.Asosiy_oyna;
import com.valmera.price_ishchilar.Dialogs.TolovOyna;
import com.valmera.price_ishchilar.R;
import com.valmera.price_ishchilar.Splash;
import com.valmera.price_ishchilar.api.Yangilash_oyna;
import com.valmera.price_ishchilar.ApiConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

import pub.devrel.easypermissions.EasyPermissions;

public class Login_oyna extends AppCompatActivity {
    EditText edt_login, edt_parol;
    Button btn_kirish, btn_tolov;
    LinearLayout btn_uzbek, btn_rus, btn_latin;
    /**
     * Activity reference kept for onResume, where it is handed to Splash.Check_update.
     */
    Activity shu_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_oyna);
        shu_context = Login_oyna.this;

        edt_login = findViewById(R.id.edt_login);
        edt_parol = findViewById(R.id.edt_parol);
        btn_kirish = findViewById(R.id.btn_kirish);
        btn_uzbek = findViewById(R.id.btn_uzbek);
        btn_rus = findViewById(R.id.btn_rus);
        btn_latin = findViewById(R.id.btn_latin);
        btn_tolov = findViewById(R.id.btn_tolov);

        // Must run after the findViewById calls, since loadLocale sets the backgrounds of the
        // three language buttons; if they were still null the exception would be caught there and
        // the saved locale would not be applied.
        loadLocale();
        // Each language button asks for confirmation first; on Yes it marks itself selected, saves
        // the locale with setLocale and recreates the activity, while No only closes the dialog.
        btn_uzbek.setOnClickListener(view -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(Login_oyna.this);
            alert.setMessage("Tilni o'zgartirmoqchimisiz");
            alert.setPositiveButton("Xa", (dialog, which) -> {

                btn_uzbek.setBackgroundResource(R.drawable.radio_1_smena_tanlangan);
                btn_rus.setBackgroundResource(R.drawable.radio_3_smena);
                btn_latin.setBackgroundResource(R.color.och_kulrang);

                setLocale("uz");
                // recreate() rebuilds the activity so the layout is inflated again with strings
                // from the new locale; onCreate then runs loadLocale, which reads back the value
                // just saved.
                recreate();
                dialog.dismiss();
            });
            alert.setNegativeButton(R.string.yoq, (dialog, which) -> {
                dialog.dismiss();
            });
            alert.show();
        });

        btn_rus.setOnClickListener(view -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(Login_oyna.this);
            alert.setMessage("Tilni o'zgartirmoqchimisiz");
            alert.setPositiveButton("xa", (dialog, which) -> {

                btn_uzbek.setBackgroundResource(R.drawable.radio_1_smena);
                btn_rus.setBackgroundResource(R.drawable.radio_3_smena_tanlangan);
                btn_latin.setBackgroundResource(R.color.och_kulrang);

                setLocale("ru");
                recreate();
                dialog.dismiss();

            });
            alert.setNegativeButton(R.string.yoq, (dialog, which) -> {
                dialog.dismiss();
            });
            alert.show();
        });

        btn_latin.setOnClickListener(view -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(Login_oyna.this);
            alert.setMessage("Tilni o'zgartirmoqchimisiz");
            alert.setPositiveButton("xa", (dialog, which) -> {

                btn_uzbek.setBackgroundResource(R.drawable.radio_1_smena);
                btn_rus.setBackgroundResource(R.drawable.radio_1_smena);
                btn_latin.setBackgroundResource(R.color.colorPrimary);

                setLocale("la");
                recreate();
                dialog.dismiss();

            });
            alert.setNegativeButton(R.string.yoq, (dialog, which) -> {
                dialog.dismiss();
            });
            alert.show();
        });

        btn_tolov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP reuses a TolovOyna already in the task and drops the
                // activities above it instead of stacking a second copy.
                startActivity(new Intent(Login_oyna.this, TolovOyna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        btn_kirish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user_login = edt_login.getText().toString();
                String user_parol = edt_parol.getText().toString();

                // Checks run in order and only the first failure is shown: empty login, then empty
                // password, then missing permissions. A value made only of spaces is not equal to
                // "" and passes.
                if (user_login.equals("")) {
                    Snackbar.make(edt_parol, R.string.login_kiriting, Snackbar.LENGTH_SHORT).show();
                    edt_login.setError(getString(R.string.login_kiriting));
                } else if (user_parol.equals("")) {
                    Snackbar.make(edt_parol, R.string.parol_kiriting, Snackbar.LENGTH_SHORT).show();
                    edt_parol.setError(getString(R.string.parol_kiriting));
                } else if (EasyPermissions.hasPermissions(Login_oyna.this, Yangilash_oyna.galleryPermissions)) {
                    String usId = getDeviceId(Login_oyna.this);
                    if (usId == null || usId.equals("")) {
                        Snackbar.make(edt_parol, R.string.qayta_harat_qiling, Snackbar.LENGTH_SHORT).show();
                    } else {
                        LoginTask loginTask = new LoginTask(Login_oyna.this);
                        // On API 11 and later, execute() runs tasks one at a time on the shared
                        // serial executor, so the thread pool keeps the login from waiting behind
                        // other tasks started that way, such as the update check launched in
                        // onResume.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            loginTask.executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    user_login, user_parol, usId);
                        else
                            loginTask.execute(user_login, user_parol, usId);
                    }
                } else
                    EasyPermissions.requestPermissions(Login_oyna.this,
                            "Дастурдан фойдаланиш учун рухсат беринг!",
                            101, Yangilash_oyna.galleryPermissions);
            }
        });

        // Asks for the same permissions as soon as the screen opens, so a first tap on the submit
        // button can normally go straight to the login.
        if (!EasyPermissions.hasPermissions(this, Yangilash_oyna.galleryPermissions))
            EasyPermissions.requestPermissions(this, "Дастурдан фойдаланиш учун рухсат беринг!", 101,
                    Yangilash_oyna.galleryPermissions);
    }

    /**
     * Toggles password visibility for the view with id show_pass_btn and ignores any other view.
     * The current state is read by comparing the field's transformation with the
     * PasswordTransformationMethod singleton; the icon is swapped and the cursor moved back to the
     * end of the text, because replacing the transformation resets the selection.
     */
    public void ShowHidePass(View view) {
        if (view.getId() == R.id.show_pass_btn) {
            if (edt_parol.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                ((ImageView) (view)).setImageResource(R.drawable.hide_password);
                edt_parol.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edt_parol.setSelection(edt_parol.getText().toString().length());
            } else {
                ((ImageView) (view)).setImageResource(R.drawable.show_password);
                edt_parol.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edt_parol.setSelection(edt_parol.getText().toString().length());
            }
        }
    }


    /**
     * Makes lang the JVM default locale, pushes it into the activity's resources and saves it
     * under "lang" in the "Sett" preferences. The Configuration is built fresh, so only its locale
     * is set; apply() writes the file in the background but updates the in-memory preferences at
     * once, which is what loadLocale reads after recreate().
     */
    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = getSharedPreferences("Sett", MODE_PRIVATE).edit();
        editor.putString("lang", lang);
        editor.apply();
    }

    /**
     * Reads the saved language, defaulting to "uz" when none was stored, marks the matching button
     * and reapplies the locale through setLocale. An unrecognised value leaves the buttons as the
     * layout drew them but is still passed to setLocale. Any exception is printed and the locale
     * is then left unchanged.
     */
    public void loadLocale() {
        try {
            SharedPreferences prefs = getSharedPreferences("Sett", MODE_PRIVATE);
            String language = prefs.getString("lang", "uz");

            if (language.equals("uz")) {
                btn_uzbek.setBackgroundResource(R.drawable.radio_1_smena_tanlangan);
                btn_rus.setBackgroundResource(R.drawable.radio_3_smena);
                btn_latin.setBackgroundResource(R.color.och_kulrang);
            } else if (language.equals("ru")) {
                btn_uzbek.setBackgroundResource(R.drawable.radio_1_smena);
                btn_rus.setBackgroundResource(R.drawable.radio_3_smena_tanlangan);
                btn_latin.setBackgroundResource(R.color.och_kulrang);
            } else if (language.equals("la")) {
                btn_uzbek.setBackgroundResource(R.drawable.radio_1_smena);
                btn_rus.setBackgroundResource(R.drawable.radio_3_smena);
                btn_latin.setBackgroundResource(R.color.colorPrimary);
            }
            setLocale(language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes a value as application/x-www-form-urlencoded UTF-8, so "a b&c" becomes "a+b%26c".
     */
    public static String urlEncode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    // Falls back to a random number when no usable device id is available
    public String getDeviceId(Context context) {
        // Starts as "" so the emptiness check below can replace an id that was never set. Without
        // READ_PHONE_STATE it requests that permission with code 1 and returns a random value at
        // once; with it, API 29 and later read Settings.Secure.ANDROID_ID and older versions read
        // TelephonyManager.getDeviceId(). A fallback is a number from 0 to 499 written as a
        // string, for example "317".
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // context is cast to Activity here; a non-Activity context would throw
                // ClassCastException, which the outer catch turns into a random id.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                deviceId = "" + new Random().nextInt(500);
            } else {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    else deviceId = tm.getDeviceId();
                } catch (Exception e) {
                    // A failure reading the id is passed to Splash.XATOLIK_YOZISH and leaves
                    // deviceId as "", so the check below substitutes a random value.
                    Splash.XATOLIK_YOZISH(e, Login_oyna.this);
                }
                // If either system call returned null, this equals() throws NullPointerException
                // and the outer catch supplies the random value instead, so the returned id is
                // never null or empty.
                if (deviceId.equals("")) {
                    deviceId = "" + new Random().nextInt(500);
                }
            }
        } catch (Exception e) {
            Splash.XATOLIK_YOZISH(e, Login_oyna.this);
            deviceId = "" + new Random().nextInt(500);
        }
        return deviceId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Check_update is created and run on every resume, including the first one right
        // after onCreate, since a single AsyncTask instance cannot be executed twice.
        Splash.Check_update check_update = new Splash.Check_update(shu_context);
        check_update.execute();
    }

    /**
     * Runs the sign-in request off the main thread; params must be login, password and device id
     * in that order. onPostExecute does not read the String result: the outcome travels in
     * LOG_QAYSI, written in doInBackground and read after it finishes.
     */
    private class LoginTask extends AsyncTask<String, String, String> {
        Activity context;
        String device = "", deviceTag = "", user_fio = "", tel = "", parol = "";
        String huquqi = "";
        /**
         * Stays 0 when the server answers with an empty string, "no" or "no_c", or when no row has
         * at least 14 fields; 0 matches no case in onPostExecute, so the dialog just closes
         * without a message.
         */
        int LOG_QAYSI = 0;
        final int LOG_INTER = 1, LOG_ASOSIY = 2, LOG_XATOLIK = 3, LOG_LOGIN = 4, LOG_DASTUR = 5, LOG_KOMP_SONI = 6, LOG_KOMP_OCHIRILGAN = 7, LOG_KOMP_XATO = 8, LOG_LOGIN_OCHIRILGAN = 9;
        ProgressDialog dialog;

        LoginTask(Activity context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            try {
                dialog = new ProgressDialog(context);
                dialog.setTitle("");
                // Both cancel flags are off, so the dialog blocks the form until onPostExecute
                // dismisses it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(getString(R.string.mal_tekshiril));
                dialog.show();
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Login and password go into fields because they are stored with the record later,
            // alongside the device id.
            tel = params[0];
            parol = params[1];
            device = params[2];
            // The constants table is emptied and its sqlite_sequence row removed before the
            // request, so its autoincrement counter restarts; this happens whatever the login
            // outcome turns out to be.
            String DELETE_QUERY = "DELETE FROM " + Splash.tb_konstanta;
            String AUTO_INCREMENT_QUERY = "DELETE FROM sqlite_sequence WHERE name = '" + Splash.tb_konstanta + "'";

            Splash.dbHelper.queryData(DELETE_QUERY);
            Splash.dbHelper.queryData(AUTO_INCREMENT_QUERY);

            // Stays null if the default adapter is missing or getName() throws; string
            // concatenation then writes the word null into the description.
            String bluetooth_nomi = null;
            try {
                bluetooth_nomi = BluetoothAdapter.getDefaultAdapter().getName();
            } catch (Exception e) {
                // No Bluetooth adapter, or no right to read its name: the name is sent as null.
            }
            // Device description sent as the malum field: one "KEY : value" item per line,
            // separated by \n.
            String qurilma_nomi = "QURILMA_NOMI : " + bluetooth_nomi + "\nSDK.NUMBER : " + Build.VERSION.SDK_INT + "\nMANUFACTURER : " + Build.MANUFACTURER + "\nMODEL : " + Build.MODEL + "\nSERIAL : " + Build.SERIAL;

            try {
                String userId = "", firma_nomi = "", joy_vil_id = "", joy_vil_nomi = "", joy_tum_id = "",
                        joy_tum_nomi = "", manzil = "", tel_zap = "", tel_yuk = "", tel_id = "",
                        turi = "", holati = "", joyi = "", malQoshishUrl = Splash.getBaseUrl() + ApiConstants.g_reg + ApiConstants.phpSuffix;
                try {
                    List<NameValuePair> valuePairs = new ArrayList<>();
                    valuePairs.add(new BasicNameValuePair("login", tel));
                    valuePairs.add(new BasicNameValuePair("parol", parol));
                    valuePairs.add(new BasicNameValuePair("mac_id", device));
                    valuePairs.add(new BasicNameValuePair("malum", qurilma_nomi));
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(malQoshishUrl);
                    // Fields are sent as a UTF-8 form body, so non-ASCII logins and passwords are
                    // percent-encoded as UTF-8 bytes.
                    post.setEntity(new UrlEncodedFormEntity(valuePairs, HTTP.UTF_8));
                    ResponseHandler<String> handler = new BasicResponseHandler();
                    // BasicResponseHandler throws HttpResponseException for any status of 300 or
                    // above; that lands in the catch below and sets LOG_XATOLIK.
                    String result_string = client.execute(post, handler);
                    if (result_string != null && !result_string.equals("")
                            && !result_string.equals("no") && !result_string.equals("no_c")) {
                        try {
                            // A single letter is an error code; otherwise rows are split by '~' and fields by '|'
                            String res_1 = result_string.replace("<br />", "");
                            // The letter test runs after "<br />" is removed, so a reply of "a<br
                            // />" is still read as code a. Each letter maps to its own LOG_ value
                            // and ends the task with "no".
                            if (res_1.equals("a")) {
                                LOG_QAYSI = LOG_LOGIN;
                                return "no";
                            } else if (res_1.equals("b")) {
                                LOG_QAYSI = LOG_DASTUR;
                                return "no";
                            } else if (res_1.equals("c")) {
                                LOG_QAYSI = LOG_KOMP_OCHIRILGAN;
                                return "no";
                            } else if (res_1.equals("d")) {
                                LOG_QAYSI = LOG_KOMP_SONI;
                                return "no";
                            } else if (res_1.equals("e")) {
                                LOG_QAYSI = LOG_KOMP_XATO;
                                return "no";
                            } else if (res_1.equals("f")) {
                                LOG_QAYSI = LOG_LOGIN_OCHIRILGAN;
                                return "no";
                            }
                            String[] spl_1 = res_1.split("~");
                            if (spl_1.length > 0) {
                                for (String s : spl_1) {
                                    String spl = s.trim();
                                    if (!spl.equals("")) {
                                        // The pipe is escaped because split takes a regex, where a
                                        // bare | would split between every character. split also
                                        // drops trailing empty strings, so a row whose last fields
                                        // are empty yields fewer than 14 parts and is skipped.
                                        String[] spl_veb_baza = spl.split("\\|");
                                        // Only a row with at least 14 parts (indexes 0 to 13) is
                                        // used, and the first such row ends the loop by returning;
                                        // later rows are ignored.
                                        if (spl_veb_baza.length > 13) {
                                            userId = spl_veb_baza[0];
                                            firma_nomi = spl_veb_baza[1];
                                            joy_vil_id = spl_veb_baza[2];
                                            joy_vil_nomi = spl_veb_baza[3];
                                            joy_tum_id = spl_veb_baza[4];
                                            joy_tum_nomi = spl_veb_baza[5];
                                            manzil = spl_veb_baza[6];
                                            tel_zap = spl_veb_baza[7];
                                            user_fio = spl_veb_baza[8];
                                            tel_yuk = spl_veb_baza[9];
                                            tel_id = spl_veb_baza[10];
                                            turi = spl_veb_baza[11];
                                            holati = spl_veb_baza[12];
                                            joyi = spl_veb_baza[13];
                                            LOG_QAYSI = LOG_ASOSIY;
                                            // Splash.Mal_ulanish runs before the insert and
                                            // Splash.Mal_uzish after it. A failing insert is only
                                            // passed to XATOLIK_YOZISH, so the task still reaches
                                            // Mal_uzish and returns "ok" with LOG_ASOSIY.
                                            Splash.Mal_ulanish(context);
                                            // NULL for Id leaves the key to the database; the 18
                                            // placeholders take the insertConstants arguments in
                                            // the same order as the column list, with latitude and
                                            // longitude stored as "0".
                                            String INSERT_QUERY = "INSERT INTO "
                                                    + Splash.tb_konstanta
                                                    + " (Id, user_id, fio, nomi, login, parol, viloyat_id, viloyat_nomi, shahar_id, shahar_nomi, manzil, telefon, telefon2, mac_id, tel_id, turi, holati, latitude, longitude) VALUES "
                                                    + "(NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                                            try {
                                                Splash.dbHelper.insertConstants(userId, user_fio, firma_nomi, tel, parol,
                                                        joy_vil_id, joy_vil_nomi, joy_tum_id, joy_tum_nomi, manzil,
                                                        tel_zap, tel_yuk, device, tel_id, turi, holati, "0", "0", INSERT_QUERY);
                                            } catch (Exception e) {
                                                Splash.XATOLIK_YOZISH(e, context);
                                            }
                                            try {
                                                Splash.Mal_uzish();
                                                return "ok";
                                            } catch (Exception e) {
                                                Splash.XATOLIK_YOZISH(e, context);
                                                // If Mal_uzish throws, the row may already be
                                                // inserted, but the task still reports LOG_XATOLIK.
                                                LOG_QAYSI = LOG_XATOLIK;
                                                return "no";
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached when no row has enough fields; LOG_QAYSI is still 0 here.
                            return "no";
                        } catch (Exception e) {
                            Splash.XATOLIK_YOZISH(e, context);
                            LOG_QAYSI = LOG_XATOLIK;
                            return "no";
                        }
                    } else return "no";
                } catch (Exception e) {
                    // Network, encoding or HTTP status failures from the request end here as
                    // LOG_XATOLIK.
                    Splash.XATOLIK_YOZISH(e, context);
                    LOG_QAYSI = LOG_XATOLIK;
                    return "no";
                }
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, Login_oyna.this);
                LOG_QAYSI = LOG_XATOLIK;
                return "no";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // dialog is null if its construction in onPreExecute threw.
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
            }
            // Branches on LOG_QAYSI rather than on result; the initial value 0 matches no case.
            switch (LOG_QAYSI) {
                case LOG_INTER:
                    Snackbar.make(edt_parol, R.string.net_bn_aloqa_yoq, Snackbar.LENGTH_SHORT).show();
                    break;
                case LOG_XATOLIK:
                    Snackbar.make(edt_parol, R.string.xatolik_boldi, Snackbar.LENGTH_SHORT).show();
                    break;
                case LOG_LOGIN:
                    Snackbar.make(edt_parol, R.string.ushbu_login_royhatdan_otmagan, Snackbar.LENGTH_SHORT).show();
                    break;
                case LOG_KOMP_SONI:
                    Snackbar.make(edt_parol, R.string.tefon_soni_foydanalilgan, Snackbar.LENGTH_SHORT).show();
                    break;
                case LOG_KOMP_OCHIRILGAN:
                    Snackbar.make(edt_parol, R.string.vaqtincha_ochirilgan, Snackbar.LENGTH_SHORT).show();
                    break;
                case LOG_KOMP_XATO:
                    Snackbar.make(edt_parol, R.string.otishda_hatolik, Snackbar.LENGTH_SHORT).show();
                    break;
                case LOG_LOGIN_OCHIRILGAN:
                    Snackbar.make(edt_parol, R.string.uchun_ochirilgan, Snackbar.LENGTH_SHORT).show();
                    break;
                case LOG_DASTUR:
                    Snackbar.make(edt_parol, R.string.pulini_tola, Snackbar.LENGTH_SHORT).show();
                    break;
                case LOG_ASOSIY:
                    // user_fio is field 8 of the stored row; when it is empty the user goes to
                    // Fio_oyna, otherwise to Asosiy_oyna. finish() removes this screen from the
                    // back stack, and the Toast uses the application context because the activity
                    // is finishing.
                    if (user_fio.equals("")) {
                        startActivity(new Intent(Login_oyna.this, Fio_oyna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } else {
                        startActivity(new Intent(Login_oyna.this, Asosiy_oyna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                    finish();
                    Toast.makeText(getApplicationContext(), getString(R.string.muvoffaqiyatli_tek), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
