/*
 * Drives the Service and My tabs through the UI and checks each outcome in two places: the screen
 * text, and the JSON data returned by server.data(), which some tests also edit directly to clear
 * sessions or notifications. Every test starts with launchLoggedIn, navigates by clicks, and then
 * uses waitFor until the screens show the expected text, because page content arrives only after
 * requests finish. The sign-up helpers tie the button label to whether a signup record exists, so
 * a toggle counts as done only when the screen and the data agree.
 */
package li.com.bobsonclinic;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.Calendar;

import li.com.bobsonclinic.request.BOBActivityRequest;
import li.com.bobsonclinic.request.BOBMonthActivitiesRequest;
import li.com.bobsonclinic.request.BOBVasRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Service tab's classes, add-on services and spending records, and the notifications.
 */
public class ServicesTest extends AppHarness {

    /**
     * Looks for the quoted id anywhere in a signup record's JSON text, not only in its id field,
     * so any field whose value equals the id also counts as a match.
     */
    private boolean signedUp(String key, String id) {
        for (JsonElement signup : server.data().getAsJsonArray(key)) {
            if (signup.toString().contains("\"" + id + "\"")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the label of the is_check button on the current page; tapSignUp compares this label
     * with the is_class and un_class strings.
     */
    private String signUpButton() {
        return ((android.widget.Button) page().getView().findViewById(R.id.is_check)).getText().toString();
    }

    /** Taps the sign-up button and waits for its label and the stand-in's record to agree. */
    private void tapSignUp(String key, String id, boolean signUp) {
        click(R.id.is_check);
        // For example, tapSignUp("activity_signups", "105", true) waits for the is_class label and
        // a signup containing "105"; with false it waits for un_class and no such record.
        String label = activity.getString(signUp ? R.string.is_class : R.string.un_class);
        waitFor("the sign-up " + signUp, () -> signUpButton().equals(label) && signedUp(key, id) == signUp);
    }

    @Test
    public void signUpForANextMonthClassAndCancel() {
        launchLoggedIn();
        click(R.id.nav_service);
        click(R.id.btn_month_class);
        waitFor("this month's classes", () -> pageText().contains("嬰兒按摩課程"));
        click(R.id.right_btn);
        waitFor("next month's classes", () -> pageText().contains("副食品製作示範") && !pageText().contains("嬰兒按摩課程"));
        clickText("副食品製作示範");
        waitFor("the class's detail", () -> pageText().contains("副食品製作示範") && pageText().contains(activity.getString(R.string.free)));
        // Before the first tap the label reads un_class, so the true-then-false taps below make a
        // full round trip back to the starting state.
        assertEquals(activity.getString(R.string.un_class), signUpButton());
        tapSignUp("activity_signups", "105", true);
        tapSignUp("activity_signups", "105", false);
    }

    @Test
    public void theMonthButtonsShowTheMonthOfTheirOffset() {
        launchLoggedIn();
        click(R.id.nav_service);
        click(R.id.btn_month_class);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives the shown month: with MONTH 4 the
        // expected text is the year, "/5", then the m_class string.
        String thisMonth = now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + activity.getString(R.string.m_class);
        waitFor("this month", () -> pageText().contains(thisMonth) && pageText().contains("新生兒沐浴教學"));
        click(R.id.left_btn);
        // The unshifted zero-based MONTH equals last month's one-based number, so MONTH 4 gives
        // "/4" here.
        String lastMonth = now.get(Calendar.YEAR) + "/" + now.get(Calendar.MONTH) + activity.getString(R.string.m_class);
        waitFor("last month", () -> pageText().contains(lastMonth) && pageText().contains("產後瑜珈入門")
                && !pageText().contains("新生兒沐浴教學"));
        click(R.id.right_btn);
        waitFor("this month again", () -> pageText().contains(thisMonth) && pageText().contains("新生兒沐浴教學") && !pageText().contains("產後瑜珈入門"));
    }

    @Test
    public void signUpForAnAddOnServiceAndCancel() {
        launchLoggedIn();
        click(R.id.nav_service);
        click(R.id.btn_add_service);
        waitFor("the services", () -> pageText().contains("產後全身舒壓按摩") && pageText().contains("寶寶胎毛筆製作"));
        clickText("新生兒寫真攝影");
        waitFor("the service's detail", () -> pageText().contains("3600" + activity.getString(R.string.co)));
        assertEquals(activity.getString(R.string.un_class), signUpButton());
        tapSignUp("vas_signups", "202", true);
        tapSignUp("vas_signups", "202", false);
    }

    @Test
    public void anExpiredSessionKeepsTheListsAndEndsEachRequestWithItsStatus() {
        launchLoggedIn();
        click(R.id.nav_service);
        click(R.id.btn_month_class);
        waitFor("this month's classes", () -> pageText().contains("嬰兒按摩課程"));
        pressBack();
        click(R.id.btn_add_service);
        waitFor("the services", () -> pageText().contains("新生兒寫真攝影"));
        // Removing every entry from sessions leaves the app's stored token unknown to the server,
        // so the next requests should each end with status 602.
        server.data().getAsJsonObject("sessions").entrySet().clear();

        expectStatus("602", BOBVasRequest.class, () -> clickText("新生兒寫真攝影"));
        pressBack();
        pressBack();
        expectStatus("602", BOBMonthActivitiesRequest.class, () -> click(R.id.btn_month_class));
        // The month list still shows its classes after the 602 answer, so a failed request does
        // not wipe the list that was already loaded.
        assertTrue(pageText().contains("嬰兒按摩課程"));
        expectStatus("602", BOBActivityRequest.class, () -> clickText("嬰兒按摩課程"));
    }

    @Test
    public void spendingRecordsShowTheirStatuses() {
        launchLoggedIn();
        click(R.id.nav_service);
        click(R.id.btn_consumer);
        // Each row is matched as title | fee | status text; together the four rows cover the
        // unsettled, confirmed, settled and deleted states, and the deleted one shows fee 0.
        waitFor("the spending records", () -> pageText().contains("產後全身舒壓按摩 | 1800 | 未結清"));
        assertTrue(pageText().contains("新生兒寫真攝影 | 3600 | 已確認"));
        assertTrue(pageText().contains("家屬月子餐加購 | 1200 | 已結清"));
        assertTrue(pageText().contains("寶寶胎毛筆製作 | 0 | 已刪除"));
    }

    @Test
    public void notificationsAndTheirEmptyList() {
        launchLoggedIn();
        click(R.id.nav_my);
        click(R.id.btn_news);
        waitFor("the notifications", () -> pageText().contains("林小寶今日黃疸指數已下降，請安心休息。"));
        // While notifications exist, list_empty is GONE; the second half of the test expects it to
        // become VISIBLE once the array is emptied.
        assertEquals(View.GONE, page().getView().findViewById(R.id.list_empty).getVisibility());
        pressBack();

        JsonArray notifications = server.data().getAsJsonArray("notifications");
        // Removes the entries one at a time from the live array, so the next notifications request
        // has nothing to return.
        while (notifications.size() > 0) {
            notifications.remove(0);
        }
        click(R.id.btn_news);
        // The view is looked up once, right after the click; the wait then polls that same view's
        // visibility.
        View empty = page().getView().findViewById(R.id.list_empty);
        waitFor("the empty list", () -> empty.getVisibility() == View.VISIBLE);
        assertFalse(pageText().contains("黃疸"));
    }
}
