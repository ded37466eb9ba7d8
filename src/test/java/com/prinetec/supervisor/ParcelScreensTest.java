/*
 * Checks the six parcel list screens: out for delivery, in office, returned, not audited, delayed
 * and shortest path. Each lists couriers with a Details button leading to that courier's parcels.
 * Helpers read row texts as a table, write a past date as day-month-year, open a courier's details
 * from a list, and apply the filter before reading the reloaded rows. The stub data fixes every
 * expected name, barcode, amount and count. viewer's permissions let some lists open but refuse
 * their details, and server errors leave every list without an adapter.
 */
package com.prinetec.supervisor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.prinetec.supervisor.ui.activities.MainMenu;
import com.prinetec.supervisor.ui.fragments.frmDelayedPackageDetails;
import com.prinetec.supervisor.ui.fragments.frmInOfficeDetails;
import com.prinetec.supervisor.ui.fragments.frmNotAuditedDetails;
import com.prinetec.supervisor.ui.fragments.frmOFDDetails;
import com.prinetec.supervisor.ui.fragments.frmRTODetails;
import com.prinetec.supervisor.ui.fragments.frmShortestPathDetails;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class ParcelScreensTest extends AppTestBase {

    private static final String NO_PERMISSION = "لا يوجد لديك صلاحية لدخول هذه الصفحة ";

    /** Each row's texts at the given ids, row by row. */
    private static String[][] texts(View[] rows, int... ids) {
        // The table has one line per row and one column per id, in the order the ids were given.
        String[][] texts = new String[rows.length][ids.length];
        for (int r = 0; r < rows.length; r++) {
            for (int i = 0; i < ids.length; i++) {
                texts[r][i] = text(rows[r], ids[i]);
            }
        }
        return texts;
    }

    private static String daysAgo(int days) {
        LocalDate date = LocalDate.now().minusDays(days);
        // Day and month are not padded, so one-digit values stay one digit, the form the filter's
        // date button takes.
        return date.getDayOfMonth() + "-" + date.getMonthValue() + "-" + date.getYear();
    }

    /** Opens a list screen from MainMenu, then the details of the courier in the given row. */
    private static <T extends Fragment> T details(MainMenu menu, int menuButton, String[][] couriers, int row) throws Exception {
        View[] rows = rows(open(menu, menuButton).getView());
        // The courier names and counts are checked before the chosen row's details are opened.
        assertArrayEquals(couriers, texts(rows, R.id.tvCourierName, R.id.tvPackagesCount));
        // The row's Details button replaces the list with the details screen, so the container
        // then holds it.
        return open(menu, rows[row].findViewById(R.id.btnDetails));
    }

    /** Opens the filter, sets its fields and presses Show; gives the rows of the new list. */
    private static View[] show(View screen, String customer, String start) throws Exception {
        ListView lv = screen.findViewById(R.id.lv);
        // The shown adapter is remembered so rows waits for the list that Show sets.
        Object shown = lv.getAdapter();
        screen.findViewById(R.id.ivFilter).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.filterLayout).getVisibility());
        ((EditText) screen.findViewById(R.id.etCustomerName)).setText(customer);
        ((Button) screen.findViewById(R.id.etStartDate)).setText(start);
        screen.findViewById(R.id.btnShow).performClick();
        return rows(lv, shown);
    }

    @Test
    public void outForDeliveryListsACouriersParcelsWithNotesAndFilters() throws Exception {
        MainMenu menu = login("admin", "1234");
        frmOFDDetails details = details(menu, R.id.btnOFD,
                new String[][]{{"أحمد سالم", "3"}, {"محمد خالد", "1"}, {"سامر يوسف", "1"}}, 0);
        View screen = details.getView();
        View[] rows = rows(screen);
        assertEquals("تفاصيل طرود للتسليم / أحمد سالم", text(screen, R.id.tvTitle2));
        // The details total shows two, and two rows are listed, while the courier list counted
        // three for this courier.
        assertEquals("2", text(screen, R.id.tvTotal));
        assertArrayEquals(new String[][]{
                {"خالد عمر", " 100001", " 25.5 د.أ", ""},
                {"ليلى حسن", " 100002", "", " 150.0 د.أ"}}, texts(rows, R.id.tvCustomerName, R.id.tvBarcode, R.id.tvCash, R.id.tvCheque));
        assertEquals("15/01/2026", text(rows[1], R.id.tvChequeDate));
        // The collecting label shows only on the row paid by cheque.
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.tvCollecting).getVisibility());
        assertEquals(View.GONE, rows[0].findViewById(R.id.tvCollecting).getVisibility());

        // The earlier start date brings in 100003, which the default list lacked, and the customer
        // name drops 100002.
        rows = show(screen, "خالد", daysAgo(3));
        assertArrayEquals(new String[][]{{" 100001"}, {" 100003"}}, texts(rows, R.id.tvBarcode));

        // The back icon returns to the courier list with its three rows.
        assertEquals(3, rows(open(menu, screen.findViewById(R.id.ivback)).getView()).length);
    }

    // Arabic digits on the device: the default dates sent are still plain ones
    @Test
    @Config(qualifiers = "ar-rJO")
    public void inOfficeListsACouriersParcels() throws Exception {
        MainMenu menu = login("admin", "1234");
        // The row chosen is the second courier's.
        frmInOfficeDetails details = details(menu, R.id.btnInOffice, new String[][]{{"محمد خالد", "1"}, {"سامر يوسف", "1"}}, 1);
        View[] rows = rows(details.getView());
        assertArrayEquals(new String[][]{{"نور سعيد", " 100007", " 40.0 د.أ", "صيدلية الشفاء"}},
                texts(rows, R.id.tvCustomerName, R.id.tvBarcode, R.id.tvCash, R.id.tvClientName));
    }

    @Test
    @Config(qualifiers = "ar-rJO")
    public void returnedShowsTheReasonAndLoadsTheClosingPhoto() throws Exception {
        MainMenu menu = login("admin", "1234");
        frmRTODetails details = details(menu, R.id.btnRTO, new String[][]{{"أحمد سالم", "1"}, {"سامر يوسف", "1"}}, 0);
        View[] rows = rows(details.getView());
        assertArrayEquals(new String[][]{{"عماد زيد", "السبب : المحل مغلق"}}, texts(rows, R.id.tvCustomerName, R.id.tvReason));
        ImageView photo = rows[0].findViewById(R.id.ivClosedImage);
        // The closing photo view is shown for this returned parcel before any photo is fetched.
        assertEquals(View.VISIBLE, photo.getVisibility());
        Drawable icon = photo.getDrawable();
        photo.performClick();
        // fetched off the main thread, the photo shows once the main looper runs
        assertSame(icon, photo.getDrawable());
        waitFor(() -> photo.getDrawable() != icon);
        // The fetched photo in the stub is 16 pixels wide.
        assertEquals(16, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void notAuditedSendsTheDatesOfItsFilter() throws Exception {
        MainMenu menu = login("admin", "1234");
        frmNotAuditedDetails details = details(menu, R.id.btnNotAudited,
                new String[][]{{"أحمد سالم", "1"}, {"محمد خالد", "1"}, {"سامر يوسف", "1"}}, 2);
        View screen = details.getView();
        // The default dates find no parcels for this courier, and an empty list comes with a
        // toast.
        assertEquals(0, rows(screen).length);
        waitForToast("لا يوجد طرود");
        // A start date two days back brings in one parcel.
        assertArrayEquals(new String[][]{{"وسيم حداد", " 100013"}}, texts(show(screen, "", daysAgo(2)), R.id.tvCustomerName, R.id.tvBarcode));
    }

    @Test
    public void delayedShowsTheDelayInDaysHoursAndMinutes() throws Exception {
        MainMenu menu = login("admin", "1234");
        frmDelayedPackageDetails details = details(menu, R.id.btnDelayed, new String[][]{{"أحمد سالم", "1"}, {"محمد خالد", "1"}}, 0);
        View screen = details.getView();
        View[] rows = rows(screen);
        assertEquals("1", text(screen, R.id.tvTotal));
        // The delay text is compared with its spaces exactly as formatted, so a spacing change
        // breaks this check.
        assertArrayEquals(new String[][]{{"ليلى حسن", "  1 ي 1 س "}}, texts(rows, R.id.tvCustomerName, R.id.tvDelayedTime));
    }

    @Test
    public void gpsWatchCountsAndSwitchesBetweenOnAndOffTheShortestPath() throws Exception {
        MainMenu menu = login("admin", "1234");
        View[] couriers = rows(open(menu, R.id.btnShortestPath).getView());
        // Each courier row counts its parcels on and off the shortest path.
        assertArrayEquals(new String[][]{{"أحمد سالم", "1", "1"}, {"محمد خالد", "1", "0"}},
                texts(couriers, R.id.tvName, R.id.tvSpCount, R.id.tvNotSpCount));
        frmShortestPathDetails details = open(menu, couriers[0].findViewById(R.id.btnDetails));
        View screen = details.getView();
        ListView lv = screen.findViewById(R.id.lv);
        View[] rows = rows(lv, null);
        assertArrayEquals(new String[][]{{"رنا طارق"}}, texts(rows, R.id.tvCustomerName));
        // Ticking the checkbox swaps in the courier's other parcel, so rows waits for an adapter
        // other than the current one.
        screen.findViewById(R.id.cbIsShortestPath).performClick();
        assertArrayEquals(new String[][]{{"فادي جميل"}}, texts(rows(lv, lv.getAdapter()), R.id.tvCustomerName));
    }

    @Test
    public void missingPermissionShowsItsMessageAndSendsNothing() throws Exception {
        MainMenu menu = login("viewer", "1111");
        // viewer lacks the in-office permission, so the list never gets an adapter.
        View inOffice = open(menu, R.id.btnInOffice).getView();
        settle();
        assertEquals(NO_PERMISSION, ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) inOffice.findViewById(R.id.lv)).getAdapter());

        // viewer may list the couriers (196) but not see their parcels in the details (197)
        ShadowToast.reset();
        View screen = details(menu, R.id.btnOFD, new String[][]{{"أحمد سالم", "3"}, {"محمد خالد", "1"}, {"سامر يوسف", "1"}}, 0).getView();
        ListView lv = screen.findViewById(R.id.lv);
        settle();
        assertEquals(NO_PERMISSION, ShadowToast.getTextOfLatestToast());
        assertNull(lv.getAdapter());
        ShadowToast.reset();
        // Show in the filter is refused as well, and still sets no list.
        screen.findViewById(R.id.btnShow).performClick();
        settle();
        assertEquals(NO_PERMISSION, ShadowToast.getTextOfLatestToast());
        assertNull(lv.getAdapter());

        // nor those of the returned ones, which their list (197) leads to
        ShadowToast.reset();
        // commitNow places the returned details in the container at once, with no looper idling.
        menu.getSupportFragmentManager().beginTransaction().replace(R.id.container, frmRTODetails.newInstance("أحمد سالم", "1")).commitNow();
        settle();
        assertEquals(NO_PERMISSION, ShadowToast.getTextOfLatestToast());
        // The menu finds the list inside the screen the container now holds.
        assertNull(((ListView) menu.findViewById(R.id.lv)).getAdapter());
    }

    @Test
    public void serverErrorsShowTheConnectionMessageOnEachListScreen() throws Exception {
        MainMenu menu = login("admin", "1234");
        serverAnswersErrors(true);
        // Each screen asks for its courier list on opening; with 404 answers each must toast and
        // set no adapter.
        for (int button : new int[]{R.id.btnOFD, R.id.btnInOffice, R.id.btnRTO, R.id.btnNotAudited, R.id.btnDelayed, R.id.btnShortestPath}) {
            ShadowToast.reset();
            View screen = open(menu, button).getView();
            waitForToast(CONNECTION);
            assertNull(((ListView) screen.findViewById(R.id.lv)).getAdapter());
        }
    }

    @Test
    public void emptyDateIsRefusedAndAChequeDateWithoutDigitsIsShownAsItCame() throws Exception {
        MainMenu menu = login("admin", "1234");
        View screen = details(menu, R.id.btnOFD, new String[][]{{"أحمد سالم", "3"}, {"محمد خالد", "1"}, {"سامر يوسف", "1"}}, 1).getView();
        View[] rows = rows(screen);
        // A cheque date with no digits is shown as it came, after two spaces.
        assertEquals("  غير محدد", text(rows[0], R.id.tvChequeDate));

        ListView lv = screen.findViewById(R.id.lv);
        Object shown = lv.getAdapter();
        // Clearing the start date makes Show refuse with a toast and keep the list it had.
        screen.findViewById(R.id.ivClearStartDate).performClick();
        screen.findViewById(R.id.btnShow).performClick();
        settle();
        assertEquals("تأكد من كتابة تاريخ البداية", ShadowToast.getTextOfLatestToast());
        assertSame(shown, lv.getAdapter());
    }
}
