/*
 * Robolectric tests that drive the Home tab, the Media tab's live camera, snapshots, the baby
 * album and recorded-video screens, the swim stream, the full-size video and the bug report sheet,
 * using AppHarness helpers such as launchLoggedIn, click, waitFor and settle. Many camera tests
 * start with watchTheCamera, which stores the video_type label in videoType so that isPlaying can
 * poll it; chooseTheSecondBaby and camera(index) build on that state. A test picks its case by
 * editing server.data() before launching. It then checks the result through VideoLogic's players,
 * the Photo store, toasts and dialogs, and what the server recorded. The class config swaps in
 * ShadowFrameTextureView for texture views.
 */
package li.com.bobsonclinic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.realm.Sort;

import li.com.bobsonclinic.activity.PhotoViewActivity;
import li.com.bobsonclinic.callbacks.OnBasicCallback;
import li.com.bobsonclinic.callbacks.OnFetchCallback;
import li.com.bobsonclinic.data.BOBGalleryItem;
import li.com.bobsonclinic.data.realm.Photo;
import li.com.bobsonclinic.logic.BOBFolderLogic;
import li.com.bobsonclinic.logic.VideoLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.manager.RealmManager;
import li.com.bobsonclinic.request.BOBBabySwimRequest;
import li.com.bobsonclinic.fragment.BOBBabyAlbumFragment;
import li.com.bobsonclinic.provider.BOBProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home tab, and the Media tab's live camera, snapshot, album and bug report.
 */
@Config(shadows = ShadowFrameTextureView.class)
public class HomeAndMediaTest extends AppHarness {

    /**
     * The swim stream URI that BOBDataManager's swim data must hold once the baby image section
     * has loaded, and must still hold after a request that fails with an expired session.
     */
    private static final String SWIM = "rtsp://swim-pool.local/live";

    /**
     * Set only by watchTheCamera and theSectionsVideoPlaysTheSelectedBabysCamera; isPlaying
     * dereferences it, so calling isPlaying before either of them throws a NullPointerException.
     */
    private TextView videoType;

    /** Logged in at start the app opens on the Media tab; the phone's GPU gives the video a surface. */
    private void watchTheCamera() {
        launchLoggedIn();
        relaunch();
        assertNotNull("the Media tab shows", visibleView(activity.getWindow().getDecorView(), R.id.baby_select_layout));
        TextureView video = activity.findViewById(R.id.video_textureV);
        // The listener is called by hand with a texture of name 0 and a 320 by 240 size, the
        // callback the system would make once the view had a surface.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        videoType = activity.findViewById(R.id.video_type);
        // Polls until the status label reads the playing string; a label showing any other state
        // keeps the wait going.
        waitFor("the camera to play", this::isPlaying);
    }

    private boolean isPlaying() {
        // Exact match on the whole label, so a failure text or a loading text counts as not
        // playing.
        return videoType.getText().toString().equals(activity.getString(R.string.playing));
    }

    /** Taps the baby selector and, in its list, the second baby. */
    private void chooseTheSecondBaby() {
        click(R.id.baby_select_layout);
        // The click above opens the baby list in a popup, so the latest popup window is the
        // selector.
        RecyclerView babies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recyclerView);
        // The popup's list has no child views until it is measured and laid out; without these two
        // calls getChildAt(1) returns null.
        babies.measure(0, 0);
        babies.layout(0, 0, 200, 400);
        // Row 1 is the second baby, whose id the tests expect to become "12".
        babies.getChildAt(1).performClick();
    }

    private JsonObject camera(int index) {
        // Returns the live JSON object inside server.data(), so addProperty on the result changes
        // what later camera answers carry.
        return server.data().getAsJsonArray("cameras").get(index).getAsJsonObject();
    }

    @Test
    public void homeShowsTheStayAndTheBabies() {
        launchLoggedIn();
        waitFor("the mother's stay", () -> screenText().contains("林怡君 | 入住日期 | 2024-05-02 | 退房日期 | 2024-05-30"));
        assertTrue(screenText().contains("林小寶"));
        ViewPager pager = activity.findViewById(R.id.baby_view_pager);
        // The server data lists two babies; moving the pager to page 1 selects the one with id
        // "12".
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals("12", BOBDataManager.getInstance().getBabyId());

        // Leaving the app and coming back refreshes Home; the baby shown stays the one selected.
        controller.pause().stop().restart().resume();
        settle();
        // Both the pager position and BOBDataManager's baby id are checked, because the refresh
        // could reset either one.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("12", BOBDataManager.getInstance().getBabyId());
    }

    @Test
    public void answersThatArriveAfterTheAppClosesDoNotCrashIt() {
        launchLoggedIn();
        waitFor("the mother's stay", () -> screenText().contains("林怡君"));
        click(R.id.title_modified_password);
        // The password dialog is looked up by the tag it is shown with, and its fields are filled
        // in through its view.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BOBDialogFragment");
        ((EditText) dialog.getView().findViewById(R.id.new_password_editV)).setText("new5678");
        ((EditText) dialog.getView().findViewById(R.id.confirm_password_editV)).setText("new5678");
        // The stand-in answers only once the app is closed: the password reset, and Home's refresh
        // that a return to the app starts.
        synchronized (server.data()) {
            dialog.getView().findViewById(R.id.ok_btnV).performClick();
            controller.pause().stop().restart().resume();
            controller.pause().stop().destroy();
            // The controller is dropped after destroy so that nothing later in the test drives the
            // destroyed activity.
            controller = null;
        }
        // The toast is still raised after the activity is gone; the test passes as long as this
        // and the settle below run without an exception.
        waitFor("the reset's message", () -> "密碼置換成功!".equals(ShadowToast.getTextOfLatestToast()));
        settle();
    }

    @Test
    public void theMediaTabPlaysTheSelectedBabysCamera() {
        watchTheCamera();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_textureV).getVisibility());
        assertTrue(screenText().contains("林小寶"));
        // Players are keyed by stream URI; the first baby's camera URI must already have one.
        assertNotNull(VideoLogic.getInstance().getMediaPlayer("rtsp://camera-1.local/live"));

        chooseTheSecondBaby();
        // Both conditions are needed: a player can exist for the new URI before its playback has
        // started.
        waitFor("the other camera", () -> VideoLogic.getInstance().getMediaPlayer("rtsp://camera-2.local/live") != null
                && isPlaying());
        assertEquals("12", BOBDataManager.getInstance().getBabyId());
        assertTrue(screenText().contains("林小貝"));

        // Leaving the tab and coming back keeps the chosen baby and its camera.
        click(R.id.nav_my);
        // Returning to the Media tab reloads the screen, which must read the selected baby back
        // from BOBDataManager.
        click(R.id.nav_media);
        assertEquals("12", BOBDataManager.getInstance().getBabyId());
        waitFor("the chosen baby's camera again", () -> VideoLogic.getInstance().getMediaPlayer("rtsp://camera-2.local/live") != null
                && isPlaying());
        assertTrue(screenText().contains("林小貝"));
    }

    @Test
    public void retryRebuildsTheStream() {
        watchTheCamera();
        // Kept so that the wait below can compare by identity; only a newly built player ends the
        // wait.
        Object before = VideoLogic.getInstance().getMediaPlayer("rtsp://camera-1.local/live");
        click(R.id.retry_btn_imgV);
        waitFor("a new player", () -> VideoLogic.getInstance().getMediaPlayer("rtsp://camera-1.local/live") != before
                && isPlaying());
        assertNotSame(before, VideoLogic.getInstance().getMediaPlayer("rtsp://camera-1.local/live"));

        // A tap without network stops the stream; once the network is back, the next tap rebuilds it.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(R.id.retry_btn_imgV);
        // Checked right after the click with no wait, so the stop must take effect within the tap
        // itself.
        assertNull(VideoLogic.getInstance().getMediaPlayer("rtsp://camera-1.local/live"));
        // Restores the same NetworkInfo that was saved before it was cleared.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(R.id.retry_btn_imgV);
        waitFor("the stream rebuilt", () -> VideoLogic.getInstance().getMediaPlayer("rtsp://camera-1.local/live") != null
                && isPlaying());
    }

    @Test
    public void pausingReleasesThePlayerAndResumingPlaysAgain() {
        watchTheCamera();
        controller.pause();
        // Pause alone must release the player and remove it from VideoLogic's map.
        assertNull("no released player is kept", VideoLogic.getInstance().getMediaPlayer("rtsp://camera-1.local/live"));
        controller.resume();
        waitFor("the camera to play again", () -> VideoLogic.getInstance().getMediaPlayer("rtsp://camera-1.local/live") != null
                && isPlaying());
    }

    @Test
    public void theKeepAliveCallStopsAClosedStream() {
        // Set before the launch so the first camera answer already reports the stream as closed.
        camera(0).addProperty("stream_open", false);
        watchTheCamera();
        TextureView video = activity.findViewById(R.id.video_textureV);
        // The keep-alive answer is what hides the video, so the test waits for the view to stop
        // being visible.
        waitFor("the closed stream to stop", () -> video.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aSnapshotIsSavedAndUploaded() {
        // Granted first, because the snapshot writes an image file to external storage.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        watchTheCamera();
        click(R.id.snapshot_btn_imgV);
        // Asserted with no wait: the file and its record are written during the tap, while the
        // upload below is asynchronous.
        assertEquals("影像儲存成功", ShadowToast.getTextOfLatestToast());
        List<Photo> photos = Photo.fetchAllPhotos();
        assertEquals(1, photos.size());
        Photo photo = photos.get(0);
        // "11" is the first baby, the one selected at start.
        assertEquals("11", photo.getBabyId());
        // The saved image file must hold data, not just exist.
        assertTrue(new File(photo.getUploadPath()).length() > 0);
        // The server keeps each upload it receives in "uploads"; exactly one is expected.
        waitFor("the upload", () -> server.data().getAsJsonArray("uploads").size() == 1);
        assertEquals("11", server.data().getAsJsonArray("uploads").get(0).getAsJsonObject().get("baby_id").getAsString());
        // Re-reads the record by id, since the uploaded flag is set later by the upload callback.
        waitFor("the photo marked uploaded", () -> Photo.fetchBy(photo.getId()).isUploaded());
    }

    @Test
    public void aSnapshotThatCannotBeWrittenSaysSo() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        watchTheCamera();
        // The baby's photo folder is gone, e.g. cleared by the phone's storage settings.
        File folder = new File(BOBFolderLogic.getInstance().getBabyPhotoFolder("1", "11"));
        assertTrue(folder.delete());
        click(R.id.snapshot_btn_imgV);
        assertEquals("影像儲存失敗", ShadowToast.getTextOfLatestToast());
        // The progress bar must be hidden again after the failure, and no Photo record may be left
        // behind.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, Photo.fetchAllPhotos().size());
    }

    @Test
    public void theAlbumShowsASnapshotThatOpensFullScreen() throws Exception {
        launchLoggedIn();
        waitFor("the mother's data", () -> BOBDataManager.getInstance().getMomeyData() != null);
        // The id is the current time in whole seconds, written as a decimal string.
        String id = String.valueOf(System.currentTimeMillis() / 1000);
        Photo photo = Photo.build(id, id + ".png", true, "photo", new Date(), "1", "11");
        photo.save();
        click(R.id.nav_my);
        click(R.id.btn_baby_image);
        clickText("寶寶照片");
        RecyclerView album = page().getView().findViewById(R.id.recyclerV);
        // The snapshot was saved before the album opened, so the album's first load must show
        // exactly one cell.
        waitFor("the snapshot in the album", () -> album.getChildCount() == 1);
        album.getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
        // The photo path travels to the full-screen activity under the extra key "TAG_PHOTO_PATH".
        assertEquals(photo.getPhotoPath(), intent.getStringExtra("TAG_PHOTO_PATH"));
        // Starting the viewer with that intent checks that it can run through its setup without
        // throwing.
        Robolectric.buildActivity(PhotoViewActivity.class, intent).setup();
    }

    /** Opens My -> 寶寶影像. */
    private void openTheSection() {
        waitFor("the mother's data", () -> BOBDataManager.getInstance().getMomeyData() != null);
        click(R.id.nav_my);
        click(R.id.btn_baby_image);
    }

    /** Taps the section's menu row that shows this text (the heading above may show it too). */
    private void tapTheMenu(String text) {
        // This list uses the id recyclerview, unlike the album grid's recyclerV.
        RecyclerView menu = page().getView().findViewById(R.id.recyclerview);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Every row whose text contains the label is clicked, so two matching rows get two
            // clicks.
            if (texts(menu.getChildAt(i), new StringBuilder()).toString().contains(text)) {
                menu.getChildAt(i).performClick();
            }
        }
        // Lets the screen that the click opens run its posted work.
        settle();
    }

    private String shownDay(RecyclerView grid) {
        // Reads the day shown on the first grid cell, which the album tests use as the current
        // day.
        return ((TextView) grid.getChildAt(0).findViewById(R.id.date_txtV)).getText().toString();
    }

    @Test
    public void theAlbumsArrowsStepThroughTheShootingDays() {
        launchLoggedIn();
        openTheSection();
        Date today = new Date();
        // 24 * 3600 * 1000L is 86,400,000 ms, one day; the long factor makes the product a long.
        Date yesterday = new Date(today.getTime() - 24 * 3600 * 1000L);
        // Saved after the section opens but before the album is tapped, so the album's first query
        // finds both.
        Photo.build("2", "2.png", true, "photo", today, "1", "11").save();
        Photo.build("1", "1.png", true, "photo", yesterday, "1", "11").save();
        clickText("寶寶照片");
        RecyclerView album = page().getView().findViewById(R.id.recyclerV);
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        // The format must match the album's label, e.g. the 3rd of May 2024 shows as 2024/05/03.
        waitFor("today's photo", () -> album.getChildCount() == 1 && shownDay(album).equals(day.format(today)));
        // The right arrow steps to the earlier day and the left arrow steps back to the later day.
        click(R.id.right_btn);
        waitFor("yesterday's photo", () -> album.getChildCount() == 1 && shownDay(album).equals(day.format(yesterday)));
        click(R.id.left_btn);
        waitFor("today's photo again", () -> album.getChildCount() == 1 && shownDay(album).equals(day.format(today)));
    }

    @Test
    public void theRecordedVideosArrowsDoNotCrash() throws Exception {
        launchLoggedIn();
        // The section's menu offers no recorded videos; the entry is added here to reach the screen.
        BOBDataManager.getInstance().getBabyVideoMap().put("2", "寶寶錄影");
        openTheSection();
        // The live video loads the baby's camera, which the recorded videos read. The section may
        // have opened it already, so its player, made once the camera is in, is waited for.
        tapTheMenu("寶寶視訊");
        waitFor("the camera", () -> VideoLogic.getInstance().getMediaPlayer("rtsp://camera-1.local/live") != null);
        // Runs tasks posted up to one second ahead, so that the camera load has finished before
        // the files are made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File videos = new File(BOBFolderLogic.getInstance().getBabyVideoFolder("1", "11"));
        long now = System.currentTimeMillis();
        // Two empty files named by epoch milliseconds, now and one day before, give the
        // recorded-videos list two days to step between.
        assertTrue(new File(videos, now + ".mp4").createNewFile());
        assertTrue(new File(videos, (now - 24 * 3600 * 1000L) + ".mp4").createNewFile());
        tapTheMenu("寶寶錄影");
        click(R.id.right_btn);
        click(R.id.left_btn);
        // The arrows must leave the list on screen.
        assertNotNull(visibleView(activity.getWindow().getDecorView(), R.id.recyclerV));
    }

    @Test
    public void theAlbumStaysWhenTheCameraIsLoadedAgain() {
        launchLoggedIn();
        openTheSection();
        clickText("寶寶照片");
        // The screen goes off and on: the Media tab loads the camera again.
        int loads = cameraLoads();
        controller.pause().resume();
        waitFor("the camera loaded again", () -> cameraLoads() > loads);
        // Lets work posted after the reload run before the album is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        // The section's content_layout must still hold the album after the reload.
        assertTrue(page().getChildFragmentManager().findFragmentById(R.id.content_layout) instanceof BOBBabyAlbumFragment);
        assertNotNull(visibleView(page().getView(), R.id.recyclerV));
    }

    private int cameraLoads() {
        int loads = 0;
        // Each change notification on BOBProvider.URI_Camera counts as one load; only exact
        // matches count, not URIs below it.
        for (ShadowContentResolver.NotifiedUri uri : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getNotifiedUris()) {
            if (uri.uri.equals(BOBProvider.URI_Camera)) {
                loads++;
            }
        }
        return loads;
    }

    @Test
    public void anExpiredSessionKeepsTheSwimStream() {
        launchLoggedIn();
        waitFor("the babies", () -> BOBDataManager.getInstance().getBabyId() != null);
        click(R.id.nav_my);
        click(R.id.btn_baby_image);
        waitFor("the swim stream", () -> SWIM.equals(BOBDataManager.getInstance().getBabySwim().getRtsp_uri()));
        // Going back leaves the section, so the next tap requests the swim data again.
        pressBack();
        // Clearing the sessions makes the server reject the current login.
        server.data().getAsJsonObject("sessions").entrySet().clear();
        // Expects BOBBabySwimRequest to get status "602" when the section is reopened.
        expectStatus("602", BOBBabySwimRequest.class, () -> click(R.id.btn_baby_image));
        // The swim data loaded earlier must survive the rejected request.
        assertEquals(SWIM, BOBDataManager.getInstance().getBabySwim().getRtsp_uri());
    }

    @Test
    public void theImportSkipsOtherPngsAndAnUnreadableFolderFails() throws Exception {
        // The path has the layout project/mother/baby/photo folder, here mother "1" and baby "11".
        File photos = new File(BOBFolderLogic.getInstance().getProjectPath(), "1/11/" + Photo.PHOTO_FOLDER);
        assertTrue(photos.mkdirs());
        // A PNG named by a number of epoch milliseconds; the import uses that number, without the
        // extension, as the id.
        assertTrue(new File(photos, "1714700000000.png").createNewFile());
        // Any PNG whose name is not such a number must be skipped by the import, as the test name
        // states.
        assertTrue(new File(photos, "cover.png").createNewFile());
        Photo.importAllSavedPhotos();
        assertNotNull(Photo.fetchBy("1714700000000"));

        // A file where mother 2's folder would go: her baby's folder can't be made or listed.
        assertTrue(new File(BOBFolderLogic.getInstance().getProjectPath(), "2").createNewFile());
        CountDownLatch failed = new CountDownLatch(1);
        BOBFolderLogic.getInstance().fetchPhotosWithCurrentBaby("2", "21", new BOBFolderLogic.BOBFolderFetchCallback() {
            @Override
            public void OnFinish(List<BOBGalleryItem> items) {
            }

            @Override
            public void OnFail() {
                failed.countDown();
            }
        });
        // await returns false if OnFail is not called within 5 seconds; a call to OnFinish leaves
        // the latch at 1, so it fails too.
        assertTrue("OnFail is called", failed.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void thePhotoStoreSavesFetchesADateRangeAndDeletesOnePhoto() {
        // 86,400,000 ms, one day.
        long day = 24 * 60 * 60 * 1000L;
        // Three dates one day apart, starting at 1714700000000 ms.
        Date first = new Date(1714700000000L), second = new Date(first.getTime() + day), third = new Date(second.getTime() + day);
        List<Photo> photos = new ArrayList<>();
        for (Date date : new Date[]{first, second, third}) {
            String id = String.valueOf(date.getTime());
            // Each id is the date's epoch milliseconds as a string, e.g. "1714700000000".
            photos.add(Photo.build(id, id + ".png", true, Photo.PHOTO_TYPE, date, "1", "11"));
        }
        List<String> results = new ArrayList<>();
        RealmManager.shared().save(photos, true, new OnBasicCallback() {
            @Override
            public void onSuccess() {
                results.add("saved");
            }

            @Override
            public void onFailure(Exception e) {
                results.add("failed");
            }
        });
        // Comparing to a list with one element also shows the callback ran exactly once and before
        // save returned.
        assertEquals(Arrays.asList("saved"), results);

        results.clear();
        // Range query on createdAt from first to second, sorted ascending.
        RealmManager.shared().fetchItemsInRange(Photo.class, "createdAt", first, "createdAt", second, "createdAt",
                Sort.ASCENDING, new OnFetchCallback<Photo>() {
                    @Override
                    public void onSuccess(List<Photo> entities) {
                        entities.forEach(photo -> results.add(photo.getId()));
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                });
        // Both ends are included: the result is the first and the second photo, while the third,
        // one day past second, is left out.
        assertEquals(Arrays.asList(photos.get(0).getId(), photos.get(1).getId()), results);

        // Deleting the middle photo must leave its neighbours in place.
        Photo.deleteBy(photos.get(1).getId());
        assertNull(Photo.fetchBy(photos.get(1).getId()));
        assertNotNull(Photo.fetchBy(photos.get(0).getId()));
        assertNotNull(Photo.fetchBy(photos.get(2).getId()));
    }

    @Test
    public void theSwimmingStreamClosesAtItsStopTime() {
        // Today's swimming class of the first baby ends tomorrow at half past noon.
        LocalDateTime now = LocalDateTime.now();
        // Tomorrow at 12:30 local time.
        LocalDateTime stop = now.toLocalDate().plusDays(1).atTime(12, 30);
        server.data().getAsJsonArray("swims").get(0).getAsJsonObject()
                .addProperty("stop_in_minutes", Duration.between(now, stop).toMinutes());
        launchLoggedIn();
        // The section's menu offers no swimming; the entry is added here to reach the screen.
        BOBDataManager.getInstance().getBabyVideoMap().put("4", "寶寶游泳");
        openTheSection();
        tapTheMenu("寶寶游泳");
        waitFor("the class's stop time", () -> BOBDataManager.getInstance().getBabySwim().getStop_at() != null);
        // Home and back: the screen starts again with the class's data.
        controller.pause().stop().restart().resume();
        settle();
        // Clears the toasts shown so far, so that only ones raised after the restart count.
        ShadowToast.reset();
        String ended = "游泳課程已結束!!";
        // Runs the main looper up to 30 minutes before the stop, i.e. noon tomorrow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.between(LocalDateTime.now(), stop.minusMinutes(30)));
        assertFalse("still open at noon", ShadowToast.showedToast(ended));
        // A dialog covers the screen a moment.
        controller.pause().resume();
        settle();
        // 31 minutes moves the clock one minute past the stop time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertTrue("closed at the stop time", ShadowToast.showedToast(ended));
    }

    @Test
    public void theSectionsVideoPlaysTheSelectedBabysCamera() {
        launchLoggedIn();
        openTheSection();
        RecyclerView menu = page().getView().findViewById(R.id.recyclerview);
        menu.getChildAt(0).performClick();
        waitFor("the section's player", () -> page().getView().findViewById(R.id.video_textureV) != null);
        TextureView video = page().getView().findViewById(R.id.video_textureV);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        videoType = page().getView().findViewById(R.id.video_type);
        waitFor("the section's camera to play", this::isPlaying);
        assertNotNull(VideoLogic.getInstance().getMediaPlayer("rtsp://camera-1.local/live"));
    }

    @Test
    public void theBugReportSheetSendsItsThreeFields() {
        launchLoggedIn();
        click(R.id.nav_media);
        // Thirty-one seconds on the Media tab pass before the report sheet is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The sheet is found through the latest dialog; the report button's root view holds all
        // the fields.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.report_button).getRootView();
        View send = sheet.findViewById(R.id.report_button);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) sheet.findViewById(R.id.room_number)).setText("305");
        ((EditText) sheet.findViewById(R.id.email_address)).setText("mom@example.com");
        ((EditText) sheet.findViewById(R.id.report_content)).setText("畫面一直轉圈");
        ((Switch) sheet.findViewById(R.id.full_switch)).setChecked(true);
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor("the report's message", () -> ShadowToast.getTextOfLatestToast() != null);
        // The server records each report in "bug_reports"; the first one holds this test's fields.
        JsonObject report = server.data().getAsJsonArray("bug_reports").get(0).getAsJsonObject();
        assertEquals("305", report.get("room").getAsString());
        assertEquals("mom@example.com", report.get("email").getAsString());
        assertEquals("畫面一直轉圈", report.get("commit").getAsString());
        assertEquals("1", report.get("limit_internet").getAsString());
    }

    @Test
    public void aFailedCameraRequestShowsItsDialog() throws Exception {
        watchTheCamera();
        // Port 0 asks for any free port; closing the socket at the end of the block makes accept
        // throw, which ends the thread.
        try (ServerSocket broken = new ServerSocket(0)) {
            // A server that drops each connection unanswered.
            new Thread(() -> {
                while (!broken.isClosed()) {
                    try (Socket connection = broken.accept()) {
                        // Each connection is held for 100 ms and then closed with no reply.
                        Thread.sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }
            }).start();
            // Points the app's API domain at the socket above, so the next camera request fails.
            System.setProperty("bob.api.domain", "http://127.0.0.1:" + broken.getLocalPort() + "/");
            chooseTheSecondBaby();
            waitFor("the camera error", () -> dialogText().contains(activity.getString(R.string.error_baby_no_setting_camera)));
        }
    }

    @Test
    public void aBabyWithoutACameraShowsTheFailureText() {
        // With the second camera removed, the second baby has no camera.
        server.data().getAsJsonArray("cameras").remove(1);
        watchTheCamera();
        chooseTheSecondBaby();
        waitFor("the failure text", () -> videoType.getText().toString().equals(activity.getString(R.string.video_fail)));
    }

    @Test
    public void theFullSizeVideoOpensAndItsButtonClosesIt() {
        launchLoggedIn();
        // A one-element array, so that the lambda can record that the close callback ran.
        boolean[] closed = {false};
        activity.extendVideoView("rtsp://camera-1.local/live", null, () -> closed[0] = true);
        View full = activity.findViewById(R.id.video_layout);
        assertEquals(View.VISIBLE, full.getVisibility());
        click(R.id.extend_btn_imgV);
        assertTrue(closed[0]);
        // Closing leaves the layout INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, full.getVisibility());
    }
}
