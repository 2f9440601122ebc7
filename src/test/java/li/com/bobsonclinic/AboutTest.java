/*
 * Exercises the About tab through the app's screens against the test server that AppHarness
 * starts: the two article lists, collapsing and reopening groups, web article pages, and the error
 * status for a sub-list asked for without a session. It also stores articles from two threads
 * directly on BOBDataManager, and recreates an About-us page outside MainActivity.
 */
package li.com.bobsonclinic;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.nio.charset.StandardCharsets;

import li.com.bobsonclinic.adapter.ExpandableListAdapter;
import li.com.bobsonclinic.data.BOBIntro;
import li.com.bobsonclinic.data.BOBSubIntro;
import li.com.bobsonclinic.fragment.BOBAboutUsFragment;
import li.com.bobsonclinic.fragment.BOBWebViewContentFragment;
import li.com.bobsonclinic.logic.CommunicationLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.manager.BOBSystemManager;
import li.com.bobsonclinic.request.BOBSubIntroListRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The About tab's About-us and Education articles, on a screen tall enough for all the rows.
 */
@Config(qualifiers = "h2000dp")
public class AboutTest extends AppHarness {

    @Test
    public void browseTheArticlesAndOpenOne() throws Exception {
        launchLoggedIn();
        click(R.id.nav_about);
        // Both lists load by requests to the server, so the test waits until their rows appear
        // instead of checking at once.
        waitFor("the About-us list", () -> screenText().contains("交通資訊") && screenText().contains("經營理念")
                && screenText().contains("醫護團隊"));
        waitFor("the Education list", () -> screenText().contains("產後護理"));

        // Tapping a group header collapses its group and hides its rows; tapping it again, after
        // returning from an article with back, expands it.
        clickText("關於我們");
        assertFalse(screenText().contains("經營理念"));
        clickText("房型介紹");
        assertTrue(pageText().contains("房型介紹"));
        pressBack();
        clickText("關於我們");
        assertTrue(screenText().contains("經營理念"));

        clickText("醫護團隊");
        assertTrue(page() instanceof BOBWebViewContentFragment);
        assertTrue(pageText().contains("醫護團隊"));
        // Robolectric's WebView loads nothing and only records the address, so the article is
        // fetched from that address here to check that the server's page holds the expected text.
        String url = shadowOf((WebView) page().getView().findViewById(R.id.content)).getLastLoadedUrl();
        try (InputStream article = new URL(url).openStream()) {
            assertTrue(new String(article.readAllBytes(), StandardCharsets.UTF_8).contains("由婦產科、小兒科醫師與資深護理師組成照護團隊"));
        }
    }

    @Test
    public void withoutASessionAnArticlesSubListEndsWithTheServersStatus() {
        launch();
        // No one has logged in, so the request goes with the token the app holds before login; the
        // server's refusal comes back as a RequestError in a SUCCEED event, which expectStatus
        // checks for status 602.
        expectStatus("602", BOBSubIntroListRequest.class, () -> CommunicationLogic.getInstance().postSubIntroList(
                BOBSystemManager.getInstance().getUserToken(), "301", BOBDataManager.INTRO_ABOUT_US));
    }

    @Test
    public void collapseAllLeavesOnlyTheHeaders() {
        launchLoggedIn();
        click(R.id.nav_about);
        waitFor("the About-us list", () -> screenText().contains("經營理念") && screenText().contains("房型介紹"));
        // Walks up from a visible row's text to the RecyclerView holding it, to reach its adapter
        // directly.
        View row = visibleView(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && "經營理念".contentEquals(((TextView) v).getText()));
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ((ExpandableListAdapter) ((RecyclerView) row).getAdapter()).collapseAll();
        settle();
        assertFalse(screenText().contains("經營理念"));
        assertFalse(screenText().contains("房型介紹"));
        // Group headers stay after collapseAll; tapping one expands just that group again.
        assertTrue(screenText().contains("環境設施"));
        clickText("環境設施");
        assertTrue(screenText().contains("房型介紹"));
    }

    /** The app's two request threads store articles at once; a lost one would be missing from the list for good. */
    @Test
    public void articlesThatArriveOnBothRequestThreadsAreAllKept() throws Exception {
        BOBDataManager data = BOBDataManager.getInstance();
        Gson gson = new Gson();
        Thread[] threads = new Thread[2];
        // Each thread counts down and then waits, so both start writing only once both are
        // running.
        CountDownLatch start = new CountDownLatch(threads.length);
        for (int t = 0; t < threads.length; t++) {
            int thread = t;
            threads[t] = new Thread(() -> {
                start.countDown();
                try {
                    start.await();
                } catch (InterruptedException e) {
                    return;
                }
                // Thread 0 writes even ids and thread 1 odd ones, 20000 each, so the 40000 ids
                // never clash and every one must survive.
                for (int i = thread; i < 40000; i += 2) {
                    String article = "{\"id\":\"" + i + "\",\"entry\":\"/intro/" + i + "\",\"title\":\"t" + i + "\"}";
                    data.setCategoryIntro(BOBDataManager.INTRO_ABOUT_US, gson.fromJson(article, BOBIntro.class));
                    // Every article also goes in as a sub-article of group "0", so both maps are
                    // filled from both threads.
                    data.setCategorySubIntro(BOBDataManager.INTRO_ABOUT_US, "0", gson.fromJson(article, BOBSubIntro.class));
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(40000, new ArrayList<>(data.getAboutUsData().keySet()).size());
        assertEquals(40000, new ArrayList<>(data.getAboutUsData().get("0").getSubData().keySet()).size());
    }

    @Test
    public void anAboutUsPageKeepsItsTitleAndUrlWhenRecreated() {
        String url = server.getBaseURL() + "intro/312";
        // A plain FragmentActivity hosts the page, so no MainActivity or login is involved; this
        // controller is not the harness's, so the test destroys it itself.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BOBAboutUsFragment.newInstance("醫護團隊", url)).commitNow();
        // As a rotation does: the system builds the page again through its no-argument constructor.
        host.recreate();
        settle();
        // The rebuilt fragment must show the same title and load the same address as the one built
        // by newInstance.
        assertEquals("醫護團隊", ((TextView) host.get().findViewById(R.id.title)).getText().toString());
        assertEquals(url, shadowOf((WebView) host.get().findViewById(R.id.content)).getLastLoadedUrl());
        host.pause().stop().destroy();
    }

    @Test
    public void expandingTheTeachingPageHidesTheBarsAndCollapsingShowsThem() {
        launchLoggedIn();
        activity.goTeachInfo();
        settle();
        click(R.id.btn_expand);
        // Expand hides the bottom bar; the second tap on the same button shows it again.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());
        click(R.id.btn_expand);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
    }
}
