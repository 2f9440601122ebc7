package li.com.bobsonclinic;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import clinicserver.ClinicServer;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.logic.BOBFolderLogic;
import li.com.bobsonclinic.provider.BusNotifyProvider;
import li.com.bobsonclinic.provider.event.RequestEvent;
import zk.android.networking.RequestError;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the API stand-in, started in-process for each test: the
 * app's address settings point at it, and the app's singletons start afresh as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    public static final String ACCOUNT = "A123456789";
    public static final String PASSWORD = "demo1234";

    protected ClinicServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private final List<RequestEvent> events = new CopyOnWriteArrayList<>();
    private final Object eventRecorder = new Object() {
        @Subscribe
        public void onRequestEvent(RequestEvent event) {
            events.add(event);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = ClinicServer.start(0);
        System.setProperty("bob.api.domain", server.getBaseURL());
        System.setProperty("bob.store.url", server.getBaseURL());
        freshProcess();
        BusNotifyProvider.getInstance().register(eventRecorder);
    }

    @After
    public void stopApp() {
        BusNotifyProvider.getInstance().unregister(eventRecorder);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Starts the launcher activity, as tapping the app's icon does. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        finishBackgroundTasks();
        settle();
        return activity;
    }

    /** Waits for the background tasks started so far, such as the update check, to end. */
    protected static void finishBackgroundTasks() {
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        try {
            queued.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("the background tasks did not end", e);
        }
    }

    /** Starts the app and logs in with the demo account through the login page. */
    protected MainActivity launchLoggedIn() {
        launch();
        type(R.id.name_id, ACCOUNT);
        type(R.id.password, PASSWORD);
        click(R.id.submit);
        waitFor("the login page to close", () -> activity.findViewById(R.id.submit) == null);
        return activity;
    }

    /** Closes the app and starts it again; what it stored stays, as on a phone. */
    protected MainActivity relaunch() {
        controller.pause().stop().destroy();
        return launch();
    }

    /** Presses the phone's back key. */
    protected void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The content page shown over the tabs, or null. */
    protected Fragment page() {
        return activity.getSupportFragmentManager().findFragmentByTag(MainActivity.ADD_CONTENT_TAG);
    }

    /** The texts that the content page shows. */
    protected String pageText() {
        Fragment page = page();
        return page == null || page.getView() == null ? "" : texts(page.getView(), new StringBuilder()).toString();
    }

    /** Taps the row or button that shows this text, as a user does. */
    protected void clickText(String text) {
        View view = visibleView(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            fail("nothing to tap shows " + text);
        }
        view.performClick();
        settle();
    }

    protected void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the visible view with this id, as a tap does. */
    protected void click(int id) {
        View view = visibleView(activity.getWindow().getDecorView(), id);
        if (view == null) {
            fail("no visible view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        settle();
    }

    protected static View visibleView(View root, int id) {
        return visibleView(root, v -> v.getId() == id);
    }

    /** The topmost visible view under root that matches, or null. */
    protected static View visibleView(View root, Predicate<View> match) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = visibleView(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts that the activity's window shows, in layout order, joined by " | ". A page open in
     * content_layout covers the tabs under it.
     */
    protected String screenText() {
        ViewGroup pages = activity.findViewById(R.id.content_layout);
        View covered = pages.getChildCount() > 0 ? activity.findViewById(R.id.tab_layout) : null;
        return texts(activity.getWindow().getDecorView(), new StringBuilder(), covered).toString();
    }

    /** The texts of the dialogs that are showing. */
    protected static String dialogText() {
        StringBuilder sb = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts(dialog.getWindow().getDecorView(), sb);
            }
        }
        return sb.toString();
    }

    protected static StringBuilder texts(View view, StringBuilder sb) {
        return texts(view, sb, null);
    }

    private static StringBuilder texts(View view, StringBuilder sb, View covered) {
        if (view.getVisibility() != View.VISIBLE || view == covered) {
            return sb;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                sb.append(shown).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb, covered);
            }
        }
        return sb;
    }

    /**
     * Waits for the result (success or failure) of the next request of this class that the app
     * sends from now on, and checks that it is the server's status as an error.
     */
    protected void expectStatus(String status, Class<?> requestClass, Runnable send) {
        events.clear();
        send.run();
        RequestEvent[] result = new RequestEvent[1];
        waitFor(requestClass.getSimpleName() + "'s result", () -> {
            for (RequestEvent event : events) {
                if (event.getRequestClass() == requestClass && (event.getRequestEvent() == RequestEvent.Event.SUCCEED
                        || event.getRequestEvent() == RequestEvent.Event.ERROR)) {
                    result[0] = event;
                    return true;
                }
            }
            return false;
        });
        Object data = result[0].getData();
        assertTrue("status " + status + " expected, got " + result[0], result[0].getRequestEvent() == RequestEvent.Event.SUCCEED
                && data instanceof RequestError && status.equals(((RequestError) data).getErrorCode()));
    }

    /** Runs the main looper while the app's requests come and go, for a short while. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            idle();
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
        }
        settle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Robolectric keeps the app's classes, and so their static singletons, from one test to the
     * next; a real process starts without them. The singletons are cleared (the folder logic,
     * built eagerly, is built again for this test's storage).
     */
    private static void freshProcess() throws Exception {
        String[] classes = {"manager.BOBDataManager", "manager.BOBSystemManager", "manager.RealmManager",
                "logic.BOBPreferenceLogic", "logic.CommunicationLogic", "logic.VideoLogic",
                "logic.BOBPushRegisterLogic", "util.Picasso", "util.DateHelper"};
        for (String name : classes) {
            for (Field field : Class.forName("li.com.bobsonclinic." + name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == HashMap.class ? new HashMap<>() : null);
                }
            }
        }
        Constructor<BOBFolderLogic> folders = BOBFolderLogic.class.getDeclaredConstructor();
        folders.setAccessible(true);
        Field instance = BOBFolderLogic.class.getDeclaredField("mMgr");
        instance.setAccessible(true);
        instance.set(null, folders.newInstance());
    }
}
