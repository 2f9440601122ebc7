/*
 * Robolectric tests of the records reached from the My tab: the mother's exam summary stepped by
 * date, her daily vitals table, the charts, the explanation popups, and the baby's exam summary,
 * charts and logout. openMothersRecords opens the mother's section, chart opens one chart from the
 * list, waits for its legend text and goes back, and shownDate reads the date label of the current
 * page. Tests choose their case by editing server.data() before launching.
 */
package li.com.bobsonclinic;

import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import li.com.bobsonclinic.data.server.BOBMomTemperatureResponse;
import li.com.bobsonclinic.fragment.BOBBabyExamFragment;
import li.com.bobsonclinic.fragment.BOBMomExamFragment;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.fragment.chart.ChartFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mother's and the baby's records from the My tab: exam summaries, the daily table, the
 * charts, and an exam's explanation.
 */
public class RecordsTest extends AppHarness {

    private void openMothersRecords() {
        launchLoggedIn();
        click(R.id.nav_my);
        click(R.id.btn_mom_dialy);
    }

    private String shownDate() {
        // Reads R.id.date on whichever fragment page() currently returns.
        return ((TextView) page().getView().findViewById(R.id.date)).getText().toString();
    }

    /** Opens a chart from the list, waits for its legend and goes back to the list. */
    private void chart(String entry, String legend) {
        clickText(entry);
        waitFor(entry + " chart", () -> pageText().contains(legend));
        // Going back returns to the list, so that the next chart entry can be tapped.
        pressBack();
    }

    @Test
    public void theMothersExamSummaryTableAndCharts() {
        openMothersRecords();
        clickText("檢查總表");
        assertTrue(page() instanceof BOBMomExamFragment);
        waitFor("the first exam", () -> shownDate().equals("2024-05-03"));
        assertTrue(pageText().contains("63.2"));
        // The left arrow steps to the later exam, 2024-05-04, and the right arrow steps back.
        click(R.id.left_btn);
        assertEquals("2024-05-04", shownDate());
        click(R.id.right_btn);
        assertEquals("2024-05-03", shownDate());
        pressBack();

        clickText("每日體溫丶脈搏丶血壓");
        waitFor("the daily table", () -> pageText().contains("2024-05-05") && pageText().contains("124/80"));
        pressBack();

        chart("體溫", "體溫");
        chart("血壓", "收縮壓");
        chart("呼吸", "呼吸");
        chart("脈搏", "脈搏");
    }

    @Test
    public void theExamRecordsStepWithinTheirEnds() {
        openMothersRecords();
        clickText("檢查總表");
        waitFor("the first exam", () -> shownDate().equals("2024-05-03"));
        List<String> dates = new ArrayList<>();
        dates.add(shownDate());
        for (int i = 0; i < 4; i++) {
            click(R.id.left_btn);
            dates.add(shownDate());
        }
        // Four left steps from the first exam must give five different dates.
        assertEquals(5, dates.stream().distinct().count());
        click(R.id.left_btn);
        // At the last exam the left arrow does nothing.
        assertEquals(dates.get(4), shownDate());
        click(R.id.right_btn);
        assertEquals(dates.get(3), shownDate());
        for (int i = 0; i < 5; i++) {
            click(R.id.right_btn);
        }
        // From index 3, three right steps reach the first exam and the other two do nothing, so
        // the right end also holds.
        assertEquals(dates.get(0), shownDate());
    }

    @Test
    public void aChartOpenedWithItsDataAtHandIsDrawnAcrossTheScreen() {
        launchLoggedIn();
        ChartFragment chart = new ChartFragment();
        // The data holds a single exam and is set before the fragment is added, so the chart draws
        // from it without a request.
        chart.setChartData(new Gson().fromJson("{\"exams\": [{\"exam_date\": \"2024-05-03\", \"temperature\": 36.8}]}",
                BOBMomTemperatureResponse.class));
        activity.addFragment(chart);
        settle();
        assertTrue(pageText().contains("體溫"));
        // A width above 0 shows the chart layout was measured and laid out.
        assertTrue(page().getView().findViewById(R.id.ui_chart_layout).getWidth() > 0);
    }

    @Test
    public void anExamsExplanationOpensInAPopup() throws Exception {
        openMothersRecords();
        clickText("檢查總表");
        click(R.id.weight_exp);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView explanation = popup.getContentView().findViewById(R.id.webview);
        // The weight explanation loads page 2 under the server's exp path.
        assertEquals(server.getBaseURL() + "/exp/2", shadowOf(explanation).getLastLoadedUrl());
        popup.dismiss();

        click(R.id.heart_exp);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The WebView kept from the first popup is read again, so the assertion shows the same
        // WebView is reused for page 4.
        String url = shadowOf(explanation).getLastLoadedUrl();
        assertEquals(server.getBaseURL() + "/exp/4", url);
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("成人呼吸每分鐘約 12 至 20 次"));
        }

        // The page finishes loading after the user has gone back.
        pressBack();
        // Calls the page-finished callback by hand after back; the test passes if this and the
        // settle run without an exception.
        shadowOf(explanation).getWebViewClient().onPageFinished(explanation, url);
        settle();
    }

    @Test
    public void aDateFindsItsExamPastOneWithoutADate() {
        // The first exam loses its date field before launch.
        server.data().getAsJsonArray("mom_exams").get(0).getAsJsonObject().remove("exam_date");
        openMothersRecords();
        clickText("檢查總表");
        waitFor("the first exam", () -> pageText().contains("63.2"));
        ((BOBMomExamFragment) page()).setData("2024-05-04 10:00");
        assertEquals("2024-05-04", shownDate());
        assertTrue(pageText().contains("62.8"));
    }

    @Test
    public void theBabysExamSummaryAndCharts() {
        // The baby's second exam gets a time of day, which the page shows without seconds.
        server.data().getAsJsonArray("baby_exams").get(1).getAsJsonObject().addProperty("exam_datetime", "2024-05-04 15:30:00");
        launchLoggedIn();
        click(R.id.nav_my);
        click(R.id.btn_my_baby);
        clickText("檢查總表");
        assertTrue(page() instanceof BOBBabyExamFragment);
        waitFor("the baby's first exam", () -> shownDate().startsWith("2024-05-03") && pageText().contains("3120"));
        click(R.id.left_btn);
        assertEquals("2024-05-04 15:30", shownDate());
        pressBack();

        chart("黃疸指數", "黃疸指數");
        chart("體溫", "寶寶溫度");
        chart("體重", "寶寶體重");
        chart("奶量", "配方奶");
        chart("寶寶脈搏", "寶寶脈搏");
        chart("寶寶呼吸", "寶寶呼吸");

        pressBack();
        click(R.id.logout);
        // Logging out must empty BOBDataManager's baby exam list.
        assertTrue("logging out forgets the baby's exams", BOBDataManager.getInstance().getBabyExamList().isEmpty());
    }

    @Test
    public void theBabysRecordsPageSurvivesRecreation() {
        launchLoggedIn();
        activity.goMyBaby();
        waitFor("the exam summary in the page", () -> pageText().contains(activity.getString(R.string.prev)));
        // As a rotation does.
        controller.recreate();
        // recreate builds a new activity, so the old reference is replaced before settle.
        activity = controller.get();
        settle();
    }
}
