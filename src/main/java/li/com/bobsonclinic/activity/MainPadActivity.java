/*
 * Hosts a tablet screen with two fragment slots: main_layout holds a login page or a home page,
 * and content_layout holds section fragments that share the tag ADD_CONTENT_TAG. Each post method
 * starts a server request through CommunicationLogic and keeps the returned request id in a field.
 * onRequestStatusChanged receives results from the Otto bus, matches the id against those fields
 * and queues a message code on mHandler. handleMessage then hands the data to whichever fragment
 * is showing and calls tokenFailProcess, which sends the user back to the login page on error code
 * "602". The activity also runs a full-screen VLC video overlay on a TextureView, switches
 * system-bar modes, chooses a landscape side from the orientation sensor, and hides or shows its
 * header and footer on local broadcasts.
 */
package li.com.bobsonclinic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.squareup.otto.Subscribe;

import java.util.List;

import li.com.bobsonclinic.OnFragmentAction;
import li.com.bobsonclinic.R;
import li.com.bobsonclinic.chromecast.PresentationVideoService;
import li.com.bobsonclinic.data.BOBActivity;
import li.com.bobsonclinic.data.BOBBabySwim;
import li.com.bobsonclinic.data.BOBMomData;
import li.com.bobsonclinic.data.BOBVas;
import li.com.bobsonclinic.data.realm.Photo;
import li.com.bobsonclinic.data.server.BOBBabyBreathResponse;
import li.com.bobsonclinic.data.server.BOBBabyJaundiceResponse;
import li.com.bobsonclinic.data.server.BOBBabyMilkResponse;
import li.com.bobsonclinic.data.server.BOBBabyPulseResponse;
import li.com.bobsonclinic.data.server.BOBBabyTemperatureResponse;
import li.com.bobsonclinic.data.server.BOBBabyWeightResponse;
import li.com.bobsonclinic.data.server.BOBLogin;
import li.com.bobsonclinic.data.server.BOBMomBreathResponse;
import li.com.bobsonclinic.data.server.BOBMomPressureResponse;
import li.com.bobsonclinic.data.server.BOBMomPulseResponse;
import li.com.bobsonclinic.data.server.BOBMomTemperatureResponse;
import li.com.bobsonclinic.data.server.BOBMomWeightResponse;
import li.com.bobsonclinic.data.server.base.BOBRequestListener;
import li.com.bobsonclinic.fragment.BOBAboutUsFragment;
import li.com.bobsonclinic.fragment.BOBAddServiceDetailFragment;
import li.com.bobsonclinic.fragment.BOBAddServiceFragment;
import li.com.bobsonclinic.fragment.BOBBabyVideoFragment;
import li.com.bobsonclinic.fragment.BOBConsumerFragment;
import li.com.bobsonclinic.fragment.BOBEduInfoFragment;
import li.com.bobsonclinic.fragment.BOBHomePageFragment;
import li.com.bobsonclinic.fragment.BOBLoginFragment;
import li.com.bobsonclinic.fragment.BOBMomDialyFragment;
import li.com.bobsonclinic.fragment.BOBMonthClassDetailFragment;
import li.com.bobsonclinic.fragment.BOBMonthClassFragment;
import li.com.bobsonclinic.fragment.BOBMyBabyFragment;
import li.com.bobsonclinic.fragment.dialog.base.BaseDialogFragment;
import li.com.bobsonclinic.fragment.dialog.base.DialogPickerDialogListener;
import li.com.bobsonclinic.logic.BOBDialogLogic;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.logic.CommunicationLogic;
import li.com.bobsonclinic.logic.VideoLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.manager.BOBSystemManager;
import li.com.bobsonclinic.provider.BusNotifyProvider;
import li.com.bobsonclinic.provider.event.RequestEvent;
import li.com.bobsonclinic.util.SimpleOrientationListener;
import li.com.bobsonclinic.util.VersionChecker;
import li.com.bobsonclinic.viewer.CustomAlertDialogBuilder;

import org.videolan.libvlc.interfaces.IVLCVout;

import zk.android.networking.RequestError;

/**
 * Acts as the OnFragmentAction host for its fragments, which navigate through the go* methods and
 * fetch data through the post* methods. It is also the click listener for the logout,
 * change-password and video-close buttons. Every request result passes through
 * onRequestStatusChanged and mHandler before it reaches a view.
 */
public class MainPadActivity extends AppCompatActivity implements OnFragmentAction, View.OnClickListener {
    /**
     * Local broadcast actions. localReceiver hides the title and bottom bars on
     * LAYOUT_DID_EXPAND_TAG and shows them again on LAYOUT_DID_COLLAPSE_TAG.
     */
    public static final String LAYOUT_DID_COLLAPSE_TAG = "LAYOUT_DID_COLLAPSE_TAG";
    public static final String LAYOUT_DID_EXPAND_TAG = "LAYOUT_DID_EXPAND_TAG";
    protected final static String INTENT_EXTRA_CAST_DEVICE = "CastDevice";
    /**
     * Tag given by addFragment to every fragment placed in content_layout. When several are
     * stacked, a lookup by this tag is how the handler and the go* guards find the current
     * section.
     */
    final public static String ADD_CONTENT_TAG = "add_content_frame";
    /**
     * Message codes for mHandler. onRequestStatusChanged picks one per matched request id. A code
     * that has no case in handleMessage passes through the switch and does nothing.
     */
    final public static int HANDLER_MESSAGE_LOGIN_SUCCESS = 0;
    final public static int HANDLER_MESSAGE_ABOUTUS_SUCCESS = 1;
    final public static int HANDLER_MESSAGE_EDUCATIONID_SUCCESS = 2;
    final public static int HANDLER_MESSAGE_MOM_DATA_SUCCESS = 3;
    final public static int HANDLER_MESSAGE_MOM_BREATH_SUCCESS = 4;
    final public static int HANDLER_MESSAGE_MOM_EXAM_SUCCESS = 5;
    final public static int HANDLER_MESSAGE_MOM_TEMPERATURE_SUCCESS = 6;
    final public static int HANDLER_MESSAGE_MOM_WEIGHT_SUCCESS = 7;
    final public static int HANDLER_MESSAGE_MOM_Pulse_SUCCESS = 8;
    final public static int HANDLER_MESSAGE_MOM_Pressure_SUCCESS = 9;
    final public static int HANDLER_MESSAGE_BABY_DATA_SUCCESS = 10;
    final public static int HANDLER_MESSAGE_BABY_BREATH_SUCCESS = 11;
    final public static int HANDLER_MESSAGE_BABY_CARMERA_DATA_SUCCESS = 12;
    final public static int HANDLER_MESSAGE_BABY_EXAM_DATA_SUCCESS = 13;
    final public static int HANDLER_MESSAGE_BABY_JAUNDICE_SUCCESS = 14;
    final public static int HANDLER_MESSAGE_BABY_MILK_SUCCESS = 15;
    final public static int HANDLER_MESSAGE_BABY_PULSE_SUCCESS = 16;
    final public static int HANDLER_MESSAGE_BABY_SWIM_SUCCESS = 17;
    final public static int HANDLER_MESSAGE_BABY_TEMPERATUREID_SUCCESS = 18;
    final public static int HANDLER_MESSAGE_BABY_WEIGHT_SUCCESS = 19;
    final public static int HANDLER_MESSAGE_MOM_EXAM_TEM_PUL_SUCCESS = 20;
    final public static int HANDLER_MESSAGE_COMSUMER_LIST_SUCCESS = 21;
    final public static int HANDLER_MESSAGE_VAS_LIST_SUCCESS = 22;
    final public static int HANDLER_MESSAGE_VAS_SUCCESS = 23;
    final public static int HANDLER_MESSAGE_MONTH_LIST_SUCCESS = 24;
    final public static int HANDLER_MESSAGE_VAS_CHECK_SUCCESS = 25;
    final public static int HANDLER_MESSAGE_VAS_UNCHECK_SUCCESS = 26;
    final public static int HANDLER_MESSAGE_ACTIVITY_CHECK_SUCCESS = 27;
    final public static int HANDLER_MESSAGE_ACTIVITY_UNCHECK_SUCCESS = 28;
    final public static int HANDLER_MESSAGE_ACTIVITY_SUCCESS = 29;
    final public static int HANDLER_MESSAGE_CONSUMER_SUCCESS = 30;
    final public static int HANDLER_MESSAGE_TODAY_SCHEDULE_SUCCESS = 31;
    final public static int HANDLER_MESSAGE_MESSAGE_SUCCESS = 32;
    final public static int HANDLER_MESSAGE_MONTH_LIST_BY_M_SUCCESS = 33;
    final public static int HANDLER_MESSAGE_EXPLAIN_SUCCESS = 34;
    /**
     * Home page fragment that goes into main_layout. goHomePage replaces it with a new instance
     * each time it re-adds the home page.
     */
    private Fragment mHomeFragment;
    /**
     * Fragment most recently passed to addFragment. addFragment also briefly holds the current
     * tagged fragment here while it compares class names.
     */
    protected Fragment mAddContent;
    protected SimpleOrientationListener mOrientationListener;
    /**
     * Message dialog from showDialog. It is set back to null on dismiss, so a non-null value that
     * is showing means a message is on screen.
     */
    Dialog mShowDialog;
    /**
     * Loading dialog, built on the first showLoading call and reused after that.
     */
    Dialog mShowLoading;
    RelativeLayout titleLayout;
    LinearLayout bottomLayout;
    /**
     * Reset-password dialog from popupResetPassword. That method closes it if it is visible and
     * builds a new one otherwise.
     */
    private BaseDialogFragment dialog;
    private TextureView videoView;
    private VideoListener mVideoListener;
    private RelativeLayout video_layout;
    private PresentationVideoService mService;
    private ImageView extend_btn;
    /**
     * Request ids returned by CommunicationLogic, one field per request kind. Each post method
     * overwrites its field, so only the most recent request of each kind is recognised. A field
     * stays 0 until its first request is sent.
     */
    private long mLoginId;
    private long mMomDataId;
    private long mBabyDataId;
    private long mMomBreathId;
    private long mMomExamDataId;
    private long mMomTemperatureId;
    private long mMomWeightId;
    private long mMomPulseId;
    private long mMomPressureId;
    private long mBabyExamDataId;
    private long mBabyCarmeraDataId;
    private long mAboutUsId;
    private long mEducationId;
    private long mBabyBreathId;
    private long mBabyWeightId;
    private long mBabyTemperatureId;
    private long mBabySwimId;
    private long mBabyPulseId;
    private long mBabyMilkId;
    private long mBabyJaundiceIndexId;
    private long mMomExamTemPulId;
    private long mVasListId;
    private long mVasId;
    private long mMonthActivityId;
    private long mVasCheckId;
    private long mVasUnCheckId;
    private long mActivityCheckId;
    private long mActivityUnCheckId;
    private long mActivityId;
    private long mConsumerListId;
    private long mTodayScheduleId;
    private long mMessageId;
    /**
     * Only the first seven of the fourteen explain requests keep their ids here. The other seven
     * are not stored.
     */
    private long mExplainId1, mExplainId2, mExplainId3, mExplainId4, mExplainId5, mExplainId6, mExplainId7;
    private long mMonthActivityByMId;
    private MediaRouter mediaRouter;
    private MediaRouteSelector mediaRouteSelector;

    /**
     * Tap state of the video view, starting true. A tap flips it: true hides the status and
     * navigation bars (hideSystemUI), false keeps the navigation bar hidden and shows the action
     * bar (showActionSystemUI).
     */
    private boolean open = true;
    /**
     * VLC video output for the video now in the overlay. extendVideoView and videoReload replace
     * it, and the surface callbacks attach it to mSurface.
     */
    private IVLCVout vOut;
    /**
     * Path of the last video opened by extendVideoView. videoReload uses it to fetch a fresh
     * output for the same video.
     */
    private String videopath;
    /**
     * Surface of videoView, set once the TextureView reports it is available. Video can only be
     * attached after this is non-null.
     */
    private SurfaceTexture mSurface;
    TextView momName, inDate, outDate;
    private InputMethodManager inputMethodManager = null;
    /**
     * Created while the activity is constructed, so its work runs on the main thread. It carries
     * the password toast and the delayed keyboard hide.
     */
    private Handler handler = new Handler();

    /**
     * Main-thread handler built in initHandler. It turns message codes from onRequestStatusChanged
     * into fragment updates.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pad);
        // The network check's return value is ignored here; the call is made only for whatever it
        // does on its own.
        BOBSystemManager.getInstance().checkNetWorkState(getActivity());
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter or one that is turned off both lead to the system's enable-Bluetooth
        // request, started with request code 0.
        if (mAdapter == null || !mAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 0);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Registers this activity on the Otto bus so that onRequestStatusChanged receives request
        // events. onDestroy unregisters it.
        BusNotifyProvider.getInstance().register(this);
        initHandler();
        // Prepares the shared data manager before any fragment or request reads from it.
        BOBDataManager.getInstance().setData();
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.title_modified_password).setOnClickListener(this);

        momName = (TextView) findViewById(R.id.mom_name);
        inDate = (TextView) findViewById(R.id.in_date);
        outDate = (TextView) findViewById(R.id.out_date);

        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        // Consumes every touch on the video overlay, so views underneath do not react while a
        // video is shown.
        video_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        videoView = (TextureView) findViewById(R.id.video_textureV);
        extend_btn = (ImageView) findViewById(R.id.extend_btn_imgV);
        extend_btn.setOnClickListener(this);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mHomeFragment = new BOBHomePageFragment();
        // A user who is not logged in gets the login fragment. A logged-in user gets the data
        // requests and the home page. Both are added to the back stack, so a later inclusive pop
        // removes them as well.
        if (!BOBSystemManager.getInstance().isLogin()) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_layout, new BOBLoginFragment()).addToBackStack(null).commitAllowingStateLoss();
        } else {
            getAllData();
            getSupportFragmentManager().beginTransaction().add(R.id.main_layout, mHomeFragment).addToBackStack(null).commitAllowingStateLoss();
        }
        // The overlay stays hidden until extendVideoView makes it visible.
        video_layout.setVisibility(View.INVISIBLE);
        // Must run before the TextureView's surface becomes available; otherwise mSurface would
        // never be set.
        initVideo();
        findViewById(R.id.main_layout).setBottom(getNavigationHeight());
        // Translucent navigation lets content draw under the navigation bar. The posted padding
        // below adds back the bar's height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Tapping the video switches between fully immersive mode and immersive navigation with
        // the action bar visible. With open starting true, the first tap shows the action bar.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open = !open;
                if (open) {
                    hideSystemUI();
                } else {
                    showActionSystemUI();
                }
            }
        });
        getSupportActionBar().hide();
        setupMediaRouter();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Posted, so the padding is applied after the root view is attached and laid out rather
        // than during onCreate.
        findViewById(R.id.root_main_layout).post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.root_main_layout).setPadding(0, 0, 0, getNavigationHeight());
            }
        });
        initOrientationListener();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Starts the background version check. The update dialog appears only if the store reports
        // a higher version.
        checkVersion(true);
    }

    @Override
    public void onResume() {
        // The local receiver is registered only while the activity is resumed. Expand and collapse
        // broadcasts sent while it is paused are lost.
        super.onResume();
        setupReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery before the activity goes away. The orientation listener is then
        // disabled so sensor callbacks stop calling setRequestedOrientation.
        BusNotifyProvider.getInstance().unregister(this);
        try {
            if (mOrientationListener != null) {
                mOrientationListener.disable();
                mOrientationListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the installed versionName as a whole number and compares it with the latest one that
     * VersionChecker reports. isForce must be true for the dialog to be shown at all.
     */
    private void checkVersion(final boolean isForce) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            // The version name must be a plain integer such as "12". A name like "1.2" throws
            // NumberFormatException, which the outer catch logs, and no check is started.
            final int currentVersionNumber = Integer.valueOf(info.versionName);
            // The checker reads the latest version in the background, and the versions are
            // compared on the main thread when it ends, if the activity still exists.
            VersionChecker versionChecker = new VersionChecker() {
                @Override
                protected void onPostExecute(String latestVersionName) {
                    try {
                        // For example, installed "12" and reported "13" give 13 > 12, so the
                        // update dialog opens. A reported "12" or a non-numeric answer does
                        // nothing.
                        int latestVersionNumber = Integer.valueOf(latestVersionName);
                        if (latestVersionNumber > currentVersionNumber && isForce && !isDestroyed()) {
                            showUpdateDialog();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
            versionChecker.execute();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled by back or by tapping outside. Its only button opens the
     * store page.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string
                .new_version_update_title));
        builder.setMessage(getString(R.string
                .new_version_update_message));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string
                .go_to_update), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoGooglaPlayUpdate();
            }
        });
        builder.create().show();
    }

    /**
     * Tries the store app's market: URI first. If no app can handle it, startActivity throws
     * ActivityNotFoundException and the web page for the same package is opened instead.
     */
    private void gotoGooglaPlayUpdate() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Requests the data shown right after login: mom data, the baby list, notifications and
     * today's schedule. Each result comes back through onRequestStatusChanged under its stored id.
     */
    private void getAllData() {
        mMomDataId = CommunicationLogic.getInstance().postMomData(BOBSystemManager.getInstance().getUserToken());
        postBabyData();
        postMessage();
        postTodaySchedule();
    }

    /**
     * Fills the header fields from the mom record. It runs only from the mom-data case of
     * handleMessage, with the object that has just been received.
     */
    private void updateMomData(BOBMomData momData) {
        momName.setText(momData.getName());
        inDate.setText(momData.getCheck_in_date());
        outDate.setText(momData.getCheck_out_date());
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it. initHandler
        // runs in onCreate on the main thread, so handleMessage can touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Both slots are looked up for each message. A result goes to whatever fragment is
                // showing when it arrives, and if the user has moved to another section, the chart
                // or list update is skipped.
                Fragment addContent = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
                Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.main_layout);
                super.handleMessage(msg);
                switch (msg.what) {
                    // msg.obj is either a RequestError or the success payload. Casts are used as
                    // type checks, and a ClassCastException just means the object is of the other
                    // type.
                    case HANDLER_MESSAGE_LOGIN_SUCCESS:
                        dismissLoading();
                        try {
                            RequestError error = (RequestError) msg.obj;
                            // Code "601" shows the fail_601 text and "602" shows the server's own
                            // message. break leaves the switch, so the user stays on the login
                            // page.
                            if (error != null && error.getErrorCode() != null && error.getErrorCode().equals("601")) {
                                showDialog(getString(R.string.fail_601), true);
                                break;
                            } else if (error != null && error.getErrorCode() != null && error.getErrorCode().equals("602")) {
                                showDialog(error.getErrorMsg(), true);
                                break;
                            }
                        } catch (ClassCastException e) {
                        }
                        try {
                            // A null msg.obj passes this cast, so it is handled as a successful
                            // login: the data is requested and the home page opens. A RequestError
                            // with any other code fails the cast, and nothing happens.
                            BOBLogin data = (BOBLogin) msg.obj;
                            getAllData();
                            goHomePage();
                        } catch (ClassCastException e) {
                        }
                        break;
                    case HANDLER_MESSAGE_MOM_DATA_SUCCESS:
                        try {
                            // On success the mom record is stored in the data manager, the header
                            // is filled, not-yet-uploaded photos are handled, and the home page
                            // reloads if it is in main_layout.
                            BOBMomData data = (BOBMomData) msg.obj;
                            BOBDataManager.getInstance().setMomeyData(data);
                            updateMomData(data);
                            Photo.handleNotUploadedPhotos();
                            if (contentFragment instanceof BOBHomePageFragment) {
                                ((BOBHomePageFragment) contentFragment).setData();
                            }
                        } catch (ClassCastException e) {
                        }
                        // Runs after the success path in every data case. With a success payload,
                        // the RequestError cast in tokenFailProcess fails silently, so only an
                        // error object can trigger a return to login.
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MOM_BREATH_SUCCESS:
                        try {
                            BOBMomBreathResponse breath = (BOBMomBreathResponse) msg.obj;
                            // Chart data goes only to the mom diary fragment, and only while it is
                            // the current section. Each chart type uses its own response class.
                            if (addContent instanceof BOBMomDialyFragment) {
                                ((BOBMomDialyFragment) addContent).setChartData(breath);
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MOM_EXAM_SUCCESS:
                        try {
                            // The list is cast only as a type check. refreshExamData is called
                            // without it, so the fragment reloads on its own.
                            List data = (List) msg.obj;
                            if (addContent instanceof BOBMomDialyFragment) {
                                ((BOBMomDialyFragment) addContent).refreshExamData();
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MOM_TEMPERATURE_SUCCESS:
                        try {
                            BOBMomTemperatureResponse temperature = (BOBMomTemperatureResponse) msg.obj;
                            if (addContent instanceof BOBMomDialyFragment) {
                                ((BOBMomDialyFragment) addContent).setChartData(temperature);
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MOM_EXAM_TEM_PUL_SUCCESS:
                        try {
                            List temPul = (List) msg.obj;
                            if (addContent instanceof BOBMomDialyFragment) {
                                ((BOBMomDialyFragment) addContent).refreshTemPulPreData();
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MOM_WEIGHT_SUCCESS:
                        try {
                            BOBMomWeightResponse weight = (BOBMomWeightResponse) msg.obj;
                            if (addContent instanceof BOBMomDialyFragment) {
                                ((BOBMomDialyFragment) addContent).setChartData(weight);
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MOM_Pulse_SUCCESS:
                        try {
                            BOBMomPulseResponse pulse = (BOBMomPulseResponse) msg.obj;
                            if (addContent instanceof BOBMomDialyFragment) {
                                ((BOBMomDialyFragment) addContent).setChartData(pulse);
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MOM_Pressure_SUCCESS:
                        try {
                            BOBMomPressureResponse pressure = (BOBMomPressureResponse) msg.obj;
                            if (addContent instanceof BOBMomDialyFragment) {
                                ((BOBMomDialyFragment) addContent).setChartData(pressure);
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_DATA_SUCCESS:
                        // No type check is made here: the home page's baby pager reloads for any
                        // result, including an error object, and then the token check runs.
                        if (contentFragment instanceof BOBHomePageFragment) {
                            ((BOBHomePageFragment) contentFragment).setBabyPager();
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_BREATH_SUCCESS:
                        try {
                            BOBBabyBreathResponse breath = (BOBBabyBreathResponse) msg.obj;
                            if (addContent instanceof BOBMyBabyFragment) {
                                ((BOBMyBabyFragment) addContent).setChartData(breath);
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    // Camera data updates no view here; only the token check is applied.
                    case HANDLER_MESSAGE_BABY_CARMERA_DATA_SUCCESS:
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_EXAM_DATA_SUCCESS:
                        try {
                            List exam = (List) msg.obj;
                            if (addContent instanceof BOBMyBabyFragment) {
                                ((BOBMyBabyFragment) addContent).refreshExamData();
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_JAUNDICE_SUCCESS:
                        try {
                            BOBBabyJaundiceResponse jaundice = (BOBBabyJaundiceResponse) msg.obj;
                            if (addContent instanceof BOBMyBabyFragment) {
                                ((BOBMyBabyFragment) addContent).setChartData(jaundice);
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_MILK_SUCCESS:
                        try {
                            BOBBabyMilkResponse milk = (BOBBabyMilkResponse) msg.obj;
                            if (addContent instanceof BOBMyBabyFragment) {
                                ((BOBMyBabyFragment) addContent).setChartData(milk);
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_PULSE_SUCCESS:
                        try {
                            BOBBabyPulseResponse pulse = (BOBBabyPulseResponse) msg.obj;
                            if (addContent instanceof BOBMyBabyFragment) {
                                ((BOBMyBabyFragment) addContent).setChartData(pulse);
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_SWIM_SUCCESS:
                        try {
                            BOBBabySwim swim = (BOBBabySwim) msg.obj;
                            if (addContent instanceof BOBBabyVideoFragment) {
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_TEMPERATUREID_SUCCESS:
                        try {
                            BOBBabyTemperatureResponse temperature = (BOBBabyTemperatureResponse) msg.obj;
                            if (addContent instanceof BOBMyBabyFragment) {
                                ((BOBMyBabyFragment) addContent).setChartData(temperature);
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_WEIGHT_SUCCESS:
                        try {
                            BOBBabyWeightResponse weight = (BOBBabyWeightResponse) msg.obj;
                            if (addContent instanceof BOBMyBabyFragment) {
                                ((BOBMyBabyFragment) addContent).setChartData(weight);
                            }
                        } catch (ClassCastException e) {
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_VAS_LIST_SUCCESS:
                        // The service-list, service, month-list, check/uncheck and activity cases
                        // below do not call tokenFailProcess (the two activity check cases are the
                        // exception). A "602" answer to one of them does not return the user to
                        // login.
                        if (addContent instanceof BOBAddServiceFragment) {
                            try {
                                List vases = (List) msg.obj;
                                ((BOBAddServiceFragment) addContent).loadInfo();
                            } catch (ClassCastException e) {
                            }
                        }
                        break;
                    case HANDLER_MESSAGE_VAS_SUCCESS:
                        // Detail data is shown only when the service detail fragment is the newest
                        // tagged fragment, which it is after goAddServiceDetail stacks it on the
                        // list.
                        if (addContent instanceof BOBAddServiceDetailFragment) {
                            try {
                                BOBVas vas = (BOBVas) msg.obj;
                                ((BOBAddServiceDetailFragment) addContent).setData(vas);
                            } catch (ClassCastException e) {
                            }
                        }
                        break;
                    case HANDLER_MESSAGE_MONTH_LIST_SUCCESS:
                        if (addContent instanceof BOBMonthClassFragment) {
                            try {
                                List activities = (List) msg.obj;
                                ((BOBMonthClassFragment) addContent).loadInfo();
                            } catch (ClassCastException e) {
                            }
                        }
                        break;
                    case HANDLER_MESSAGE_MONTH_LIST_BY_M_SUCCESS:
                        if (addContent instanceof BOBMonthClassFragment) {
                            ((BOBMonthClassFragment) addContent).loadInfo();
                        }
                        break;
                    case HANDLER_MESSAGE_VAS_CHECK_SUCCESS:
                        // The checked state is set without looking at msg.obj, so any result for
                        // the check request marks the service as checked.
                        if (addContent instanceof BOBAddServiceDetailFragment) {
                            ((BOBAddServiceDetailFragment) addContent).setCheck(true);
                        }
                        break;
                    case HANDLER_MESSAGE_VAS_UNCHECK_SUCCESS:
                        if (addContent instanceof BOBAddServiceDetailFragment) {
                            ((BOBAddServiceDetailFragment) addContent).setCheck(false);
                        }
                        break;
                    case HANDLER_MESSAGE_ACTIVITY_CHECK_SUCCESS:
                        // Same as the service check, but for month-class detail. These two cases
                        // do run the token check afterwards.
                        if (addContent instanceof BOBMonthClassDetailFragment) {
                            ((BOBMonthClassDetailFragment) addContent).setCheck(true);
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_ACTIVITY_UNCHECK_SUCCESS:
                        if (addContent instanceof BOBMonthClassDetailFragment) {
                            ((BOBMonthClassDetailFragment) addContent).setCheck(false);
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_ACTIVITY_SUCCESS:
                        if (addContent instanceof BOBMonthClassDetailFragment) {
                            try {
                                BOBActivity activity = (BOBActivity) msg.obj;
                                ((BOBMonthClassDetailFragment) addContent).setData(activity);
                            } catch (ClassCastException e) {
                            }
                        }
                        break;
                    case HANDLER_MESSAGE_CONSUMER_SUCCESS:
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_TODAY_SCHEDULE_SUCCESS:
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MESSAGE_SUCCESS:
                        tokenFailProcess(msg.obj);
                        break;
                }

            }


        };

    }

    /**
     * Can be called repeatedly. Each call only brings the same dialog forward.
     */
    public void showLoading() {
        // A loading dialog that exists is reused instead of being rebuilt; show() does nothing to
        // one that is already showing.
        if (mShowLoading != null) {
            mShowLoading.show();
        } else {
            // Not cancelable, so only dismissLoading closes it. The login case of handleMessage is
            // the one shown place that calls dismissLoading.
            mShowLoading = new CustomAlertDialogBuilder(getActivity(), R.style.customAlertDialog, "讀取中", true);
            mShowLoading.setCancelable(false);
            mShowLoading.show();
        }
    }

    /**
     * Does nothing if the dialog was never built or is already hidden, so it can be called at any
     * time.
     */
    public void dismissLoading() {
        if (mShowLoading != null && mShowLoading.isShowing()) {
            mShowLoading.dismiss();
        }
    }

    /**
     * Opens the about-us section unless it is already the current one. It starts the intro request
     * first and then adds the fragment.
     */
    public void goAboutUs() {
        if (getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG) instanceof BOBAboutUsFragment) {

            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // With POP_BACK_STACK_INCLUSIVE and a null name, popBackStack pops
            // every entry. That includes the home or login page in main_layout, because those were
            // also added to the back stack.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // popBackStack only queues the pop. addFragment then queues the add and runs
        // executePendingTransactions, which carries out the pop before the add.
        postAboutUSIntroList();
        addFragment(new BOBAboutUsFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same navigation pattern as goAboutUs, but no request is started here.
     */
    public void goMomeyDialy() {
        if (getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG) instanceof BOBMomDialyFragment) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        addFragment(new BOBMomDialyFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Before the video section opens, requests camera data for the current baby, only if the
     * network check passes.
     */
    public void goBabyImage() {
        if (getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG) instanceof BOBBabyVideoFragment) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        postBabyCarmeraData();
        addFragment(new BOBBabyVideoFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * No request is started here. The baby chart requests come from the post* methods that the
     * fragment calls.
     */
    public void goMyBaby() {
        if (getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG) instanceof BOBMyBabyFragment) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        addFragment(new BOBMyBabyFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    public void goTeachInfo() {
        if (getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG) instanceof BOBEduInfoFragment) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        postEducationIntroList();
        addFragment(new BOBEduInfoFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Opens the month-class list and requests the full month activity list.
     */
    public void goMonthClasses() {
        if (getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG) instanceof BOBMonthClassFragment) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        postMonthActivity();
        addFragment(new BOBMonthClassFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The class id goes only into the fragment's arguments. The request sent here is still the
     * unfiltered postMonthActivity, not postMonthActivity(motherClassId).
     */
    public void goMonthClasses(String motherClassId) {
        if (getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG) instanceof BOBMonthClassFragment) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        postMonthActivity();
        addFragment(BOBMonthClassFragment.createFragment(motherClassId), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Opens the add-service list and requests the service list.
     */
    public void goAddService() {
        if (getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG) instanceof BOBAddServiceFragment) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        postVasList();
        addFragment(new BOBAddServiceFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The list id goes into the fragment's arguments. The request itself is the same unfiltered
     * postVasList.
     */
    public void goAddService(String vasListId) {
        if (getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG) instanceof BOBAddServiceFragment) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        postVasList();
        addFragment(BOBAddServiceFragment.createFragment(vasListId), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Opens the consumer section and requests the consumer list.
     */
    public void goConsumerDetail() {
        if (getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG) instanceof BOBConsumerFragment) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        postConsumerList();
        addFragment(new BOBConsumerFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The guard looks at main_layout, not at the tagged content slot. Clearing the whole back
     * stack removes every section fragment too, and then a new home page is added.
     */
    public void goHomePage() {
        if (getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof BOBHomePageFragment) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        mHomeFragment = new BOBHomePageFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.main_layout, mHomeFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * No guard: each call clears the stack and adds a new login fragment, even when one is already
     * showing.
     */
    public void goLoginPage() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.main_layout, new BOBLoginFragment()).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Does not pop the stack. The detail fragment is stacked on the current list with the same
     * tag, so tag lookups now return the detail while the list stays underneath.
     */
    public void goAddServiceDetail(String serviceId) {
        addFragment(BOBAddServiceDetailFragment.createFragment(serviceId), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    public void goMonthClassDetail(String activityId) {
        addFragment(BOBMonthClassDetailFragment.createFragment(activityId), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Clears the in-memory and stored session before the login page is shown. Request ids already
     * stored are kept, so late results can still be matched.
     */
    public void logout() {
        BOBDataManager.getInstance().cleanData();
        BOBPreferenceLogic.getInstance().logoutData();
        goLoginPage();
    }

    /**
     * The activity is its own OnFragmentAction context. Fragments and helpers receive it through
     * this method.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    public void postLogin(String account, String password) {
        // Sends the login with the stored GCM token. Its result comes back under mLoginId as
        // HANDLER_MESSAGE_LOGIN_SUCCESS.
        mLoginId = CommunicationLogic.getInstance().postUserLogin(account, password, BOBPreferenceLogic.getInstance().getGCMToken());
    }

    /**
     * Requests the baby list. Its result only reloads the home page's baby pager.
     */
    public void postBabyData() {
        mBabyDataId = CommunicationLogic.getInstance().postBabiesData(
                BOBSystemManager.getInstance().getUserToken()
        );
    }

    /**
     * Requests exam data keyed by the current baby id from BOBDataManager. The result is
     * dispatched as HANDLER_MESSAGE_MOM_EXAM_SUCCESS.
     */
    public void postMomExam() {
        mMomExamDataId = CommunicationLogic.getInstance().postMomExamData(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
    }

    /**
     * Returns the newest fragment in content_layout, or null when only the home or login page is
     * showing.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
    }

    /**
     * Sends all nine baby-related requests at once. Each reads the baby id from BOBDataManager, so
     * the current baby must be set there before this call. Each result is routed by its own id
     * field.
     */
    public void postBabyData(String babyId) {
        mBabyBreathId = CommunicationLogic.getInstance().postBabyBreath(BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId());
        mMomExamDataId = CommunicationLogic.getInstance().postMomExamData(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
        mBabyExamDataId = CommunicationLogic.getInstance().postBabyExamData(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
        mBabyJaundiceIndexId = CommunicationLogic.getInstance().postBabyJaundiceIndex(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
        mBabyMilkId = CommunicationLogic.getInstance().postBabyMilk(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
        mBabyPulseId = CommunicationLogic.getInstance().postBabyPulse(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
        mBabySwimId = CommunicationLogic.getInstance().postBabySwim(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
        mBabyTemperatureId = CommunicationLogic.getInstance().postBabyTemperature(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
        mBabyWeightId = CommunicationLogic.getInstance().postBabyWeight(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
    }

    /**
     * The single-request methods below each replace one id field, so only the latest request of
     * that kind gets its result routed to a chart.
     */
    public void postBabyBreath() {
        mBabyBreathId = CommunicationLogic.getInstance().postBabyBreath(BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId());
    }

    public void postBabyExam() {
        mBabyExamDataId = CommunicationLogic.getInstance().postBabyExamData(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
    }

    public void postBabyJaundice() {
        mBabyJaundiceIndexId = CommunicationLogic.getInstance().postBabyJaundiceIndex(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
    }

    public void postBabyMilk() {
        mBabyMilkId = CommunicationLogic.getInstance().postBabyMilk(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
    }

    public void postBabyPulse() {
        mBabyPulseId = CommunicationLogic.getInstance().postBabyPulse(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
    }

    public void postBabyTemperature() {
        mBabyTemperatureId = CommunicationLogic.getInstance().postBabyTemperature(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
    }

    public void postBabySwim() {
        mBabySwimId = CommunicationLogic.getInstance().postBabySwim(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
    }

    public void postBabyWeight() {
        mBabyWeightId = CommunicationLogic.getInstance().postBabyWeight(
                BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId()
        );
    }

    /**
     * Sent only when the network check passes. When it fails, no request goes out and
     * mBabyCarmeraDataId keeps its previous value.
     */
    public void postBabyCarmeraData() {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mBabyCarmeraDataId = CommunicationLogic.getInstance().postCameraData(
                    BOBSystemManager.getInstance().getUserToken(),
                    BOBDataManager.getInstance().getBabyId()
            );
        }
    }

    public void postTodaySchedule() {
        mTodayScheduleId = CommunicationLogic.getInstance().postTodaySchedule(
                BOBSystemManager.getInstance().getUserToken()
        );
    }

    public void postMessage() {
        mMessageId = CommunicationLogic.getInstance().postNotifications(
                BOBSystemManager.getInstance().getUserToken()
        );
    }

    /**
     * The string "AboutUS" selects the intro type. onRequestStatusChanged also matches this string
     * when an event's id matches no field.
     */
    public void postAboutUSIntroList() {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity()))
            mAboutUsId = CommunicationLogic.getInstance().postIntroList(
                    BOBSystemManager.getInstance().getUserToken(),
                    "AboutUS"
            );
    }

    /**
     * Same request as the about-us intro, with the "Education" type.
     */
    public void postEducationIntroList() {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity()))
            mEducationId = CommunicationLogic.getInstance().postIntroList(
                    BOBSystemManager.getInstance().getUserToken(),
                    "Education"
            );
    }

    /**
     * The network-gated requests below send nothing when the check fails, and their id fields keep
     * the old value.
     */
    public void postConsumerList() {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity()))
            mConsumerListId = CommunicationLogic.getInstance().postConsumeList(
                    BOBSystemManager.getInstance().getUserToken()
            );
    }

    public void postVasList() {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity()))
            mVasListId = CommunicationLogic.getInstance().postVasList(
                    BOBSystemManager.getInstance().getUserToken()
            );
    }

    /**
     * Fetches one service by id. The result fills the service detail fragment if it is current.
     */
    public void postVas(String vasId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity()))
            mVasId = CommunicationLogic.getInstance().postVas(
                    BOBSystemManager.getInstance().getUserToken(),
                    vasId
            );
    }

    /**
     * Marks a service as selected on the server. The detail fragment's check state changes only
     * when this request's result arrives.
     */
    public void postCheckVas(String vasId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity()))
            mVasCheckId = CommunicationLogic.getInstance().postVasCheck(
                    BOBSystemManager.getInstance().getUserToken(),
                    vasId
            );
    }

    public void postUnCheckVas(String vasId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity()))
            mVasUnCheckId = CommunicationLogic.getInstance().postVasUnCheck(
                    BOBSystemManager.getInstance().getUserToken(),
                    vasId
            );
    }

    /**
     * The unfiltered and the class-filtered month lists keep separate id fields. Their results are
     * dispatched as different codes, and both end in loadInfo.
     */
    public void postMonthActivity() {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity()))
            mMonthActivityId = CommunicationLogic.getInstance().postMonthActivities(
                    BOBSystemManager.getInstance().getUserToken()
            );
    }

    public void postMonthActivity(String motherClassId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity()))
            mMonthActivityByMId = CommunicationLogic.getInstance().postMonthActivities(
                    BOBSystemManager.getInstance().getUserToken(),
                    motherClassId
            );
    }

    public void postActivity(String ActivityId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity()))
            mActivityId = CommunicationLogic.getInstance().postActivity(
                    BOBSystemManager.getInstance().getUserToken(),
                    ActivityId
            );
    }

    /**
     * The check and uncheck requests for a month activity are matched to their own codes, which
     * switch the detail fragment's check state.
     */
    public void postCheckActivity(String ActivityId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity()))
            mActivityCheckId = CommunicationLogic.getInstance().postCheckActivity(
                    BOBSystemManager.getInstance().getUserToken(),
                    ActivityId
            );
    }

    public void postUnCheckActivity(String ActivityId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity()))

            mActivityUnCheckId = CommunicationLogic.getInstance().postUncheckActivity(
                    BOBSystemManager.getInstance().getUserToken(),
                    ActivityId
            );
    }

    /**
     * The mom chart requests use only the user token. Unlike the list requests, they are sent with
     * no network check.
     */
    public void postMomBreath() {
        mMomBreathId = CommunicationLogic.getInstance().postMomBreath(
                BOBSystemManager.getInstance().getUserToken()
        );
    }

    public void postMomTemperature() {
        mMomTemperatureId = CommunicationLogic.getInstance().postMomTemperature(
                BOBSystemManager.getInstance().getUserToken()
        );
    }

    public void postMomExamTemPul() {
        mMomExamTemPulId = CommunicationLogic.getInstance().postMomExamTemPulPre(
                BOBSystemManager.getInstance().getUserToken()
        );
    }

    public void postMomWeight() {
        mMomWeightId = CommunicationLogic.getInstance().postMomWeight(
                BOBSystemManager.getInstance().getUserToken()
        );
    }

    public void postMomPulse() {
        mMomPulseId = CommunicationLogic.getInstance().postMomPulse(
                BOBSystemManager.getInstance().getUserToken()
        );
    }

    public void postMomPressure() {
        mMomPressureId = CommunicationLogic.getInstance().postMomPressure(
                BOBSystemManager.getInstance().getUserToken()
        );
    }

    /**
     * Sends fourteen explain requests with the codes "1" to "14". Only the ids of the first seven
     * are kept, so results for "8" to "14" fall into the last branch of onRequestStatusChanged.
     */
    public void postExplain() {
        mExplainId1 = CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "1");
        mExplainId2 = CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "2");
        mExplainId3 = CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "3");
        mExplainId4 = CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "4");
        mExplainId5 = CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "5");
        mExplainId6 = CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "6");
        mExplainId7 = CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "7");
        CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "8");
        CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "9");
        CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "10");
        CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "11");
        CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "12");
        CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "13");
        CommunicationLogic.getInstance().postExplain(
                BOBSystemManager.getInstance().getUserToken(),
                "14");
    }

    /**
     * The lookup on the next line does not use its result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Left button: the click listener does nothing. Right button: the activity finishes
            // and the process is killed, which ends every pending request and all in-memory state
            // at once.
            Dialog exitDialog = new CustomAlertDialogBuilder(this, R.style.customAlertDialog, getString(R.string.isexist_app), getString(R.string.cancel), getString(R.string.determine), new CustomAlertDialogBuilder.CustomAlertDialogListener() {
                @Override
                public void onLeftBtnOnClick() {
                }

                @Override
                public void onRightBtnOnClick() {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            exitDialog.setCancelable(true);
            exitDialog.show();
            return true;
        }
        // The exit confirmation is shown for back, and the key is not passed to the default
        // handling; other keys are.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Otto calls this on the thread that posted the event, so only the message code and data are
     * taken here, and mHandler applies them on the main thread. Only SUCCEED events are handled;
     * every other event type is ignored.
     */
    @Subscribe
    public void onRequestStatusChanged(RequestEvent event) {
        RequestEvent.Event eventType = event.getRequestEvent();
        long requestId = event.getRequestId();
        switch (eventType) {
            case SUCCEED:
                Log.d("Orla", " requestId: " + requestId);
                // Ids are compared in this order and the first match wins. If two fields hold the
                // same value, for example both still 0, an event with that id is treated as the
                // earlier kind, such as login.
                if (requestId == mLoginId) {
                    sendActivityMessage(HANDLER_MESSAGE_LOGIN_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mMomDataId) {
                    sendActivityMessage(HANDLER_MESSAGE_MOM_DATA_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mMomBreathId) {
                    sendActivityMessage(HANDLER_MESSAGE_MOM_BREATH_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mMomExamDataId) {
                    sendActivityMessage(HANDLER_MESSAGE_MOM_EXAM_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mMomTemperatureId) {
                    sendActivityMessage(HANDLER_MESSAGE_MOM_TEMPERATURE_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mMomExamTemPulId) {
                    sendActivityMessage(HANDLER_MESSAGE_MOM_EXAM_TEM_PUL_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mMomWeightId) {
                    sendActivityMessage(HANDLER_MESSAGE_MOM_WEIGHT_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mMomPulseId) {
                    sendActivityMessage(HANDLER_MESSAGE_MOM_Pulse_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mMomPressureId) {
                    sendActivityMessage(HANDLER_MESSAGE_MOM_Pressure_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mBabyDataId) {
                    sendActivityMessage(HANDLER_MESSAGE_BABY_DATA_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mBabyBreathId) {
                    sendActivityMessage(HANDLER_MESSAGE_BABY_BREATH_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mBabyCarmeraDataId) {
                    sendActivityMessage(HANDLER_MESSAGE_BABY_CARMERA_DATA_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mBabyExamDataId) {
                    sendActivityMessage(HANDLER_MESSAGE_BABY_EXAM_DATA_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mBabyJaundiceIndexId) {
                    sendActivityMessage(HANDLER_MESSAGE_BABY_JAUNDICE_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mBabyMilkId) {
                    sendActivityMessage(HANDLER_MESSAGE_BABY_MILK_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mBabyPulseId) {
                    sendActivityMessage(HANDLER_MESSAGE_BABY_PULSE_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mBabySwimId) {
                    sendActivityMessage(HANDLER_MESSAGE_BABY_SWIM_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mBabyTemperatureId) {
                    sendActivityMessage(HANDLER_MESSAGE_BABY_TEMPERATUREID_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mBabyWeightId) {
                    sendActivityMessage(HANDLER_MESSAGE_BABY_WEIGHT_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mAboutUsId) {
                    sendActivityMessage(HANDLER_MESSAGE_ABOUTUS_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mEducationId) {
                    sendActivityMessage(HANDLER_MESSAGE_EDUCATIONID_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mVasListId) {
                    sendActivityMessage(HANDLER_MESSAGE_VAS_LIST_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mVasId) {
                    sendActivityMessage(HANDLER_MESSAGE_VAS_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mVasCheckId) {
                    sendActivityMessage(HANDLER_MESSAGE_VAS_CHECK_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mVasUnCheckId) {
                    sendActivityMessage(HANDLER_MESSAGE_VAS_UNCHECK_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mActivityCheckId) {
                    sendActivityMessage(HANDLER_MESSAGE_ACTIVITY_CHECK_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mActivityUnCheckId) {
                    sendActivityMessage(HANDLER_MESSAGE_ACTIVITY_UNCHECK_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mActivityId) {
                    sendActivityMessage(HANDLER_MESSAGE_ACTIVITY_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mMonthActivityId) {
                    sendActivityMessage(HANDLER_MESSAGE_MONTH_LIST_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mConsumerListId) {
                    sendActivityMessage(HANDLER_MESSAGE_CONSUMER_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mMessageId) {
                    sendActivityMessage(HANDLER_MESSAGE_MESSAGE_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mTodayScheduleId) {
                    sendActivityMessage(HANDLER_MESSAGE_TODAY_SCHEDULE_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mMonthActivityByMId) {
                    sendActivityMessage(HANDLER_MESSAGE_MONTH_LIST_BY_M_SUCCESS, 0, 0, event.getData());
                } else if (requestId == mExplainId1 || requestId == mExplainId2 || requestId == mExplainId3 || requestId == mExplainId4 || requestId == mExplainId5 || requestId == mExplainId6 ||
                        requestId == mExplainId7) {
                    sendActivityMessage(HANDLER_MESSAGE_EXPLAIN_SUCCESS, 0, 0, event.getData());
                } else {
                    // Unmatched events whose data is the string "AboutUS" or "Education" are still
                    // dispatched as those intro results. Any other data type makes the cast fail,
                    // and the event is dropped.
                    try {
                        String type = (String) event.getData();

                        if ("AboutUS".equals(type)) {
                            sendActivityMessage(HANDLER_MESSAGE_ABOUTUS_SUCCESS, 0, 0, event.getData());
                        } else if ("Education".equals(type)) {
                            sendActivityMessage(HANDLER_MESSAGE_EDUCATIONID_SUCCESS, 0, 0, event.getData());
                        }

                    } catch (ClassCastException e) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns to login only for a RequestError with code "602". If login is already in
     * main_layout, nothing happens. A null or non-error object does nothing: a null passes the
     * cast but fails the null check.
     */
    public void tokenFailProcess(Object error) {
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.main_layout);
        try {
            RequestError requestError = ((RequestError) error);
            if (requestError != null && requestError.getErrorCode() != null && requestError.getErrorCode().equals("602")) {
                if (contentFragment instanceof BOBLoginFragment) {
                    return;
                }
                // The dialog is shown first and the stack is cleared afterwards. The dialog is a
                // separate window, so it stays above the new login page.
                showDialog(getString(R.string.token_fail), true);
                goLoginPage();
            }
        } catch (ClassCastException e) {
        }
    }

    /**
     * At most one message dialog is shown at a time. While one is visible, later messages are
     * dropped. cancelable sets whether the user can cancel it.
     */
    public void showDialog(String message, boolean cancelable) {
        if (mShowDialog != null && mShowDialog.isShowing()) {
        } else {
            mShowDialog = new CustomAlertDialogBuilder(this, R.style.customAlertDialog, message, null);
            mShowDialog.setCancelable(cancelable);
            mShowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the reference lets the next showDialog call build a new dialog
                    // instead of treating a dismissed one as still active.
                    mShowDialog = null;
                }
            });
            mShowDialog.show();
        }
    }

    /**
     * obtainMessage takes a pooled Message. sendMessage queues it, so handleMessage runs later on
     * the main looper, not inside the bus callback.
     */
    private void sendActivityMessage(int what, int arg1, int arg2, Object object) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = object;
        mHandler.sendMessage(msg);
    }

    /**
     * Dispatches the three views registered in onCreate: close the video, change the password, log
     * out.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.extend_btn_imgV:
                closeVideoView();
                break;
            case R.id.title_modified_password:
                popupResetPassword();
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    /**
     * Stacks a fragment in content_layout unless the current tagged fragment is of the same class.
     * anims with two entries sets enter and exit; four entries also sets pop enter and pop exit;
     * any other count uses no custom animation.
     */
    @Override
    public void addFragment(Fragment fragment, int... anims) {
        if (fragment == null) {
            return;
        }
        // Classes are compared by simple name. Adding a BOBMyBabyFragment while one is showing
        // does nothing, but adding a service detail over the service list stacks it.
        String fragmentToAddTag = fragment.getClass().getSimpleName();
        mAddContent = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
        String currentFragmentTag = (mAddContent != null) ? mAddContent.getClass().getSimpleName() : "";
        if (fragmentToAddTag.equals(currentFragmentTag)) {
            // 相同類別：不重複新增
            return;
        }
        mAddContent = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (anims.length) {
            case 2:
                transaction.setCustomAnimations(anims[0], anims[1]);
                break;
            case 4:
                transaction.setCustomAnimations(anims[0], anims[1], anims[2], anims[3]);
                break;
            default:
                break;
        }
        // add, not replace: the earlier section stays in the container underneath. Every section
        // shares the tag, and tag lookups find the newest one.
        transaction.add(R.id.content_layout, fragment, ADD_CONTENT_TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        // executePendingTransactions runs this add, and any pop queued just before it, right away.
        // A result that arrives soon after can then find the fragment by tag.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Keeps the listener and path, fetches a VLC output for the path, and goes immersive before
     * showing the overlay. If the surface already exists it attaches now; otherwise
     * onSurfaceTextureAvailable attaches it later.
     */
    public void extendVideoView(String videoPath, Rect size, VideoListener listener) {
        mVideoListener = listener;
        videopath = videoPath;
        vOut = VideoLogic.getInstance().getVLCVout(videoPath);
        hideSystemUI();
        video_layout.setVisibility(View.VISIBLE);
        if (mSurface != null && vOut != null) {
            // Any earlier attachment is removed before the output is pointed at this surface, so
            // the same output can be rebound when a video is opened again.
            if (vOut.areViewsAttached()) {
                vOut.detachViews();
            }
            vOut.setVideoSurface(mSurface);
            vOut.attachViews();
        }
    }

    /**
     * Gets a new output for the stored path and rebinds it to the current surface. Errors during
     * the rebinding are caught and logged in reAttachView.
     */
    public void videoReload() {
        Log.e("Bram", "videoReload");
        vOut = VideoLogic.getInstance().getVLCVout(videopath);
        reAttachView();
    }

    /**
     * The close button is disabled while the overlay is hidden and the listener is told, then
     * enabled again. The bars come back through showSystemUI, which still keeps the action bar
     * hidden.
     */
    public void closeVideoView() {
        extend_btn.setEnabled(false);
        video_layout.setVisibility(View.INVISIBLE);
        if (mVideoListener != null) {
            mVideoListener.onVideoClose();
        }
        extend_btn.setEnabled(true);
        showSystemUI();
    }

    private void initVideo() {
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Stores the new surface and attaches an output that was opened before the surface
                // existed.
                mSurface = surface;
                if (mSurface != null && vOut != null) {
                    if (vOut.areViewsAttached()) {
                        vOut.detachViews();
                    }
                    vOut.setVideoSurface(mSurface);
                    vOut.attachViews();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView not to release the SurfaceTexture itself;
                // mSurface keeps referring to it.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Same detach, set, attach sequence as extendVideoView, wrapped so that a failure in the VLC
     * calls is only logged.
     */
    private void reAttachView() {
        try {
            if (mSurface != null && vOut != null) {
                if (vOut.areViewsAttached()) {
                    vOut.detachViews();
                }
                vOut.setVideoSurface(mSurface);
                vOut.attachViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);

        // The cast button is connected only when a selector exists and the menu item's provider is
        // a MediaRouteActionProvider. Otherwise the item is left as inflated.
        if (mediaRouteSelector != null) {
            // Attach the MediaRouteSelector to the menu item
            MenuItem mediaRouteMenuItem = menu.findItem(R.id.action_cast);
            MediaRouteActionProvider mediaRouteActionProvider;
            if (MenuItemCompat.getActionProvider(mediaRouteMenuItem) instanceof MediaRouteActionProvider) {
                mediaRouteActionProvider =
                        (MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);
                mediaRouteActionProvider.setRouteSelector(mediaRouteSelector);
            }

        }

        return true;
    }

    /**
     * Switches media routing back to the default route, when there is a router, and shows a
     * connection-error toast.
     */
    private void initError() {
        Toast errorToast = Toast.makeText(
                getApplicationContext(), R.string.toast_connection_error, Toast.LENGTH_SHORT);

        if (mediaRouter != null) {
            mediaRouter.selectRoute(mediaRouter.getDefaultRoute());
        }

        errorToast.show();

    }

    private void hideSystemUI() {
        // Hides the status and navigation bars in immersive mode, where they stay hidden until the
        // user swipes from an edge. The layout flags keep content sized as if the bars were
        // present.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        getSupportActionBar().hide();
    }

    private void showSystemUI() {
        // Keeps only the layout flags, so both bars come back while content still draws under
        // them. The action bar stays hidden.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
        getSupportActionBar().hide();
    }

    private void showActionSystemUI() {
        // Keeps the navigation bar hidden and the status bar visible, and shows the action bar.
        // This is the state reached by tapping the video while open is false.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );

        getSupportActionBar().show();
    }

    /**
     * Looks up the platform's navigation bar height resource. If the resource is not found, the id
     * is 0 and the method returns 0, so no bottom padding is added.
     */
    private int getNavigationHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier(
                "navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Works as a toggle. A visible dialog is closed; otherwise a new one is shown and the keyboard
     * is forced open. Closing it in any way hides the keyboard 200 ms later.
     */
    protected synchronized void popupResetPassword() {
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
            dialog = null;
        } else {
            dialog = BOBDialogLogic.getInstance().showResetPasswordDialog(this, true, new DialogPickerDialogListener() {

                @Override
                public void onClickDialogPicker(DialogPickerType type, Object data) {
                    if (type == DialogPickerType.OK) {
                        // On OK the dialog's data is cast to String and sent as the new password,
                        // and the dialog is closed. Other picker types leave it open.
                        String password = (String) data;
                        postResetPassword(password);
                        dialog.dismiss();

                    }
                }

            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideKeyboard(200);
                }
            });
            showKeyboard();
        }

    }

    private void postResetPassword(String password) {
        // The toast is posted to the main-thread handler, so it is shown correctly whichever
        // thread delivers the result. The toast texts report success or failure.
        CommunicationLogic.getInstance().postResetPassword(BOBSystemManager.getInstance().getUserToken(), password, new BOBRequestListener() {

            @Override
            public void onResult(final boolean isSuccess, Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            Toast.makeText(getActivity(), "密碼置換成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "密碼置換失敗!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void setupMediaRouter() {
    }

    public void closeChromecast() {
    }

    public void releaseVideo() {

    }

    /**
     * Hides the keyboard using the decor view's window token. Failures are only logged.
     */
    public void hideKeyboard() {
        try {
            View view = getActivity().getWindow().getDecorView();
            if (inputMethodManager != null && view != null)
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyboard() {
        // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
        // already up hides it.
        if (inputMethodManager != null)
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Hides the keyboard after delay milliseconds on the main-thread handler. popupResetPassword
     * uses 200 ms after its dialog closes.
     */
    public void hideKeyboard(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        }, delay);
    }

    /**
     * Uses sensor angles to choose between the two landscape sides. Only a change into a new
     * quarter band calls setRequestedOrientation.
     */
    protected void initOrientationListener() {
        try {
            mOrientationListener = new SimpleOrientationListener(this) {
                private int prevOrientation = -1;
                private int orientationDegree = 270;

                @Override
                public void onSimpleOrientationChanged(int orientation) {
                }

                @Override
                public void onOrientationChanged(int orientation) {
                    super.onOrientationChanged(orientation);

                    // Snap the sensor angle to the nearest quarter turn; -1 between the bands
                    int degree;
                    // Worked bands: 100 gives 90 and 250 gives 270; 45 or 310 lie in a gap and
                    // give -1. An unknown reading of -1 falls into the first branch as 0, but the
                    // check below returns before it is used.
                    if (orientation >= 330 || orientation < 30) {
                        degree = 0;
                    } else if (orientation < 120 && orientation >= 60) {
                        degree = 90;
                    } else if (orientation < 210 && orientation >= 150) {
                        degree = 180;
                    } else if (orientation < 300 && orientation >= 240) {
                        degree = 270;
                    } else {
                        degree = -1;
                    }

                    // Repeated readings in the same band return early. A reading in a gap is
                    // stored as -1, so returning to the earlier band later counts as a change
                    // again.
                    if (prevOrientation == degree || orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }

                    prevOrientation = degree;
                    if (degree != -1) {
                        orientationDegree = degree;
                        // Only 270 selects normal landscape; 0, 90 and 180 all select reverse
                        // landscape.
                        if (degree == 270) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    }
                }


            };
            mOrientationListener.enable();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Implemented by whoever opens the overlay through extendVideoView. onVideoClose is called
     * when closeVideoView hides the overlay.
     */
    public interface VideoListener {
        public void onVideoClose();
    }

    
    /**
     * Listens for both layout actions through LocalBroadcastManager. onResume registers it and
     * onPause removes it.
     */
    private void setupReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainPadActivity.LAYOUT_DID_COLLAPSE_TAG);
        intentFilter.addAction(MainPadActivity.LAYOUT_DID_EXPAND_TAG);
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);
    }

    private void removeReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }
    
    /**
     * The filter admits only the two layout actions, so getAction is one of them. Expanding hides
     * the title and bottom bars; collapsing shows them again.
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(LAYOUT_DID_EXPAND_TAG)) {
                titleLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else if (intent.getAction().equals(LAYOUT_DID_COLLAPSE_TAG)) {
                titleLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Always reports that no remote display is active.
     */
    private boolean isRemoteDisplaying() {
        return false;
    }

}
