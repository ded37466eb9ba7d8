package com.prinetec.supervisor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinetec.supervisor.ui.activities.MainActivity;
import com.prinetec.supervisor.ui.activities.MainMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import webservice.WsSuperVisor;

/** Runs the app in Robolectric against the web service replacement, started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Must match the app's connection-error text exactly, trailing space included, since
     * waitForToast compares with equals.
     */
    protected static final String CONNECTION = "تأكد من الاتصال بخادم المعلومات ";

    protected WsSuperVisor ws;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system choose a free port; ws.port() gives the one actually bound.
        ws = new WsSuperVisor(0, "stubs/data");
        // System properties outlive a test in this JVM, so each test resets to the working
        // endpoint in case an earlier one left the error address set.
        serverAnswersErrors(false);
        System.setProperty("supervisor.files", "http://127.0.0.1:" + ws.port() + "/Files/");
    }

    /** With errors, points the app at the replacement's Files/, which answers each method with 404 and no body. */
    protected void serverAnswersErrors(boolean errors) {
        // With errors, each method name is looked up under Files/, where nothing answers it.
        System.setProperty("supervisor.url", "http://127.0.0.1:" + ws.port() + (errors ? "/Files/" : "/wsSuperVisor.asmx/"));
    }

    @After
    public void stopService() {
        ws.stop();
    }

    /** Retrofit's answers land on the main looper: idles it until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of idling plus 20 ms sleep, about five seconds, before giving up.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timeout fails here instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Gives an answer, were a request sent, the time to land: for checks that nothing was sent. */
    protected static void settle() throws InterruptedException {
        // Only answers that arrive within about 300 ms are seen; a check that nothing happened
        // relies on this delay.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static MainActivity pressLogin(String user, String password) {
        // setupActivity runs create, start and resume, so the saved user is already filled in
        // before these fields are overwritten.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((EditText) activity.findViewById(R.id.etUserName)).setText(user);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    /** Logs in through MainActivity and starts the MainMenu that it opens. */
    protected static MainMenu login(String user, String password) throws InterruptedException {
        MainActivity activity = pressLogin(user, password);
        // MainActivity starts MainMenu only once the login answer has landed, which is
        // asynchronous.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Builds MainMenu from the intent MainActivity sent, so any extras it carries reach the
        // menu.
        return Robolectric.buildActivity(MainMenu.class, intent).setup().get();
    }

    /** Presses a button (of MainMenu or a row) and returns the screen that it puts in the container. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T open(MainMenu menu, View button) {
        button.performClick();
        // Runs the pending fragment commit, so the container already holds the new screen when
        // read.
        shadowOf(getMainLooper()).idle();
        return (T) menu.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static <T extends Fragment> T open(MainMenu menu, int menuButton) {
        return open(menu, menu.findViewById(menuButton));
    }

    /** Waits for the list to get an adapter other than the one it had, then gives its row views. */
    protected static View[] rows(ListView lv, Object oldAdapter) throws InterruptedException {
        // Screens set a new adapter on every load; passing the adapter currently shown waits for
        // the next load, and null accepts any adapter.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter() != oldAdapter);
        View[] rows = new View[lv.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes a fresh view for each row, not attached to the list.
            rows[i] = lv.getAdapter().getView(i, null, lv);
        }
        return rows;
    }

    protected static View[] rows(View screen) throws InterruptedException {
        return rows(screen.findViewById(R.id.lv), null);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
