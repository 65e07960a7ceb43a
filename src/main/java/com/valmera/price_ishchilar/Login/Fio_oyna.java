/*
 * Lets the user submit a full name and, separately, pick and save a shop location. The name button
 * checks permissions and runs SaveFioTask, which reads user_id and tel_id from the local constants
 * table and posts them with the name; an "ok" reply stores the name locally and opens the main
 * screen. The location path starts when edit is confirmed: a Google API client connects,
 * onConnected runs the settings check, and then getLocation or onLocationChanged fills
 * mLastLocation and shows coordinates plus a geocoded address. Save posts mLastLocation through
 * Update_location, using the user_id and tel_id fields that Get_user_data reloads on each
 * onResume.
 */
package com.valmera.price_ishchilar.Login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;
import com.valmera.price_ishchilar.Asosiy.Asosiy_oyna;
import com.valmera.price_ishchilar.R;
import com.valmera.price_ishchilar.Splash;
import com.valmera.price_ishchilar.api.Yangilash_oyna;
import com.valmera.price_ishchilar.ApiConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

/**
 * Implements the connection and location callbacks itself, so the client built in the edit dialog
 * reports straight back to this activity's onConnected, onConnectionFailed and onLocationChanged.
 */
public class Fio_oyna extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    Button btn_kirish;
    EditText edt_fio;
    CardView card_location;
    ImageView btn_edit, btn_save;
    TextView txt_latitude, txt_longitude, txt_malumot;
    int id = 1;
    /**
     * Both stay empty until onResume runs Get_user_data; Update_location sends these field values,
     * not a fresh database read.
     */
    String user_id = "", tel_id = "";
    //    Client used to access the location services
    GoogleApiClient mGoogleApiClient;
    //    Location Request is an config file for setting the params for FusedLocationProviderApi
    LocationRequest mLocationRequest;
    //    To store the current location
    Location mLastLocation;
    /**
     * Holds the activity as an Activity, used as the context for the permission check, the
     * permission request and the tasks.
     */
    Activity shu_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fio_oyna);

        shu_context = Fio_oyna.this;

        edt_fio = findViewById(R.id.edt_fio);
        btn_kirish = findViewById(R.id.btn_kirish);

        card_location = findViewById(R.id.card_location);
        txt_latitude = findViewById(R.id.txt_latitude);
        txt_longitude = findViewById(R.id.txt_longitude);
        txt_malumot = findViewById(R.id.txt_malumot);
        btn_edit = findViewById(R.id.btn_edit);
        btn_save = findViewById(R.id.btn_save);

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before any location work; the negative button only closes
                // the dialog, leaving the current client and location unchanged.
                new AlertDialog.Builder(Fio_oyna.this)
                        .setTitle(R.string.sorovnoma)
                        .setMessage(R.string.turgan_joyga_ozgarti)
                        .setIcon(R.drawable.icon_edit)
                        .setPositiveButton(R.string.xa_ozgar, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Each confirmation disconnects any earlier client and builds a
                                // new one. The location arrives later, via onConnected, then
                                // settingRequest, then getLocation or onLocationChanged.
                                if (mGoogleApiClient != null) {
                                    mGoogleApiClient.disconnect();
                                }
                                mGoogleApiClient = new GoogleApiClient.Builder(Fio_oyna.this)
                                        .addConnectionCallbacks(Fio_oyna.this)
                                        .addOnConnectionFailedListener(Fio_oyna.this)
                                        .addApi(LocationServices.API)
                                        .build();
                                if (mGoogleApiClient != null) {
                                    mGoogleApiClient.connect();
                                    // The save button appears as soon as connecting starts, before
                                    // any location has arrived, so its handler must still check
                                    // mLastLocation for null.
                                    btn_save.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(Fio_oyna.this, getString(R.string.not_konnekted), Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(R.string.yoq, null).show();
            }
        });

        // A null client means edit was never confirmed on this instance, and a null mLastLocation
        // that no location has arrived yet. Otherwise Update_location posts mLastLocation.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoogleApiClient == null || mLastLocation == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.lokatsiya_ochiq), Toast.LENGTH_SHORT).show();
                } else {
                    Update_location up_dokon_location = new Update_location(Fio_oyna.this);
                    // On API 11 and later the task runs on the thread pool, so it does not wait
                    // behind tasks on the default serial executor; older versions fall back to
                    // execute().
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        up_dokon_location.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        up_dokon_location.execute();
                    }
                }
            }
        });

        btn_kirish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; a name of only spaces passes and is
                // sent as typed.
                String fio = edt_fio.getText().toString();
                if (fio.equals("")) {
                    Snackbar.make(edt_fio, R.string.ism_fam_kirit, Snackbar.LENGTH_SHORT).show();
                    edt_fio.setError(getString(R.string.ism_fam_kirit));
                } else {
                    // If the permissions are missing they are requested with code 101; nothing in
                    // this activity restarts the save after a grant, so the user has to press the
                    // button again.
                    if (EasyPermissions.hasPermissions(shu_context, Yangilash_oyna.galleryPermissions)) {
                        SaveFioTask saveFioTask = new SaveFioTask(shu_context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            saveFioTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fio);
                        } else {
                            saveFioTask.execute(fio);
                        }
                    } else {
                        EasyPermissions.requestPermissions(shu_context, "Дастурдан фойдаланиш учун рухсат беринг!", 101, Yangilash_oyna.galleryPermissions);
                    }
                }
            }
        });

    }

    @Override
    public void onConnected(Bundle bundle) {
        // The settings check needs a connected client, so it is started only from this callback
        // and never directly from the dialog.
        settingRequest();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(this, getString(R.string.con_suspend), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, getString(R.string.con_feild), Toast.LENGTH_SHORT).show();
//        If the failure has a resolution, let the user resolve it
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, 90000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("Current Location", "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

//    Location Request is used to register the request to the FusedLocationProviderApi. FusedLocationProviderApi will be called asynchronously
    public void settingRequest() {
        // A fresh request is built on every connection; getLocation later reuses this same object
        // when it asks for updates.
        mLocationRequest = new LocationRequest();

//        Interval defines that in which interval you should retrieve the latest location from the
//        FusedLocationProviderApi
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(1000);
//        This will derive the FusedLocationProviderApi to provide you the most accurate location possible.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        // Asks whether the device's location settings satisfy the high-accuracy request before any
        // location is read.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                // Any status other than SUCCESS or RESOLUTION_REQUIRED is ignored, so no location
                // is fetched and the user gets no message.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        getLocation();
                        break;
//                    If the status has a resolution to ask the user to enable the location, then display
//                    the dialog
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Request code 1000 is the one onActivityResult matches, so accepting
                            // the system dialog leads on to getLocation.
                            status.startResolutionForResult(Fio_oyna.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
        // Only request code 1000 is handled here; other codes, including 90000 from
        // onConnectionFailed, pass through with no effect.
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case Activity.RESULT_OK:
//                        If the user accepts the dialog then get the location
                        getLocation();
                        break;
                    case Activity.RESULT_CANCELED:
//                        If the user rejects the dialog
                        Toast.makeText(this, getString(R.string.location_not_enebl), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    //    After enabling the location this function will be called
    public void getLocation() {
        // Returns silently when neither fine nor coarse permission is granted; nothing is
        // requested here, so mLastLocation keeps its previous value, which may be null.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
//        FusedLocationApi is available to check if there is last location being cached.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            try {
                // Coordinates are set before geocoding, so they stay on screen even if the address
                // lookup below fails.
                txt_latitude.setText(String.format("%s", mLastLocation.getLatitude()));
                txt_longitude.setText(String.format("%s", mLastLocation.getLongitude()));

                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                // Asks for at most one result; an empty list makes get(0) throw, and that
                // exception, like any geocoder I/O failure, is caught and logged below.
                List<Address> addresses = geocoder.getFromLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude(), 1);
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                String knownName = addresses.get(0).getFeatureName();
                txt_malumot.setText(String.format(Locale.ENGLISH, "Address: %s\nCity: %s\nState: %s\nCountry: %s\nKnownName: %s", address, city, state, country, knownName));
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, this);
            }

        } else {
            Log.i("Current Location", "No data for location found");
//            To request the new location if not being found
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
//            Request updates; onLocationChanged receives the new location
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

//    This function will be called if new location is found
    @Override
    public void onLocationChanged(Location location) {
//        Update location
        mLastLocation = location;
        try {
            txt_latitude.setText(String.format("%s", mLastLocation.getLatitude()));
            txt_longitude.setText(String.format("%s", mLastLocation.getLongitude()));

            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude(), 1);
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String knownName = addresses.get(0).getFeatureName();
            txt_malumot.setText(String.format(Locale.ENGLISH, "Address: %s\nCity: %s\nState: %s\nCountry: %s\nKnownName: %s", address, city, state, country, knownName));
        } catch (Exception e) {
            Splash.XATOLIK_YOZISH(e, this);
        }
    }

    @Override
    protected void onStop() {
        // After this the client is disconnected but not null, so the save handler's check still
        // passes if a location had already arrived.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the update check repeats and the stored
        // coordinates and ids are reloaded into the fields.
        new Splash.Check_update(shu_context).execute();
        Get_user_data();
    }

    /**
     * Reads the first row of Splash.tb_konstanta. With LIMIT 1 the loop body runs at most once.
     * user_id and tel_id are kept in fields for Update_location.
     */
    private void Get_user_data() {
        String qr = "SELECT latitude, longitude, user_id, tel_id FROM "+Splash.tb_konstanta+" LIMIT 1";
        String latit = "", longit = "";
        // The database is opened before the query and closed by Splash.Mal_uzish after the cursor
        // is closed; this pattern repeats around every database access in this file.
        Splash.Mal_ulanish(Fio_oyna.this);
        Cursor malumot_son = Splash.dbHelper.getData(qr);
        if (malumot_son != null && malumot_son.getCount() > 0) {
            malumot_son.moveToFirst();
            do {
                latit = malumot_son.getString(0);
                longit = malumot_son.getString(1);
                user_id = malumot_son.getString(2);
                tel_id = malumot_son.getString(3);
            } while (malumot_son.moveToNext());
        }
        if (malumot_son != null) malumot_son.close();
        Splash.Mal_uzish();
        // Empty or "0" values mean no location has been saved yet; for example, a stored "0"
        // latitude shows 0 and 0 plus the prompt text, with no geocoding.
        if (latit.equals("") || longit.equals("") || latit.equals("0") || longit.equals("0")) {
            txt_latitude.setText("0");
            txt_longitude.setText("0");
            txt_malumot.setText("Дўкон манзили киритилмаган!\nМанзилни киритиш учун ўзгартириш тугмасини босинг!");
        } else {
            try {
                txt_latitude.setText(latit);
                txt_longitude.setText(longit);

                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                double latitude = 0, longitude = 0;
                try {
                    // Spaces are removed and a comma becomes a dot before parsing, so "41,3111"
                    // parses as 41.3111; if parsing fails the value stays 0, the error is logged,
                    // and geocoding still runs with it.
                    latitude = Double.parseDouble(latit.replace(" ", "").replace(",", "."));
                } catch (Exception e) {
                    Splash.XATOLIK_YOZISH(e, this);
                }
                try {
                    longitude = Double.parseDouble(longit.replace(" ", "").replace(",", "."));
                } catch (Exception e) {
                    Splash.XATOLIK_YOZISH(e, this);
                }
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                String knownName = addresses.get(0).getFeatureName();
                txt_malumot.setText(String.format(Locale.ENGLISH, "Address: %s\nCity: %s\nState: %s\nCountry: %s\nKnownName: %s", address, city, state, country, knownName));
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, this);
            }
        }
    }

    /**
     * Sends the typed name to the server off the UI thread and moves to the main screen on
     * success; onPreExecute, doInBackground and onPostExecute share the dialog and LOG_QAYSI.
     */
    private class SaveFioTask extends AsyncTask<String, String, String> {
        Activity context;
        ProgressDialog dialog;
        final int LOG_INTER = 1, LOG_ASOSIY = 2, LOG_XATOLIK = 3;
        /**
         * Stays 0 when the server replies with anything other than ok and no exception occurs, and
         * in that case onPostExecute only dismisses the dialog without a message.
         */
        int LOG_QAYSI = 0;

        SaveFioTask(Activity activity) {
            context = activity;
        }

        protected void onPreExecute() {
            try {
                // A non-cancelable dialog blocks input until onPostExecute dismisses it, so the
                // button cannot start a second save in the meantime.
                dialog = new ProgressDialog(context);
                dialog.setTitle("");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(getString(R.string.mal_tekshiril));
                dialog.show();
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
            }
        }

        protected String doInBackground(String... args) {
            String fio = args[0];
            try {
                String myUrl = Splash.getBaseUrl() + ApiConstants.up_fio+ApiConstants.phpSuffix;

//                get user_id, tel_id
                String qr = "SELECT user_id, tel_id FROM " + Splash.tb_konstanta + " LIMIT 1";
                // These locals hide the activity's fields of the same name, and the ids are read
                // from the database again rather than taken from Get_user_data.
                String user_id = "", tel_id = "";
                Splash.Mal_ulanish(Fio_oyna.this);
                Cursor malumot_son = Splash.dbHelper.getData(qr);
                if (malumot_son != null && malumot_son.getCount() > 0) {
                    malumot_son.moveToFirst();
                    do {
                        user_id = malumot_son.getString(0);
                        tel_id = malumot_son.getString(1);
                    } while (malumot_son.moveToNext());
                }
                if (malumot_son != null) malumot_son.close();
                Splash.Mal_uzish();
//                begin html post by param
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("fio", fio));
                nameValuePairs.add(new BasicNameValuePair("tel_id", tel_id));
                nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
//                end html post by param
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(myUrl);
                // The body is a UTF-8 form-encoded POST; BasicResponseHandler throws for HTTP
                // status 300 or higher, and that lands in the outer catch as LOG_XATOLIK.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String result = httpClient.execute(httpPost, responseHandler);
                // Empty, "no" and "no_c" replies are rejected first; then any "<br />" is
                // stripped, so a reply of "ok<br />" still counts as ok.
                if (result != null && !result.equals("") && !result.equals("no") && !result.equals("no_c")) {
                    try {
                        String response = result.replace("<br />", "");
                        if (response.equals("ok")) {
                            // The UPDATE has no WHERE clause, so it writes fio to every row of the
                            // table, while the reads in this file take only the first row.
                            String query = "UPDATE "+Splash.tb_konstanta+" SET fio = ?";
                            Splash.Mal_ulanish(context);
                            Splash.dbHelper.m_q_sh_1_t_k(fio, query);
                            Splash.Mal_uzish();
                            LOG_QAYSI = LOG_ASOSIY;
                            return "ok";
                        }
                    } catch (Exception e) {
                        Splash.XATOLIK_YOZISH(e, context);
                        LOG_QAYSI = LOG_XATOLIK;
                    }
                }
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
                LOG_QAYSI = LOG_XATOLIK;
            }
            return "no";
        }

        protected void onPostExecute(String result) {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
            }
            switch (LOG_QAYSI) {
                case LOG_INTER:
                    Snackbar.make(edt_fio, R.string.net_bn_aloqa_yoq, Snackbar.LENGTH_SHORT).show();
                    break;
                case LOG_ASOSIY:
//                    Open the main screen
                    Intent intent = new Intent(Fio_oyna.this, Asosiy_oyna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    Fio_oyna.this.finish();
                    Toast.makeText(getApplicationContext(), getString(R.string.muvoffaqiyatli_tekshirildi), Toast.LENGTH_SHORT).show();
                    break;
                case LOG_XATOLIK:
                    Snackbar.make(edt_fio, R.string.xatolik_boldi, Snackbar.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Posts mLastLocation with the user_id and tel_id fields to the server and, on an ok reply,
     * stores the coordinates locally and hides the save button.
     */
    private class Update_location extends AsyncTask<String, String, String> {
        Activity context;
        ProgressDialog dialog;
        final int LOG_INTER = 1, LOG_ASOSIY = 2, LOG_XATOLIK = 3;
        int LOG_QAYSI = 0;

        Update_location(Activity activity) {
            context = activity;
        }

        protected void onPreExecute() {
            try {
                dialog = new ProgressDialog(context);
                dialog.setTitle("");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(getString(R.string.mal_ozgarti));
                dialog.show();
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
            }
        }

        protected String doInBackground(String... args) {
            try {
                String myUrl = Splash.getBaseUrl() + ApiConstants.up_dokon_location+ApiConstants.phpSuffix;
//                begin html post by param
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The double is turned into text by string concatenation, which always uses a dot,
                // so 41.3111 is sent as "41.3111".
                nameValuePairs.add(new BasicNameValuePair("latit", mLastLocation.getLatitude() + ""));
                nameValuePairs.add(new BasicNameValuePair("longit", mLastLocation.getLongitude() + ""));
                nameValuePairs.add(new BasicNameValuePair("tel_id", tel_id));
                nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
//                end html post by param
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(myUrl);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String result = httpClient.execute(httpPost, responseHandler);
                if (result != null && !result.equals("") && !result.equals("no") && !result.equals("no_c")) {
                    try {
                        String response = result.replace("<br />", "");
                        if (response.equals("ok")) {
                            // Stores the same strings that were posted, so Get_user_data shows
                            // these coordinates on the next resume.
                            String query = "UPDATE "+Splash.tb_konstanta+" SET latitude = ?, longitude = ?";
                            Splash.Mal_ulanish(context);
                            Splash.dbHelper.m_q_sh_2_t_k(mLastLocation.getLatitude() + "", mLastLocation.getLongitude() + "", query);
                            Splash.Mal_uzish();
                            LOG_QAYSI = LOG_ASOSIY;
                            return "ok";
                        }
                    } catch (Exception e) {
                        Splash.XATOLIK_YOZISH(e, context);
                        LOG_QAYSI = LOG_XATOLIK;
                    }
                }
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
                LOG_QAYSI = LOG_XATOLIK;
            }
            return "no";
        }

        protected void onPostExecute(String result) {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Splash.XATOLIK_YOZISH(e, context);
            }
            switch (LOG_QAYSI) {
                case LOG_INTER:
                    Snackbar.make(edt_fio, R.string.net_bn_aloqa_yoq, Snackbar.LENGTH_SHORT).show();
                    break;
                case LOG_ASOSIY:
                    String query = "UPDATE "+Splash.tb_konstanta+" SET latitude = ?, longitude = ?";
                    Splash.Mal_ulanish(context);
                    Splash.dbHelper.m_q_sh_2_t_k(mLastLocation.getLatitude() + "", mLastLocation.getLongitude() + "", query);
                    Splash.Mal_uzish();
                    // Hidden again after a successful save; it reappears only when edit is
                    // confirmed once more.
                    btn_save.setVisibility(View.GONE);
                    break;
                case LOG_XATOLIK:
                    Snackbar.make(edt_fio, R.string.xatolik_boldi, Snackbar.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
