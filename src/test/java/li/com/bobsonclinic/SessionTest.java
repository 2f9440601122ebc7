/*
 * Covers logging in, an expired session, logging out and changing the password by driving the
 * login page and the My tab. After each step it checks the app's stored token and the server's
 * sessions and moms data. loginPageShows treats the login page as open whenever a visible submit
 * view exists anywhere in the window. mom reads the first mother record, whose password the change
 * test checks. Tests that must stay on the login page start with launch, the others with
 * launchLoggedIn.
 */
package li.com.bobsonclinic;

import android.view.KeyEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.DialogFragment;

import li.com.bobsonclinic.logic.BOBPreferenceLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Logging in, an expired session, logging out and changing the password.
 */
public class SessionTest extends AppHarness {

    private JsonObject mom() {
        return server.data().getAsJsonArray("moms").get(0).getAsJsonObject();
    }

    private boolean loginPageShows() {
        return visibleView(activity.getWindow().getDecorView(), R.id.submit) != null;
    }

    @Test
    public void logInWithTheDemoAccount() {
        launchLoggedIn();
        waitFor("the mother's name on Home", () -> screenText().contains("林怡君"));
        String token = BOBPreferenceLogic.getInstance().getUserToken();
        assertTrue(server.data().getAsJsonObject("sessions").has(token));
        // Scans every value in the li.com.bobsonclinic.pad preferences, so the check fails if the
        // password is stored under any key.
        assertFalse("no preference holds the password", activity.getSharedPreferences("li.com.bobsonclinic.pad", 0)
                .getAll().containsValue(PASSWORD));
    }

    @Test
    public void enterInThePasswordLogsInOnce() {
        launch();
        type(R.id.name_id, ACCOUNT);
        type(R.id.password, PASSWORD);
        activity.findViewById(R.id.password).requestFocus();
        // The Enter key is sent as a full press, down then up; the single session asserted below
        // shows that the pair caused one login, not one per event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor("the login page to close", () -> !loginPageShows());
        settle();
        // Sessions are counted only after settle and after the login page has closed, so exactly 1
        // means no second login was recorded.
        assertEquals(1, server.data().getAsJsonObject("sessions").size());
    }

    @Test
    public void anEmptyIdIsNotSent() {
        launch();
        type(R.id.password, PASSWORD);
        click(R.id.submit);
        // The dialog is checked at once with no wait and no session exists, so the empty ID is
        // caught before any login request reaches the server.
        assertTrue(dialogText().contains("請填入身份證字號"));
        assertEquals(0, server.data().getAsJsonObject("sessions").size());
        assertTrue(loginPageShows());
    }

    @Test
    public void aWrongPasswordShowsTheAccountDialog() {
        launch();
        type(R.id.name_id, ACCOUNT);
        type(R.id.password, "wrong");
        click(R.id.submit);
        waitFor("the account dialog", () -> dialogText().contains(activity.getString(R.string.fail_601)));
        assertTrue(loginPageShows());
    }

    @Test
    public void anExpiredSessionShowsTokenFailAndTheLoginPage() {
        launchLoggedIn();
        // Clearing sessions makes the stored token unknown; the next request, for notifications,
        // must bring up token_fail and return the app to the login page.
        server.data().getAsJsonObject("sessions").entrySet().clear();
        click(R.id.nav_my);
        click(R.id.btn_news);
        waitFor("the session-expired dialog", () -> dialogText().contains(activity.getString(R.string.token_fail)));
        assertTrue(loginPageShows());
    }

    @Test
    public void logOutFromTheMyTab() {
        launchLoggedIn();
        click(R.id.nav_my);
        click(R.id.logout);
        assertTrue(loginPageShows());
        // After logout the stored token is an empty string, not null.
        assertEquals("", BOBPreferenceLogic.getInstance().getUserToken());
    }

    @Test
    public void changeThePassword() {
        launchLoggedIn();
        click(R.id.nav_my);
        click(R.id.title_modified_password);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BOBDialogFragment");
        assertNotNull(dialog);
        EditText newPassword = dialog.getView().findViewById(R.id.new_password_editV);
        EditText confirm = dialog.getView().findViewById(R.id.confirm_password_editV);

        newPassword.setText("new5678");
        confirm.setText("other");
        dialog.getView().findViewById(R.id.ok_btnV).performClick();
        // The mismatch toast is read immediately with no wait, because the two fields are compared
        // before any request is made.
        assertEquals("密碼不一致!", ShadowToast.getTextOfLatestToast());

        confirm.setText("new5678");
        dialog.getView().findViewById(R.id.ok_btnV).performClick();
        waitFor("the success toast", () -> "密碼置換成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The new password is written into the mother record itself; logging out and back in with
        // it below shows the server accepts it.
        assertEquals("new5678", mom().get("password").getAsString());

        click(R.id.logout);
        type(R.id.name_id, ACCOUNT);
        type(R.id.password, "new5678");
        click(R.id.submit);
        waitFor("the new password to log in", () -> !loginPageShows());
        assertFalse(BOBPreferenceLogic.getInstance().getUserToken().isEmpty());
    }
}
