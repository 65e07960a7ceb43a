/*
 * Starts the news service twice against the test back end. It checks that three news records give
 * exactly three notifications, one each, and that the id of the last record, "3", is kept under
 * ox_id in the "chat" preferences.
 */
package com.valmera.price_ishchilar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

public class Active_serviceTest extends AppTestBase {

    @Test
    public void pollsTheNewsNotifiesEachRecordOnceAndRemembersTheLast() throws Exception {
        // Stores a user row first, as a login would.
        storeUser("Ali", "1", "0", "0");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A second start keeps the one polling loop.
        ServiceController<Active_service> service = Robolectric.buildService(Active_service.class).create()
                .startCommand(0, 1).startCommand(0, 2);
        try {
            waitFor(() -> shadowOf(manager).getAllNotifications().size() == 3);
            assertEquals("3", app.getSharedPreferences("chat", 0).getString("ox_id", ""));
            // Gives the loop time for more polls; a record notified again would add a fourth text
            // and fail the list check below.
            Thread.sleep(2500);
            List<String> texts = new ArrayList<>();
            for (Notification notice : shadowOf(manager).getAllNotifications()) {
                texts.add(notice.extras.getCharSequence(Notification.EXTRA_TEXT) + " / " + notice.extras.getCharSequence(Notification.EXTRA_SUB_TEXT));
            }
            // Sorted, because the test does not depend on the order in which notifications are
            // kept.
            texts.sort(null);
            assertEquals(List.of("Аспиринга 5% чегирма. / Шифо Мед", "Буюртмангиз қабул қилинди. / Дори Олами",
                    "Фарм Савдо нархларини янгилади. / Фарм Савдо"), texts);
        } finally {
            // Called in finally so polling stops even when an assertion fails.
            service.destroy();
        }
    }
}
