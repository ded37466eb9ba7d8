/*
 * Drives the login screen and the menu with the app pointed at the local web service replacement.
 * Saved credentials must refill the fields. An empty user name, a wrong password, an account
 * without permission, or a server answering errors must all keep the user on the login screen. A
 * good login must store the user's data in the default preferences before MainMenu opens. The last
 * test presses every menu button and checks which screen lands in the container.
 */
package com.prinetec.supervisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.prinetec.supervisor.services.RetrofitClient;
import com.prinetec.supervisor.ui.activities.MainActivity;
import com.prinetec.supervisor.ui.activities.MainMenu;
import com.prinetec.supervisor.ui.fragments.frmCourierLocation;
import com.prinetec.supervisor.ui.fragments.frmDelayedPackages;
import com.prinetec.supervisor.ui.fragments.frmInOffice;
import com.prinetec.supervisor.ui.fragments.frmNotAuditedList;
import com.prinetec.supervisor.ui.fragments.frmNotifications;
import com.prinetec.supervisor.ui.fragments.frmOFDList;
import com.prinetec.supervisor.ui.fragments.frmRTOList;
import com.prinetec.supervisor.ui.fragments.frmShortestPathStat;
import com.prinetec.supervisor.ui.fragments.frmTransferPackage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;

public class LoginTest extends AppTestBase {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startsWithTheSavedUserAndRefusesAnEmptyUserName() throws Exception {
        // commit writes at once, so MainActivity finds these values when it is created on the next
        // line.
        prefs().edit().putString("txtusername", "admin").putString("txtpassword", "1234").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("admin", text(activity.getWindow().getDecorView(), R.id.etUserName));
        assertEquals("1234", text(activity.getWindow().getDecorView(), R.id.etPassword));

        MainActivity empty = pressLogin("", "1234");
        // settle leaves time for any answer to land, so the absent started activity proves the
        // login was refused before anything opened.
        settle();
        assertEquals("يرجى ادخال اسم المستخدم", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void goodLoginSavesTheUserAndOpensMainMenu() throws Exception {
        // login waits until MainActivity starts an activity, then builds MainMenu from that same
        // intent.
        MainMenu menu = login("admin", "1234");
        assertNotNull(menu);
        SharedPreferences prefs = prefs();
        assertEquals("admin", prefs.getString("txtusername", ""));
        assertEquals("1234", prefs.getString("txtpassword", ""));
        assertEquals("1", prefs.getString("ID", ""));
        assertEquals(2, prefs.getInt("UserTypeID", -1));
        // The permissions are kept as one string of codes with a comma before and after each code.
        assertEquals(",195,196,197,198,199,200,212,214,215,216,217,", prefs.getString("Permissions", ""));
        assertFalse(prefs.getBoolean("IsOnline", true));
        assertEquals("مشرف التوصيل", prefs.getString("Name", ""));
        assertFalse(prefs.getString("Token", "").isEmpty());

        // the password goes in the body of a POST, not in the request's address
        Request request = RetrofitClient.getInterfaceService().Check_SuperVisorLogin("admin", "1234", "t").request();
        // request() only builds the call and sends nothing. Only its method and address are read.
        assertEquals("POST", request.method());
        assertNull(request.url().queryParameter("Password"));
    }

    @Test
    public void wrongPasswordAndMissingPermissionStayOnLogin() throws Exception {
        MainActivity wrong = pressLogin("admin", "9999");
        waitForToast("اسم المستخدم او كلمة السر غير صحيحة");
        assertNull(shadowOf(wrong).getNextStartedActivity());

        MainActivity courier = pressLogin("courier", "5555");
        waitForToast("لا تمتلك الصلاحية الكافية للدخول ");
        assertNull(shadowOf(courier).getNextStartedActivity());
        // A refused login must leave no permissions stored for the account that was turned away.
        assertFalse(prefs().contains("Permissions"));

        // From here every method answers 404, so even the good credentials must end in the
        // connection message.
        serverAnswersErrors(true);
        MainActivity failed = pressLogin("admin", "1234");
        waitForToast(CONNECTION);
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void mainMenuButtonsShowEachScreen() {
        // MainMenu is started directly, with no login, so the screens run without stored
        // permissions. The last assertion only asks that at least one toast appeared.
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        Object[][] screens = {
                {R.id.btnOFD, frmOFDList.class}, {R.id.btnInOffice, frmInOffice.class}, {R.id.btnRTO, frmRTOList.class},
                {R.id.btnNotAudited, frmNotAuditedList.class}, {R.id.btnDelayed, frmDelayedPackages.class},
                {R.id.btnShortestPath, frmShortestPathStat.class}, {R.id.btnCourierLocation, frmCourierLocation.class},
                {R.id.btnTransfer, frmTransferPackage.class}, {R.id.btnNotifications, frmNotifications.class}};
        // Each press replaces the container and adds a back stack entry, so nine presses must
        // leave nine entries.
        for (Object[] screen : screens) {
            Fragment shown = open(menu, (Integer) screen[0]);
            // Classes are compared exactly, so a subclass of the expected screen would fail.
            assertEquals(screen[1], shown.getClass());
            assertNotNull(shown.getView());
        }
        assertEquals(screens.length, menu.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
