/*
 * Exercises parcel transfer, courier location, notifications and push messages, with the app
 * running against the local service. Two accounts are used: admin, whose permissions pass every
 * check here, and viewer, who can open these screens but is refused the actions that need a
 * permission it lacks. Helpers read the barcodes of list rows and open the transfer screen with
 * the first courier's parcels listed. Server failure is switched on partway through some tests
 * with serverAnswersErrors, so each later request gets 404 and the connection toast.
 */
package com.prinetec.supervisor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.prinetec.supervisor.services.MyFCMService;
import com.prinetec.supervisor.ui.activities.MainActivity;
import com.prinetec.supervisor.ui.activities.MainMenu;
import com.prinetec.supervisor.ui.activities.NotificationPopup;
import com.prinetec.supervisor.ui.fragments.frmCourierLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OtherJobsTest extends AppTestBase {

    /**
     * Barcodes come back in row order, with the leading space the rows show.
     */
    private static String[] barcodes(View[] rows) {
        String[] barcodes = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            barcodes[i] = text(rows[i], R.id.tvBarcode);
        }
        return barcodes;
    }

    /** Opens the transfer screen and lists the parcels of the first courier. */
    private static View transferScreen(MainMenu menu) throws Exception {
        View screen = open(menu, R.id.btnTransfer).getView();
        Spinner from = screen.findViewById(R.id.spCouriers1);
        // Show lists the parcels of the courier chosen in the first spinner, so the couriers must
        // have loaded before it is pressed.
        waitFor(() -> from.getAdapter() != null);
        screen.findViewById(R.id.btnShow).performClick();
        // The first courier holds three parcels in the stub data, and every test using this helper
        // starts from them.
        assertArrayEquals(new String[]{" 100001", " 100002", " 100003"}, barcodes(rows(screen)));
        return screen;
    }

    @Test
    public void transferFiltersAndMovesTheSelectedParcels() throws Exception {
        View screen = transferScreen(login("admin", "1234"));
        ListView lv = screen.findViewById(R.id.lv);
        // The filter icon opens the panel that holds the invoice field and its button.
        screen.findViewById(R.id.ivFilter).performClick();
        ((EditText) screen.findViewById(R.id.etInvoiceNo)).setText("INV-202");
        screen.findViewById(R.id.btnFilter).performClick();
        // The filter hides rows rather than dropping them: the first row, whose invoice does not
        // match, stays in the list with its item layout gone.
        View[] rows = rows(lv, null);
        assertEquals(View.GONE, rows[0].findViewById(R.id.lyitem).getVisibility());
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.lyitem).getVisibility());

        rows[1].findViewById(R.id.cbSelect).performClick();
        ((Spinner) screen.findViewById(R.id.spCouriers2)).setSelection(2);
        // The list shown now is remembered, so rows waits for the list reloaded after the move.
        Object shown = lv.getAdapter();
        screen.findViewById(R.id.btnMove).performClick();
        waitForToast("تم نقل 1 طرد");
        // Only the selected parcel, 100002, has left the first courier, leaving two rows.
        assertArrayEquals(new String[]{" 100001", " 100003"}, barcodes(rows(lv, shown)));
    }

    @Test
    public void transferRefusesAnEmptySelectionTheSameCourierAndAMissingPermission() throws Exception {
        View screen = transferScreen(login("admin", "1234"));
        // Nothing is selected yet, so the move is refused before any request.
        screen.findViewById(R.id.btnMove).performClick();
        waitForToast("يجب تحديد طرد واحد على الاقل ");

        View row = rows(screen)[0];
        row.findViewById(R.id.cbSelect).performClick();
        // The target spinner was never changed and still names the source courier, so the move is
        // refused again.
        screen.findViewById(R.id.btnMove).performClick();
        waitForToast("لا يمكن النقل لنفس السائق ... اختر سائق اخر");

        // viewer still reaches the transfer screen and its three parcels, because the helper
        // asserts them. Only the move is refused.
        View viewer = transferScreen(login("viewer", "1111"));
        rows(viewer)[0].findViewById(R.id.cbSelect).performClick();
        ((Spinner) viewer.findViewById(R.id.spCouriers2)).setSelection(1);
        viewer.findViewById(R.id.btnMove).performClick();
        // settle gives a request, were one sent, time to land. The list still holding three rows
        // shows nothing was moved.
        settle();
        assertEquals("لا يوجد لديك صلاحية لنقل الطرود ", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(viewer).length);
    }

    @Test
    public void courierLocationPutsAMarkerOnTheMap() throws Exception {
        MainMenu menu = login("admin", "1234");
        frmCourierLocation location = open(menu, R.id.btnCourierLocation);
        View screen = location.getView();
        Spinner couriers = screen.findViewById(R.id.spCouriers);
        waitFor(() -> couriers.getAdapter() != null);
        screen.findViewById(R.id.btnShow).performClick();
        GoogleMap[] map = new GoogleMap[1];
        // getMapAsync hands back the map object, whose camera and markers fields the test reads.
        location.mapView.getMapAsync(m -> map[0] = m);
        // The camera is set only once the location has arrived and been drawn, so this waits for
        // the answer.
        waitFor(() -> map[0].camera != null);
        assertEquals("موقع السائق", map[0].markers.get(0).title);
        assertEquals(31.9539, map[0].markers.get(0).position.latitude, 1e-9);
        assertEquals(35.9106, map[0].camera.target.longitude, 1e-9);
        assertEquals(15f, map[0].camera.zoom, 0f);

        // The second courier has no location in the stub data, so Show must report it as not
        // available.
        couriers.setSelection(1);
        screen.findViewById(R.id.btnShow).performClick();
        waitForToast("موقع السائق غير متوفر ");

        // viewer lacks 215: no couriers are asked for
        View viewer = open(login("viewer", "1111"), R.id.btnCourierLocation).getView();
        // No couriers are requested for viewer, so the spinner must stay without an adapter.
        settle();
        assertEquals("لا يوجد لديك صلاحية لدخول هذه الصفحة ", ShadowToast.getTextOfLatestToast());
        assertNull(((Spinner) viewer.findViewById(R.id.spCouriers)).getAdapter());
    }

    @Test
    public void serverErrorsOnTransferNotificationsAndLocationShowTheConnectionMessage() throws Exception {
        MainMenu menu = login("admin", "1234");
        View screen = transferScreen(menu);
        // The screen was listed with a working server; only the move and what follows it meet the
        // errors.
        serverAnswersErrors(true);
        // The toast count is cleared so it counts only the two failures after the move.
        ShadowToast.reset();
        rows(screen)[0].findViewById(R.id.cbSelect).performClick();
        ((Spinner) screen.findViewById(R.id.spCouriers2)).setSelection(1);
        screen.findViewById(R.id.btnMove).performClick();
        // the move, then the list that follows it
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(CONNECTION, ShadowToast.getTextOfLatestToast());

        // the couriers, then Show with none to list from
        for (int button : new int[]{R.id.btnTransfer, R.id.btnCourierLocation}) {
            ShadowToast.reset();
            // Opening the screen asks for the couriers, which now fails with the connection toast.
            View again = open(menu, button).getView();
            waitForToast(CONNECTION);
            ShadowToast.reset();
            again.findViewById(R.id.btnShow).performClick();
            // The toast is read straight after the click with no wait, so it comes from the click
            // itself rather than from a server answer. Transfer repeats the connection message,
            // while location shows the same toast as for a courier with no location.
            assertEquals(button == R.id.btnTransfer ? CONNECTION : "موقع السائق غير متوفر ", ShadowToast.getTextOfLatestToast());
        }

        serverAnswersErrors(false);
        // The notifications screen is first opened with the server working, so its list and
        // categories load before the errors begin.
        View notifications = open(menu, R.id.btnNotifications).getView();
        rows(notifications.findViewById(R.id.lv), null);
        serverAnswersErrors(true);
        ShadowToast.reset();
        notifications.findViewById(R.id.btnSearch).performClick();
        waitForToast(CONNECTION);
        // the categories, then Search with none chosen
        ShadowToast.reset();
        // Reopening while the errors last fails to load the categories, so Search has no category
        // to send.
        View again = open(menu, R.id.btnNotifications).getView();
        waitForToast(CONNECTION);
        ShadowToast.reset();
        again.findViewById(R.id.btnSearch).performClick();
        // As with Show above, the toast is read with no wait, so it comes from Search itself.
        assertEquals(CONNECTION, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsFilterAndOpeningOneMarksItSeen() throws Exception {
        MainMenu menu = login("admin", "1234");
        View screen = open(menu, R.id.btnNotifications).getView();
        ListView lv = screen.findViewById(R.id.lv);
        View[] rows = rows(lv, null);
        // The stub gives three categories and two notifications in the first list.
        assertEquals(3, ((Spinner) screen.findViewById(R.id.spCategories)).getAdapter().getCount());
        assertEquals(2, rows.length);

        Spinner status = screen.findViewById(R.id.spStatus);
        // Status position 1 narrows the search to one notification, drawn with the unseen icon.
        status.setSelection(1);
        Object shown = lv.getAdapter();
        screen.findViewById(R.id.btnSearch).performClick();
        rows = rows(lv, shown);
        assertEquals(1, rows.length);
        TextView date = rows[0].findViewById(R.id.tvNotificationDate);
        // getCreatedFromResId tells which drawable resource the icon was made from.
        assertEquals(R.drawable.unseen, shadowOf(date.getCompoundDrawables()[0]).getCreatedFromResId());

        // The click changes the icon in this same row view and starts NotificationPopup.
        rows[0].findViewById(R.id.lyitem).performClick();
        assertEquals(R.drawable.seen, shadowOf(date.getCompoundDrawables()[0]).getCreatedFromResId());
        Intent popup = shadowOf(menu).getNextStartedActivity();
        // The popup is built from the intent the menu started, so its texts come from that
        // intent's extras.
        View shownPopup = Robolectric.buildActivity(NotificationPopup.class, popup).setup().get().getWindow().getDecorView();
        assertEquals("تعديل طرد", text(shownPopup, R.id.tvTitle));
        assertEquals("تم تعديل طرد باركود :100002", text(shownPopup, R.id.tvDetails));

        // the read ones now hold it too
        status.setSelection(2);
        shown = lv.getAdapter();
        screen.findViewById(R.id.btnSearch).performClick();
        // Status position 2 must now list both notifications.
        assertEquals(2, rows(lv, shown).length);
    }

    @Test
    public void notificationsSearchNeedsItsPermission() throws Exception {
        MainMenu menu = login("viewer", "1111");
        View screen = open(menu, R.id.btnNotifications).getView();
        ListView lv = screen.findViewById(R.id.lv);
        // The first list loads for viewer as well; only Search needs the permission.
        rows(lv, null);
        Object shown = lv.getAdapter();
        screen.findViewById(R.id.btnSearch).performClick();
        settle();
        assertEquals("لا يوجد لديك صلاحية لدخول هذه الصفحة ", ShadowToast.getTextOfLatestToast());
        // The same adapter proves Search set no new list.
        assertSame(shown, lv.getAdapter());
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheApp() {
        // The extras are those the messaging service reads; the notification's text must carry the
        // Barcode extra.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "1").putExtra("message", "edited").putExtra("Barcode", "100002").putExtra("SheetNo", "7");
        // startCommand delivers the message to the service, which posts the notification.
        Robolectric.buildService(MyFCMService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("تم تعديل طرد باركود :100002", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification must open MainActivity with the barcode passed along.
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("100002", opens.getStringExtra("Barcode"));
        // The service must have created a notification channel as well.
        assertTrue(shadowOf(manager).getNotificationChannels().size() > 0);
    }
}
