/*
 * Tests the update screen Yangilash_oyna. The helper download grants the storage permissions,
 * builds the screen and taps save. One test follows a successful download to the installer, and
 * the other follows a failed download to the about screen.
 */
package com.valmera.price_ishchilar.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.valmera.price_ishchilar.AppTestBase;
import com.valmera.price_ishchilar.Dastur.Dastur_haqida;
import com.valmera.price_ishchilar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Yangilash_oynaTest extends AppTestBase {

    private Yangilash_oyna download() {
        shadowOf(app).grantPermissions(Yangilash_oyna.galleryPermissions);
        Yangilash_oyna yangilash = Robolectric.buildActivity(Yangilash_oyna.class).setup().get();
        yangilash.findViewById(R.id.btn_saqlash).performClick();
        return yangilash;
    }

    @Test
    public void downloadSavesTheAppAndHandsItToTheInstaller() throws Exception {
        Yangilash_oyna yangilash = download();
        String done = yangilash.getString(R.string.yuklandi);
        // Success is signalled by the yuklandi toast. The file lands in Download/app.apk on
        // external storage and must match stubs/app.apk byte for byte.
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/app.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/app.apk")), Files.readAllBytes(saved.toPath()));
        // The installer is started with ACTION_VIEW, the APK MIME type and a content URI whose
        // authority is the app's own provider.
        Intent install = shadowOf(yangilash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.valmera.price_ishchilar.provider", install.getData().getAuthority());
    }

    @Test
    public void failedDownloadOpensAboutWithAToast() {
        // With the server stopped the download fails, the about screen opens, and the xatoli_bor
        // toast shows.
        server.stop();
        Yangilash_oyna yangilash = download();
        assertEquals(Dastur_haqida.class.getName(), waitForNext(yangilash));
        assertEquals(yangilash.getString(R.string.xatoli_bor), ShadowToast.getTextOfLatestToast());
    }
}
