/*
 * Checks the app's start-up behaviour under Robolectric against the test server from AppHarness,
 * mostly by reading dialogs and the server's stored data. Several tests change that environment
 * first: the store listing's version, the store address, the network state. One builds
 * MainActivity without launch(), and one builds the tablet's MainPadActivity with its own
 * controller and tears it down itself.
 */
package li.com.bobsonclinic;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.activity.MainPadActivity;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.provider.BusNotifyProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What happens around the app's start: push registration, the update check, the back key, a
 * missing network, closing the app, and the tablet's activity.
 */
public class AppStartTest extends AppHarness {

    @Test
    public void pushRegistrationOnAPhoneWithoutPlayServices() {
        launchLoggedIn();
        // Robolectric has no Google Play services, so push registration shows a dialog naming
        // them, no push token is stored and the first entry of the server's moms gets no
        // device_token.
        assertTrue(dialogText().contains("Google Play services"));
        assertEquals("", BOBPreferenceLogic.getInstance().getGCMToken());
        assertNull(server.data().getAsJsonArray("moms").get(0).getAsJsonObject().get("device_token"));
    }

    @Test
    public void aNewerStoreVersionOffersTheUpdate() {
        // Raising the listing's version on the server, which bob.store.url points VersionChecker
        // at, makes the listing show version 2, which the app treats as newer than its own.
        server.data().getAsJsonObject("store_listing").addProperty("version", 2);
        launch();
        String offer = activity.getString(R.string.new_version_update_message);
        assertTrue(dialogText().contains(offer));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof android.app.AlertDialog
                        && texts(d.getWindow().getDecorView(), new StringBuilder()).toString().contains(offer))
                .findFirst().get();
        // In this dialog the negative button is the one that opens the store, with the market
        // address for the app's package.
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=li.com.bobsonclinic", store.getDataString());
    }

    @Test
    public void theInstalledStoreVersionOffersNoUpdate() {
        launch();
        assertFalse(dialogText().contains(activity.getString(R.string.new_version_update_message)));
    }

    @Test
    public void backWithNoPageOpenAsksToLeave() {
        launchLoggedIn();
        click(R.id.nav_my);
        click(R.id.btn_news);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        settle();
        assertNotNull("a volume key leaves the page open", page());
        // The first back closes the open page without the exit dialog; only a second back, with no
        // page left, asks to leave, and the activity finishes only after the dialog's finish
        // button is tapped.
        pressBack();
        assertNull(page());
        assertFalse(dialogText().contains(activity.getString(R.string.isexist_app)));
        pressBack();
        assertTrue(dialogText().contains(activity.getString(R.string.isexist_app)));
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_button_finish).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoreThatIsSlowToAnswerDoesNotHoldUpTheStart() throws Exception {
        try (ServerSocket store = new ServerSocket(0)) {
            System.setProperty("bob.store.url", "http://127.0.0.1:" + store.getLocalPort() + "/");
            // The activity is built directly, not by launch(), because launch() waits for the
            // background update check, which here blocks until this socket answers.
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            // The login page is already up while the store has not answered, so the check does not
            // hold back setup.
            assertNotNull("the login page shows", visibleView(activity.getWindow().getDecorView(), R.id.submit));
            try (Socket asked = store.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(asked.getInputStream(), StandardCharsets.UTF_8));
                // A blank line ends the HTTP request head; the reply is sent only after reading
                // it.
                while (!request.readLine().isEmpty()) {
                    // the request's head
                }
                // HTTP/1.0 with no length lets the body end when the socket closes at the end of
                // this block; the body holds a version that VersionChecker's pattern finds.
                asked.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n<span itemprop=\"softwareVersion\">2</span>"
                        .getBytes(StandardCharsets.UTF_8));
            }
            waitFor("the update offer", () -> dialogText().contains(activity.getString(R.string.new_version_update_message)));
        }
    }

    @Test
    public void aClosedAppLeavesTheBus() {
        MainActivity first = launch();
        relaunch();
        // Otto throws IllegalArgumentException when unregistering an object that is not
        // registered, so this shows the first activity left the bus when it was destroyed.
        assertThrows(IllegalArgumentException.class, () -> BusNotifyProvider.getInstance().unregister(first));
    }

    @Test
    public void theTabletActivityKeepsItsPageOnBackAndClosesItsLoadingDialog() {
        ActivityController<MainPadActivity> pad = Robolectric.buildActivity(MainPadActivity.class).setup();
        settle();
        MainPadActivity tablet = pad.get();
        tablet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tablet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(dialogText().contains(tablet.getString(R.string.isexist_app)));
        // Back on the tablet asks to leave but keeps the login fragment in main_layout and does
        // not finish the activity.
        assertNotNull("the login page stays", tablet.getSupportFragmentManager().findFragmentById(R.id.main_layout));
        assertFalse(tablet.isFinishing());

        // Two loading calls and one dismiss must leave no loading dialog showing.
        tablet.showLoading();
        tablet.showLoading();
        tablet.dismissLoading();
        assertFalse(dialogText().contains("讀取中"));

        pad.pause().stop().destroy();
        assertThrows(IllegalArgumentException.class, () -> BusNotifyProvider.getInstance().unregister(tablet));
    }

    @Test
    public void withoutNetworkTheDialogShowsAndNoLoginIsSent() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertTrue(dialogText().contains(activity.getString(R.string.interruption_network)));
        type(R.id.name_id, ACCOUNT);
        type(R.id.password, PASSWORD);
        click(R.id.submit);
        // Nothing reached the server: it holds no session, and no user token was stored.
        assertEquals(0, server.data().getAsJsonObject("sessions").size());
        assertEquals("", BOBPreferenceLogic.getInstance().getUserToken());

        relaunch();
        // ShadowDialog also holds the first activity's dialog, so the match requires the dialog's
        // base context to be the new activity.
        assertTrue("the new screen shows its own network dialog", ShadowDialog.getShownDialogs().stream().anyMatch(d ->
                d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == activity
                        && texts(d.getWindow().getDecorView(), new StringBuilder()).toString()
                        .contains(activity.getString(R.string.interruption_network))));
    }
}
