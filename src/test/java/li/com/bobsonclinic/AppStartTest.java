package li.com.bobsonclinic;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import li.com.bobsonclinic.logic.BOBPreferenceLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What happens around the app's start: push registration, the update check, the back key and a
 * missing network.
 */
public class AppStartTest extends AppHarness {

    @Test
    public void pushRegistrationOnAPhoneWithoutPlayServices() {
        launchLoggedIn();
        assertTrue(dialogText().contains("Google Play services"));
        assertEquals("", BOBPreferenceLogic.getInstance().getGCMToken());
        assertNull(server.data().getAsJsonArray("moms").get(0).getAsJsonObject().get("device_token"));
    }

    @Test
    public void aNewerStoreVersionOffersTheUpdate() {
        server.data().getAsJsonObject("store_listing").addProperty("version", 2);
        launch();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof android.app.AlertDialog).findFirst().get();
        assertTrue(dialogText().contains(activity.getString(R.string.new_version_update_message)));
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
    public void withoutNetworkTheDialogShowsAndNoLoginIsSent() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertTrue(dialogText().contains(activity.getString(R.string.interruption_network)));
        type(R.id.name_id, ACCOUNT);
        type(R.id.password, PASSWORD);
        click(R.id.submit);
        assertEquals(0, server.data().getAsJsonObject("sessions").size());
        assertEquals("", BOBPreferenceLogic.getInstance().getUserToken());

        relaunch();
        assertTrue("the new screen shows its own network dialog", ShadowDialog.getShownDialogs().stream().anyMatch(d ->
                d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == activity
                        && texts(d.getWindow().getDecorView(), new StringBuilder()).toString()
                        .contains(activity.getString(R.string.interruption_network))));
    }
}
