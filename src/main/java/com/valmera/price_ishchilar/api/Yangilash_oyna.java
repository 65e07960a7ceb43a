/*
 * Downloads a new APK from the server into the Download folder on external storage and opens the
 * system installer for it. onCreate asks for runtime permissions and wires the button to start
 * DownloadNewVersion. Its background step streams the file, reports percent progress to a
 * ProgressDialog and then calls installApk. onPostExecute shows a success toast, or on failure
 * returns to Dastur_haqida. Download and install share path and ApiConstants.app_nomi, so both
 * refer to the same file.
 */
package com.valmera.price_ishchilar.api;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.valmera.price_ishchilar.Dastur.Dastur_haqida;
import com.valmera.price_ishchilar.R;
import com.valmera.price_ishchilar.Splash;
import com.valmera.price_ishchilar.ApiConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class Yangilash_oyna extends AppCompatActivity {
    Context mContext;
    Button btn_saqlash;
    /**
     * Requested together with request code 101 when any of them is missing.
     */
    public static String[] galleryPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SYNC_SETTINGS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Built when the activity is constructed, from the external storage root; the download and
     * installApk both append ApiConstants.app_nomi to it.
     */
    String path=Environment.getExternalStorageDirectory() + "/Download/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yangilash_oyna);
        btn_saqlash=findViewById(R.id.btn_saqlash);
        // The click listener below is attached whatever the user answers, so a download can start
        // without these permissions.
        if (!EasyPermissions.hasPermissions(this, galleryPermissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.ruxsat_bering), 101, galleryPermissions);
        }
        btn_saqlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadNewVersion().execute();
            }
        });
    }
    private void installApk() {
          // mContext must be set before the FileProvider and permission calls below, which go
          // through it.
          mContext=this;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                String url = path + ApiConstants.app_nomi;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                File file = new File(url);
                intent.setDataAndType(
                        Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            else
                {
                File file = new File(path + ApiConstants.app_nomi);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri apkURI = FileProvider.getUriForFile(
                        mContext,
                        mContext.getApplicationContext()
                                .getPackageName() + ".provider", file);
                intent.setDataAndType(apkURI, "application/vnd.android.package-archive");
                List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    mContext.grantUriPermission(
                         mContext.getApplicationContext()
                                        .getPackageName() + ".provider",
                                apkURI,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The read and write grant flags let the installer activity open the content Uri.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } catch (Exception e) {
            // Because failures are caught here, a failed install does not change the download's
            // true result.
            e.printStackTrace();
            }
    }

    class DownloadNewVersion extends AsyncTask<String,Integer,Boolean>{
        Context context;
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            context=Yangilash_oyna.this;
            // Not cancelable and indeterminate until the first progress update switches it to a
            // 0–100 bar.
            dialog=new ProgressDialog(Yangilash_oyna.this);
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.yuklanmoqda));
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... voids) {
            // Stays false when offline, which sends onPostExecute to the failure branch.
            Boolean b=false;
            if (Splash.isOnline(context)) {
                try {
                    // Full address is base URL + ApiConstants.app_url + ApiConstants.app_nomi.
                    String UR = Splash.getBaseUrl()+ ApiConstants.app_url+ApiConstants.app_nomi;
                    URL url = new URL(UR);
                    HttpURLConnection c = (HttpURLConnection) url.openConnection();
                    c.setRequestMethod("GET");
                    // Connecting and each read may each block for up to 45 seconds before throwing
                    // into the catch.
                    c.setConnectTimeout(45000);
                    c.setReadTimeout(45000);
                    c.setUseCaches(false);
                    c.setAllowUserInteraction(false);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    c.connect();
                    // Returns -1 when the server sends no Content-Length.
                    int lenghtOfFile = c.getContentLength();
                    File folder=new File(path);
                    folder.mkdirs();
                    File file = new File(folder, ApiConstants.app_nomi);
                    // Any earlier copy is removed before the new bytes are written.
                    if (file.exists())
                        file.delete();
                    InputStream is = c.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len1;
                    double total = 0;
                    FileOutputStream fos = new FileOutputStream(file);
                    while ((len1 = is.read(buffer)) != -1) {
                        total += len1;
                        // The running total is a double, so multiplying by 100 cannot overflow an
                        // int. For example, 512000 of 1024000 bytes gives 51200000 / 1024000 = 50
                        // percent.
                        double percent = total * 100;
                        fos.write(buffer, 0, len1);
                        // No progress is shown when the server sends no length.
                        if (lenghtOfFile > 0)
                            publishProgress((int) (percent / lenghtOfFile));
                    }
                    fos.close();
                    is.close();
                    b=true;
                    // Called on the background thread right after the streams close, before
                    // onPostExecute dismisses the dialog.
                    installApk();
                } catch (Exception e) {
                    Splash.XATOLIK_YOZISH(e, context);
                    b=false;
                }
            }
            return b;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            dialog.setIndeterminate(false);
            dialog.setMax(100);
            dialog.setProgress(values[0]);
            // At 99 or above only the loading text is shown; below that the percent is appended,
            // for example 42 gives the text followed by "42%".
            String xabar=values[0]>=99?getString(R.string.yuklanmoqda):getString(R.string.yuklanmoqda)+values[0]+"%" ;
            dialog.setMessage(xabar);
        }


        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dialog.dismiss();
            if (aBoolean)
                Toast.makeText(getApplicationContext(),getString(R.string.yuklandi),Toast.LENGTH_SHORT).show();
            else
            {
                // CLEAR_TOP with SINGLE_TOP closes the activities above an existing Dastur_haqida
                // and hands this intent to that same instance instead of creating a new one.
                Intent intent=new Intent(Yangilash_oyna.this, Dastur_haqida.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                Toast.makeText(getApplicationContext(),getString(R.string.xatoli_bor),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
