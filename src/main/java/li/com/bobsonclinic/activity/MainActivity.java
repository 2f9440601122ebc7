/*
 * Hosts the app's main screen: a bottom navigation bar that switches five root tab fragments, a
 * content frame where detail pages stack over the tabs on a back stack, and a full-screen video
 * layer. Data requests go out through CommunicationLogic, and each call returns an id that is kept
 * in a field. Results come back as RequestEvent posts on the event bus. onRequestStatusChanged
 * matches them to those ids and forwards them as codes through sendActivityMessage to a Handler,
 * which updates the page on top and checks for token failure. onResume registers the receivers and
 * reloads home data, and onPause removes the receivers. Login state at start decides whether the
 * login page is stacked over the tabs.
 */
package li.com.bobsonclinic.activity;

import android.Manifest;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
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
import li.com.bobsonclinic.fragment.AboutContainerFragment;
import li.com.bobsonclinic.fragment.BOBAboutUsFragment;
import li.com.bobsonclinic.fragment.BOBAddServiceDetailFragment;
import li.com.bobsonclinic.fragment.BOBAddServiceFragment;
import li.com.bobsonclinic.fragment.BOBBabyExamFragment;
import li.com.bobsonclinic.fragment.BOBBabyPlayVideoFragment;
import li.com.bobsonclinic.fragment.BOBBabyVideoFragment;
import li.com.bobsonclinic.fragment.BOBConsumerFragment;
import li.com.bobsonclinic.fragment.BOBEduInfoFragment;
import li.com.bobsonclinic.fragment.BOBHomePageFragment;
import li.com.bobsonclinic.fragment.BOBLoginFragment;
import li.com.bobsonclinic.fragment.BOBMomDialyFragment;
import li.com.bobsonclinic.fragment.BOBMomExamFragment;
import li.com.bobsonclinic.fragment.BOBMomTemPulPreFragment;
import li.com.bobsonclinic.fragment.BOBMonthClassDetailFragment;
import li.com.bobsonclinic.fragment.BOBMonthClassFragment;
import li.com.bobsonclinic.fragment.BOBMyBabyFragment;
import li.com.bobsonclinic.fragment.BOBWebViewContentFragment;
import li.com.bobsonclinic.fragment.HomeContainerFragment;
import li.com.bobsonclinic.fragment.MyContainerFragment;
import li.com.bobsonclinic.fragment.ServiceContainerFragment;
import li.com.bobsonclinic.fragment.chart.ChartFragment;
import li.com.bobsonclinic.fragment.dialog.base.BaseDialogFragment;
import li.com.bobsonclinic.fragment.dialog.base.DialogPickerDialogListener;
import li.com.bobsonclinic.logic.BOBDialogLogic;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.logic.BOBPushRegisterLogic;
import li.com.bobsonclinic.logic.CommunicationLogic;
import li.com.bobsonclinic.logic.VideoLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.manager.BOBSystemManager;
import li.com.bobsonclinic.provider.BusNotifyProvider;
import li.com.bobsonclinic.provider.event.RequestEvent;
import li.com.bobsonclinic.util.SimpleOrientationListener;
import li.com.bobsonclinic.util.VersionChecker;
import li.com.bobsonclinic.viewer.CustomAlertDialogBuilder;

import me.yokeyword.fragmentation.SupportFragment;

import org.videolan.libvlc.interfaces.IVLCVout;

import zk.android.networking.RequestError;

/**
 * Serves three roles: OnFragmentAction for pages that call back into it, the click handler for the
 * password, logout and video-close view ids, and the bottom navigation listener that setTabStack
 * installs.
 */
public class MainActivity extends BaseActivity implements OnFragmentAction, View.OnClickListener, BottomNavigationView
        .OnNavigationItemSelectedListener {
    /**
     * Tag given to every detail page added through addFragment. Lookups by this tag decide which
     * page the Handler updates, what back does, and whether a go* call is a repeat that should be
     * ignored.
     */
    public static final String ADD_CONTENT_TAG = "add_content_frame";
    /**
     * Tag used only by replaceTabFragment, for a fragment that replaces the content of tab_layout.
     */
    public static final String ADD_TAB_TAG = "add_tab_frame";
    /**
     * Local broadcast actions handled by localReceiver: expand hides the title and bottom bars,
     * and collapse shows them again.
     */
    public static final String LAYOUT_DID_COLLAPSE_TAG = "LAYOUT_DID_COLLAPSE_TAG";
    public static final String LAYOUT_DID_EXPAND_TAG = "LAYOUT_DID_EXPAND_TAG";
    /**
     * Indexes into tabStack. Their order matches the arguments given to loadMultipleRootFragment
     * in setTabStack, and TAB_HOME is also the position shown first.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_SERVICE = 1;
    public static final int TAB_MEDIA = 2;
    public static final int TAB_MY = 3;
    public static final int TAB_ABOUT = 4;
    /**
     * Values for Message.what. onRequestStatusChanged sets them through sendActivityMessage, and
     * the Handler built in initHandler switches on them. Each value must stay distinct. A code
     * that has no case in that switch is delivered and then has no effect.
     */
    public static final int HANDLER_MESSAGE_LOGIN_SUCCESS = 0;
    public static final int HANDLER_MESSAGE_ABOUTUS_SUCCESS = 1;
    public static final int HANDLER_MESSAGE_EDUCATIONID_SUCCESS = 2;
    public static final int HANDLER_MESSAGE_MOM_DATA_SUCCESS = 3;
    public static final int HANDLER_MESSAGE_MOM_BREATH_SUCCESS = 4;
    public static final int HANDLER_MESSAGE_MOM_EXAM_SUCCESS = 5;
    public static final int HANDLER_MESSAGE_MOM_TEMPERATURE_SUCCESS = 6;
    public static final int HANDLER_MESSAGE_MOM_WEIGHT_SUCCESS = 7;
    public static final int HANDLER_MESSAGE_MOM_Pulse_SUCCESS = 8;
    public static final int HANDLER_MESSAGE_MOM_Pressure_SUCCESS = 9;
    public static final int HANDLER_MESSAGE_BABY_DATA_SUCCESS = 10;
    public static final int HANDLER_MESSAGE_BABY_BREATH_SUCCESS = 11;
    public static final int HANDLER_MESSAGE_BABY_CARMERA_DATA_SUCCESS = 12;
    public static final int HANDLER_MESSAGE_BABY_EXAM_DATA_SUCCESS = 13;
    public static final int HANDLER_MESSAGE_BABY_JAUNDICE_SUCCESS = 14;
    public static final int HANDLER_MESSAGE_BABY_MILK_SUCCESS = 15;
    public static final int HANDLER_MESSAGE_BABY_PULSE_SUCCESS = 16;
    public static final int HANDLER_MESSAGE_BABY_SWIM_SUCCESS = 17;
    public static final int HANDLER_MESSAGE_BABY_TEMPERATUREID_SUCCESS = 18;
    public static final int HANDLER_MESSAGE_BABY_WEIGHT_SUCCESS = 19;
    public static final int HANDLER_MESSAGE_MOM_EXAM_TEM_PUL_SUCCESS = 20;
    public static final int HANDLER_MESSAGE_COMSUMER_LIST_SUCCESS = 21;
    public static final int HANDLER_MESSAGE_VAS_LIST_SUCCESS = 22;
    public static final int HANDLER_MESSAGE_VAS_SUCCESS = 23;
    public static final int HANDLER_MESSAGE_MONTH_LIST_SUCCESS = 24;
    public static final int HANDLER_MESSAGE_VAS_CHECK_SUCCESS = 25;
    public static final int HANDLER_MESSAGE_VAS_UNCHECK_SUCCESS = 26;
    public static final int HANDLER_MESSAGE_ACTIVITY_CHECK_SUCCESS = 27;
    public static final int HANDLER_MESSAGE_ACTIVITY_UNCHECK_SUCCESS = 28;
    public static final int HANDLER_MESSAGE_ACTIVITY_SUCCESS = 29;
    public static final int HANDLER_MESSAGE_CONSUMER_SUCCESS = 30;
    public static final int HANDLER_MESSAGE_TODAY_SCHEDULE_SUCCESS = 31;
    public static final int HANDLER_MESSAGE_MESSAGE_SUCCESS = 32;
    public static final int HANDLER_MESSAGE_MONTH_LIST_BY_M_SUCCESS = 33;
    public static final int HANDLER_MESSAGE_EXPLAIN_SUCCESS = 34;
    /**
     * The only code raised from an ERROR event; every other code comes from a SUCCEED event.
     */
    public static final int HANDLER_MESSAGE_BABY_CARMERA_DATA_FAIL = 35;
    protected static final String INTENT_EXTRA_CAST_DEVICE = "CastDevice";
    private boolean open = true;
    /**
     * TAB_* index of the visible tab. changeTab updates it, and it is read when hiding the
     * previous tab and when checking whether the media tab is on screen.
     */
    private int selectTab = 0;
    /**
     * The single message dialog. showDialog and showErrorAccountDialog keep at most one on screen,
     * and their dismiss listeners reset this field to null.
     */
    Dialog mShowDialog;
    /**
     * Shared by showLoading and showLogining, and closed by dismissLoading, for example when a
     * login result arrives in the Handler.
     */
    Dialog mShowLoading;
    TextView momName;
    TextView inDate;
    TextView outDate;
    private ImageView extend_btn;
    protected Fragment mAddTabContent;
    protected Fragment mAddContent;
    private RelativeLayout video_layout;
    private TextureView videoView;
    /**
     * VLC output for the current video path, taken from VideoLogic. It is attached to mSurface
     * only when both the output and the surface exist.
     */
    private IVLCVout vOut;
    /**
     * Last path passed to extendVideoView; videoReload reuses it to fetch the output again.
     */
    private String videopath;
    private Fragment mHomeFragment;
    private PresentationVideoService mService;

    /**
     * Maps a TAB_* index to its root fragment. setTabStack fills one entry per index, and
     * changeTab, logout and the orientation listener read it.
     */
    private SparseArray<SupportFragment> tabStack = new SparseArray<>();
    /**
     * Each field holds the id returned by the latest CommunicationLogic call of its kind, and
     * onRequestStatusChanged compares incoming request ids against them. A new call of the same
     * kind overwrites the field, so only the newest request of each kind is matched. Every field
     * is 0 until its first request is sent.
     */
    private long mLoginId;
    private long mAboutUsId;
    private long mEducationId;
    private long mMomDataId;
    private long mMomBreathId;
    private long mMomExamDataId;
    private long mMomTemperatureId;
    private long mMomWeightId;
    private long mMomPulseId;
    private long mMomPressureId;
    private long mBabyDataId;
    private long mBabyBreathId;
    private long mBabyCarmeraDataId;
    private long mBabyExamDataId;
    private long mBabyJaundiceIndexId;
    private long mBabyMilkId;
    private long mBabyPulseId;
    private long mBabySwimId;
    private long mBabyTemperatureId;
    private long mBabyWeightId;
    private long mVasListId;
    private long mVasId;
    private long mVasCheckId;
    private long mVasUnCheckId;
    private long mActivityCheckId;
    private long mActivityUnCheckId;
    private long mActivityId;
    private long mMonthActivityId;
    private long mMonthActivityByMId;
    private long mConsumerListId;
    private long mMomExamTemPulId;
    private long mTodayScheduleId;
    private long mMessageId;
    private long mExplainId1;
    private long mExplainId2;
    private long mExplainId3;
    private long mExplainId4;
    private long mExplainId5;
    private long mExplainId6;
    private long mExplainId7;
    /**
     * hideKeyboard and showKeyboard act only while this is non-null.
     */
    private InputMethodManager inputMethodManager = null;
    /**
     * Created with the activity on the main thread. It posts the reset-password result and the
     * delayed keyboard hide onto the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Written by the orientation listener: it becomes false after a snapped reading of 270 and
     * true after 0, 90 or 180.
     */
    private boolean isPortrait = true;
    public boolean isPortrait() {
        return isPortrait;
    }
    /**
     * Checked for null before use in onCreateOptionsMenu and initError.
     */
    private MediaRouter mediaRouter;
    private MediaRouteSelector mediaRouteSelector;

    /**
     * Created and enabled by initOrientationListener, then disabled and set to null in onDestroy.
     */
    protected SimpleOrientationListener mOrientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The result of the network check is not used here.
        BOBSystemManager.getInstance().checkNetWorkState(getActivity());
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Asks to turn Bluetooth on when the adapter is missing or off. The enable request needs
        // BLUETOOTH_CONNECT, so without that permission only the permission is requested and no
        // enable prompt is shown in this pass.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 999);
            } else {
                startActivityForResult(enableBTIntent, 0);
            }
        }
        // Registering makes onRequestStatusChanged live. initHandler must run before any request
        // is sent, because every result is forwarded through mHandler.
        BusNotifyProvider.getInstance().register(this);
        initHandler();
        BOBDataManager.getInstance().setData();

        // navigation must be found before setTabStack, which installs its listener.
        navigation = findViewById(R.id.navigation);
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        videoView = (TextureView) findViewById(R.id.video_textureV);
        extend_btn = (ImageView) findViewById(R.id.extend_btn_imgV);
        extend_btn.setOnClickListener(this);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // Installs the texture listener so the video surface is captured as soon as the
        // TextureView provides it.
        initVideo();

        setTabStack();

        // Passing true lets checkVersion show the update dialog when the store reports a higher
        // version.
        checkVersion(true);
        initOrientationListener();
        BOBPushRegisterLogic.getInstance().doGCMRegister(this);


        // Starts analytics and crash reporting for the whole application before any page is shown.
        AppCenter.start(getApplication(), "<APP_CENTER_APP_SECRET>",
                Analytics.class, Crashes.class);
        // if user has not login , show login fragment.
        if (!BOBSystemManager.getInstance().isLogin())
            addFragment(new BOBLoginFragment());
        else {
            // When not logged in, the branch above adds the login page over the tabs through
            // addFragment, so it carries ADD_CONTENT_TAG. When logged in, selecting the media item
            // calls the listener set in setTabStack, which runs changeTab(TAB_MEDIA). The
            // transaction then hides the other four containers, so only the media tab stays
            // visible.
            navigation.setSelectedItemId(R.id.nav_media);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(this.tabStack.get(TAB_HOME));
            ft.hide(this.tabStack.get(TAB_SERVICE));
            ft.hide(this.tabStack.get(TAB_ABOUT));
            ft.hide(this.tabStack.get(TAB_MY));
            ft.hide(this.tabStack.get(TAB_HOME));
            ft.commit();
        }
    }

    BottomNavigationView navigation;

    LinearLayout bottomLayout;
    RelativeLayout titleLayout;


    /**
     * Builds tabStack. Existing fragments are reused only when a HomeContainerFragment is found in
     * the manager and tabStack already has a home entry; each slot is then refreshed with the
     * instance findFragment returns for its class. Otherwise five new containers are created and
     * loaded into tab_layout in one call, with TAB_HOME shown and the rest hidden.
     */
    private void setTabStack() {
        // Drops the top back-stack entry first, so a detail page stacked earlier does not stay
        // above the tabs.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();

        if (findFragment(HomeContainerFragment.class) != null && this.tabStack.get(TAB_HOME) != null) {
            this.tabStack.put(TAB_HOME, findFragment(this.tabStack.get(TAB_HOME).getClass()));
            this.tabStack.put(TAB_SERVICE, findFragment(this.tabStack.get(TAB_SERVICE).getClass()));
            this.tabStack.put(TAB_MEDIA, findFragment(this.tabStack.get(TAB_MEDIA).getClass()));
            this.tabStack.put(TAB_MY, findFragment(this.tabStack.get(TAB_MY).getClass()));
            this.tabStack.put(TAB_ABOUT, findFragment(this.tabStack.get(TAB_ABOUT).getClass()));
        } else {
            this.tabStack.put(TAB_HOME, new HomeContainerFragment());
            this.tabStack.put(TAB_SERVICE, new ServiceContainerFragment());
            this.tabStack.put(TAB_MEDIA, new BOBBabyPlayVideoFragment());
            this.tabStack.put(TAB_MY, new MyContainerFragment());
            this.tabStack.put(TAB_ABOUT, new AboutContainerFragment());
            loadMultipleRootFragment(R.id.tab_layout, TAB_HOME, this.tabStack.get(TAB_HOME),
                    this.tabStack.get(TAB_SERVICE), this.tabStack.get(TAB_MEDIA), this
                    .tabStack.get(TAB_MY),
                    this.tabStack.get(TAB_ABOUT));
        }
        this.navigation.setOnNavigationItemSelectedListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers are registered here and removed in onPause, so each registration is paired
        // with exactly one removal. The platform unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        setupReceiver();
        // Home data is fetched on every resume, including the first one after onCreate and each
        // return from another app.
        getHomeData();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery, so no request result reaches the Handler once the activity is
        // destroyed.
        BusNotifyProvider.getInstance().unregister(this);
        try {
            isRemoteDisplaying();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Stops sensor callbacks. Setting the field to null makes a second pass through this
            // block do nothing.
            if (mOrientationListener != null) {
                mOrientationListener.disable();
                mOrientationListener = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Pops one back-stack entry, so a detail page stacked over the old tab is dropped before
        // the switch.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        // Each item id maps to one TAB_* index. An id with no case changes nothing, but true is
        // still returned, which marks the item as selected.
        switch (item.getItemId()) {
            case R.id.nav_about:
                changeTab(TAB_ABOUT);
                break;
            case R.id.nav_home:
                changeTab(TAB_HOME);
                break;
            case R.id.nav_media:
                changeTab(TAB_MEDIA);
                break;
            case R.id.nav_my:
                changeTab(TAB_MY);
                break;
            case R.id.nav_service:
                changeTab(TAB_SERVICE);
                break;
        }
        return true;
    }


    /**
     * Shows the new tab and hides the one at selectTab through showHideFragment, then records the
     * index. Example: going from TAB_HOME to TAB_MY hides the home container, shows the my
     * container, then calls its onResume directly, so a tab's resume logic runs on every switch as
     * well as in the lifecycle.
     */
    private void changeTab(int index) {
        showHideFragment(this.tabStack.get(index), this.tabStack.get(this.selectTab));
        this.selectTab = index;
        if (this.tabStack.get(this.selectTab) != null)
            this.tabStack.get(this.selectTab).onResume();
    }

    /**
     * Returns the TAB_* index of the visible tab.
     */
    public int getCurrentTab() {
        return selectTab;
    }

    /**
     * Reloads home data whenever a connectivity change leaves a network connected. The loop calls
     * getHomeData once per connected entry. Example: with Wi-Fi and mobile both connected, the
     * three home requests are sent twice, the second set overwrites the stored ids, and only those
     * later responses are matched.
     */
    private final BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] networkInfoArray = null;
            if (connMgr != null) {
                networkInfoArray = connMgr.getAllNetworkInfo();
            }

            if (networkInfoArray != null) {
                for (NetworkInfo nwInfo : networkInfoArray) {
                    if (nwInfo.getState() == NetworkInfo.State.CONNECTED) {
                        Log.d("mNetworkStateReceiver", "mNetworkStateReceiver BROADCAST_CONNECTED");
                        getHomeData();
                    }
                }
            }
        }
    };

    /**
     * The store version is read by a background task, and its result is compared on the main
     * thread when the task ends. A dialog appears only when the store version is strictly greater
     * and the activity still exists: installed 12 with store "13" prompts, while "12" or null does
     * not. A non-numeric store value is swallowed.
     */
    private void checkVersion(final boolean isShowUpdate) {
        VersionChecker versionChecker = new VersionChecker() {
            @Override
            protected void onPostExecute(String marketVersion) {
                try {
                    PackageManager manager = MainActivity.this.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(MainActivity.this.getPackageName(), 0);
                    // versionCode is the installed package's integer build number, and the store
                    // string is parsed and compared against it.
                    int versionCode = info.versionCode;
                    int storeVersion;

                    // compare the store version with the installed versionCode.
                    if (marketVersion != null) {
                        storeVersion = Integer.valueOf(marketVersion);
                    } else {
                        storeVersion = versionCode;
                    }
                    if (storeVersion > versionCode && isShowUpdate && !isDestroyed()) {
                        showUpdateDialog();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NullPointerException nullException) {
                    // do nothing
                }
            }
        };
        versionChecker.execute();

    }

    // show update alertDialog.
    private void showUpdateDialog() {
        // Not cancelable, so back and taps outside do not close it. Its single button dismisses it
        // and opens the store page.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.new_version_update_title))
                .setMessage(getString(R.string.new_version_update_message))
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.go_to_update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        gotoGooglaPlayUpdate();
                    }
                })
                .create()
                .show();
    }

    // go to google play to update system.
    private void gotoGooglaPlayUpdate() {
        // Tries the market scheme first. When no app handles it, the ActivityNotFoundException
        // falls back to the store's web page for the same package name.
        String application = getApplicationContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + application)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + application)));
        }
    }

    /**
     * Sends the mom data, babies data and notifications requests. Each call overwrites its stored
     * id, and the results arrive later as the MOM_DATA, BABY_DATA and MESSAGE codes.
     */
    public void getHomeData() {
        Log.d("getHomeData", "getHomeData");
        getMomData();
        postBabyData();
        postMessage();

    }

    public void getMomData() {
        // The request runs asynchronously; the returned id is what onRequestStatusChanged uses to
        // recognise the result.
        mMomDataId = CommunicationLogic.getInstance().postMomData(BOBSystemManager.getInstance().getUserToken());
    }

    /**
     * Copies the name and the check-in and check-out dates into the three text views. data must
     * not be null.
     */
    private void updateMomData(BOBMomData data) {
        momName.setText(data.getName());
        inDate.setText(data.getCheck_in_date());
        outDate.setText(data.getCheck_out_date());
    }

    private void initHandler() {
        // Created in onCreate on the main thread, so it binds to the main looper and every case
        // runs on the UI thread, whichever thread posted the bus event. Both lookups happen once
        // per message: contentFrame is the tagged detail page and tabFrame is the fragment in
        // tab_layout. Most cases update a page only when it has the expected type, so a result
        // whose page was closed is dropped.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Fragment contentFrame = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
                Fragment tabFrame = getSupportFragmentManager().findFragmentById(R.id.tab_layout);

                super.handleMessage(msg);
                switch (msg.what) {
                    // Login result. A RequestError with code 601 shows the account dialog, and one
                    // with code 602 shows the server's message; both end the case. A BOBLogin
                    // fails the first cast harmlessly, passes the second, fetches home data and
                    // pops the login page. A RequestError with any other code fails the second
                    // cast and only dismisses loading. A null obj passes both casts and is treated
                    // as a success.
                    case HANDLER_MESSAGE_LOGIN_SUCCESS:
                        // Runs first, so the spinner closes on every login result, whether it
                        // failed or succeeded.
                        dismissLoading();
                        try {
                            RequestError error = (RequestError) msg.obj;
                            if (error != null && error.getErrorCode() != null && error.getErrorCode().equals("601")) {
                                showErrorAccountDialog(true);
                                return;
                            } else if (error != null && error.getErrorCode() != null && error.getErrorCode().equals
                                    ("602")) {
                                showDialog(error.getErrorMsg(), true);
                                return;
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }

                        try {
                            BOBLogin token = (BOBLogin) msg.obj;
                            getHomeData();
                            // goHomePage pops one entry, which is the login page stacked over the
                            // tabs.
                            goHomePage();
                            // getHomeData has already sent a notifications request, so this second
                            // call overwrites mMessageId, and only the later response is matched.
                            postMessage();
                        } catch (ClassCastException e) {
                            break;
                        }
                        break;
                    // Runs Photo.handleNotUploadedPhotos on each mom data result, whatever its
                    // type, before the usual token check.
                    case HANDLER_MESSAGE_MOM_DATA_SUCCESS:
                        try {
                            Photo.handleNotUploadedPhotos();
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        // tokenFailProcess moves to the login page only for a RequestError with
                        // code 602. For any other object it does nothing, so calling it after a
                        // success has no effect.
                        tokenFailProcess(msg.obj);
                        break;
                    // Chart results: the typed response goes to the tagged page only when that
                    // page is a ChartFragment. A RequestError fails the cast, which is swallowed,
                    // and tokenFailProcess then handles that error. Each chart case below follows
                    // this pattern with its own response type.
                    case HANDLER_MESSAGE_MOM_BREATH_SUCCESS:
                        try {
                            BOBMomBreathResponse response = (BOBMomBreathResponse) msg.obj;
                            if (contentFrame instanceof ChartFragment) {
                                ((ChartFragment) contentFrame).setChartData(response);
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    // The exam list is not passed on. The page is told to reload through setData,
                    // and the List cast only filters out results that are not lists.
                    case HANDLER_MESSAGE_MOM_EXAM_SUCCESS:
                        try {
                            List momExams = (List) msg.obj;
                            if (contentFrame instanceof BOBMomExamFragment) {
                                ((BOBMomExamFragment) contentFrame).setData();
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_EXAM_DATA_SUCCESS:
                        try {
                            List babyExams = (List) msg.obj;
                            if (contentFrame instanceof BOBBabyExamFragment) {
                                ((BOBBabyExamFragment) contentFrame).setData();
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MOM_TEMPERATURE_SUCCESS:
                        try {
                            BOBMomTemperatureResponse response = (BOBMomTemperatureResponse) msg.obj;
                            if (contentFrame instanceof ChartFragment) {
                                ((ChartFragment) contentFrame).setChartData(response);
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MOM_WEIGHT_SUCCESS:
                        try {
                            BOBMomWeightResponse response = (BOBMomWeightResponse) msg.obj;
                            if (contentFrame instanceof ChartFragment) {
                                ((ChartFragment) contentFrame).setChartData(response);
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MOM_Pulse_SUCCESS:
                        try {
                            BOBMomPulseResponse response = (BOBMomPulseResponse) msg.obj;
                            if (contentFrame instanceof ChartFragment) {
                                ((ChartFragment) contentFrame).setChartData(response);
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MOM_Pressure_SUCCESS:
                        try {
                            BOBMomPressureResponse response = (BOBMomPressureResponse) msg.obj;
                            if (contentFrame instanceof ChartFragment) {
                                ((ChartFragment) contentFrame).setChartData(response);
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_MOM_EXAM_TEM_PUL_SUCCESS:
                        try {
                            // Same pattern as the exam cases, for the page that shows temperature,
                            // pulse and pressure together.
                            List temPulPres = (List) msg.obj;
                            if (contentFrame instanceof BOBMomTemPulPreFragment) {
                                ((BOBMomTemPulPreFragment) contentFrame).setData();
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    // Refreshes the baby pager when the home page sits directly in tab_layout. No
                    // cast guards this case, so any result, including an error, reaches
                    // tokenFailProcess.
                    case HANDLER_MESSAGE_BABY_DATA_SUCCESS:
                        if (tabFrame instanceof BOBHomePageFragment)
                            ((BOBHomePageFragment) tabFrame).setBabyPager();
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_BREATH_SUCCESS:
                        try {
                            BOBBabyBreathResponse response = (BOBBabyBreathResponse) msg.obj;
                            if (contentFrame instanceof ChartFragment) {
                                ((ChartFragment) contentFrame).setChartData(response);
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    // A camera success only goes through the token check here. Camera failures
                    // arrive separately as BABY_CARMERA_DATA_FAIL from the ERROR branch.
                    case HANDLER_MESSAGE_BABY_CARMERA_DATA_SUCCESS:
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_JAUNDICE_SUCCESS:
                        try {
                            BOBBabyJaundiceResponse response = (BOBBabyJaundiceResponse) msg.obj;
                            if (contentFrame instanceof ChartFragment) {
                                ((ChartFragment) contentFrame).setChartData(response);
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_MILK_SUCCESS:
                        try {
                            BOBBabyMilkResponse response = (BOBBabyMilkResponse) msg.obj;
                            if (contentFrame instanceof ChartFragment) {
                                ((ChartFragment) contentFrame).setChartData(response);
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_PULSE_SUCCESS:
                        try {
                            BOBBabyPulseResponse response = (BOBBabyPulseResponse) msg.obj;
                            if (contentFrame instanceof ChartFragment) {
                                ((ChartFragment) contentFrame).setChartData(response);
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    // The swim result is cast but not forwarded; only the token check acts on it.
                    case HANDLER_MESSAGE_BABY_SWIM_SUCCESS:
                        try {
                            BOBBabySwim swim = (BOBBabySwim) msg.obj;
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_TEMPERATUREID_SUCCESS:
                        try {
                            BOBBabyTemperatureResponse response = (BOBBabyTemperatureResponse) msg.obj;
                            if (contentFrame instanceof ChartFragment) {
                                ((ChartFragment) contentFrame).setChartData(response);
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_BABY_WEIGHT_SUCCESS:
                        try {
                            BOBBabyWeightResponse response = (BOBBabyWeightResponse) msg.obj;
                            if (contentFrame instanceof ChartFragment) {
                                ((ChartFragment) contentFrame).setChartData(response);
                            }
                        } catch (ClassCastException e) {
                            // do nothing
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    // The VAS cases skip tokenFailProcess. loadInfo runs only when the result is a
                    // List; the generic type is not checked at run time, so any list passes.
                    case HANDLER_MESSAGE_VAS_LIST_SUCCESS:
                        if (contentFrame instanceof BOBAddServiceFragment) {
                            try {
                                List<BOBVas> vases = (List<BOBVas>) msg.obj;
                                ((BOBAddServiceFragment) contentFrame).loadInfo();
                            } catch (ClassCastException e) {
                                // do nothing
                            }
                        }
                        break;
                    // A BOBVas result goes to the detail page through setData; a result of another
                    // type is swallowed.
                    case HANDLER_MESSAGE_VAS_SUCCESS:
                        if (contentFrame instanceof BOBAddServiceDetailFragment) {
                            try {
                                BOBVas vas = (BOBVas) msg.obj;
                                ((BOBAddServiceDetailFragment) contentFrame).setData(vas);
                            } catch (ClassCastException e) {
                                // do nothing
                            }
                        }
                        break;
                    // Check and uncheck results set the detail page's checked state without
                    // reading the result object.
                    case HANDLER_MESSAGE_VAS_CHECK_SUCCESS:
                        if (contentFrame instanceof BOBAddServiceDetailFragment) {
                            ((BOBAddServiceDetailFragment) contentFrame).setCheck(true);
                        }
                        break;
                    case HANDLER_MESSAGE_VAS_UNCHECK_SUCCESS:
                        if (contentFrame instanceof BOBAddServiceDetailFragment) {
                            ((BOBAddServiceDetailFragment) contentFrame).setCheck(false);
                        }
                        break;
                    // Unlike the VAS check cases, the activity check cases also run the token
                    // check.
                    case HANDLER_MESSAGE_ACTIVITY_CHECK_SUCCESS:
                        if (contentFrame instanceof BOBMonthClassDetailFragment) {
                            ((BOBMonthClassDetailFragment) contentFrame).setCheck(true);
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_ACTIVITY_UNCHECK_SUCCESS:
                        if (contentFrame instanceof BOBMonthClassDetailFragment) {
                            ((BOBMonthClassDetailFragment) contentFrame).setCheck(false);
                        }
                        tokenFailProcess(msg.obj);
                        break;
                    // Both month-list cases tell the page to loadInfo. Only this one requires a
                    // List; the by-month case reloads for any result.
                    case HANDLER_MESSAGE_MONTH_LIST_SUCCESS:
                        if (contentFrame instanceof BOBMonthClassFragment) {
                            try {
                                List<BOBActivity> monthActivities = (List<BOBActivity>) msg.obj;
                                ((BOBMonthClassFragment) contentFrame).loadInfo();
                            } catch (ClassCastException e) {
                                // do nothing
                            }
                        }
                        break;
                    case HANDLER_MESSAGE_MONTH_LIST_BY_M_SUCCESS:
                        if (contentFrame instanceof BOBMonthClassFragment) {
                            ((BOBMonthClassFragment) contentFrame).loadInfo();
                        }
                        break;
                    // A BOBActivity result goes to the month class detail page through setData; a
                    // result of another type is swallowed.
                    case HANDLER_MESSAGE_ACTIVITY_SUCCESS:
                        if (contentFrame instanceof BOBMonthClassDetailFragment) {
                            try {
                                BOBActivity activity = (BOBActivity) msg.obj;
                                ((BOBMonthClassDetailFragment) contentFrame).setData(activity);
                            } catch (ClassCastException e) {
                                // do nothing
                            }
                        }
                        break;
                    // These three results, messages, today's schedule and consume list, only go
                    // through the token check.
                    case HANDLER_MESSAGE_MESSAGE_SUCCESS:
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_TODAY_SCHEDULE_SUCCESS:
                        tokenFailProcess(msg.obj);
                        break;
                    case HANDLER_MESSAGE_CONSUMER_SUCCESS:
                        tokenFailProcess(msg.obj);
                        break;
                    // A camera failure is reported to the media tab only while it is the selected
                    // tab.
                    case HANDLER_MESSAGE_BABY_CARMERA_DATA_FAIL:
                        if (tabStack.get(selectTab) instanceof BOBBabyPlayVideoFragment) {
                            ((BOBBabyPlayVideoFragment) tabStack.get(selectTab)).getCameraDataFail();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Set by initHandler; sendActivityMessage needs it to be non-null.
     */
    private Handler mHandler;

    /**
     * showLoading and showLogining share mShowLoading. A dialog that exists is reshown with
     * whatever layout it was first built with; show() does nothing to one that is showing.
     */
    public void showLoading() {
        if (mShowLoading != null) {
            mShowLoading.show();
            return;
        }
        mShowLoading = new CustomAlertDialogBuilder(getActivity(), R.style.customAlertDialog, R.layout.custom_alert_loading);
        mShowLoading.setCancelable(false);
        mShowLoading.show();
    }

    public void showLogining() {
        if (mShowLoading != null) {
            mShowLoading.show();
            return;
        }
        mShowLoading = new CustomAlertDialogBuilder(getActivity(), R.style.customAlertDialog, R.layout
                .custom_alert_login);
        mShowLoading.setCancelable(false);
        mShowLoading.show();
    }

    /**
     * Does nothing when no dialog was built or it is not showing. The dialog object is kept, so
     * the next showLoading reuses it.
     */
    public void dismissLoading() {
        if (mShowLoading != null && mShowLoading.isShowing()) {
            mShowLoading.dismiss();
        }
    }

    /**
     * Ignores the call while the about page is already the tagged page. Otherwise it clears the
     * whole back stack, including a stacked login page, sends the intro request, and adds the page
     * with fades for enter, exit, pop enter and pop exit.
     */
    public void goAboutUs() {
        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
        if (contentFragment instanceof BOBAboutUsFragment)
            return;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        postAboutUSIntroList();
        addFragment(new BOBAboutUsFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same steps as goAboutUs, but no request is sent before the page is added.
     */
    public void goMomeyDialy() {
        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
        if (contentFragment instanceof BOBMomDialyFragment)
            return;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        addFragment(new BOBMomDialyFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Sends the camera request before adding the page. With no network, postBabyCarmeraData sends
     * nothing, so no result arrives for this page.
     */
    public void goBabyImage() {
        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
        if (contentFragment instanceof BOBBabyVideoFragment)
            return;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        postBabyCarmeraData();
        addFragment(new BOBBabyVideoFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same steps as goAboutUs, without a request.
     */
    public void goMyBaby() {
        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
        if (contentFragment instanceof BOBMyBabyFragment)
            return;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        addFragment(new BOBMyBabyFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Sends the Education intro request before adding the page.
     */
    public void goTeachInfo() {
        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
        if (contentFragment instanceof BOBEduInfoFragment)
            return;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        postEducationIntroList();
        addFragment(new BOBEduInfoFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * No month request is sent here; month results come only from the postMonthActivity overloads.
     */
    public void goMonthClasses() {
        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
        if (contentFragment instanceof BOBMonthClassFragment)
            return;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        addFragment(new BOBMonthClassFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Adds the detail page on top without clearing the back stack, so back returns to the list.
     * addFragment compares class names only, so a second detail page for another vasId is ignored
     * while one is on top.
     */
    public void goAddServiceDetail(String vasId) {
        addFragment(BOBAddServiceDetailFragment.createFragment(vasId), R.anim.fade_in, R.anim.fade_out, R.anim
                .fade_in, R.anim.fade_out);
    }

    /**
     * Sends the VAS list request; its result reaches the page through the VAS_LIST case.
     */
    public void goAddService() {
        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
        if (contentFragment instanceof BOBAddServiceFragment)
            return;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        postVasList();
        addFragment(new BOBAddServiceFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Sends the consume list request. Its result arrives as CONSUMER_SUCCESS, which only runs the
     * token check.
     */
    public void goConsumerDetail() {
        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
        if (contentFragment instanceof BOBConsumerFragment)
            return;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        postConsumerList();
        addFragment(new BOBConsumerFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Pops one entry; after a successful login this removes the login page.
     */
    public void goHomePage() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Clears the back stack and adds the login page. It is added without ADD_CONTENT_TAG, so the
     * tag lookups in onKeyDown, the Handler and addFragment do not see it, while tokenFailProcess
     * finds it by container id. commitAllowingStateLoss lets this run even after
     * onSaveInstanceState, as when a token failure is handled then.
     */
    public void goLoginPage() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().add(R.id.content_layout, new BOBLoginFragment()).addToBackStack
                (null).commitAllowingStateLoss();
    }

    /**
     * Like goAddServiceDetail: the detail page stacks over the list, and a second detail page is
     * ignored while one is on top.
     */
    public void goMonthClassDetail(String activityId) {
        addFragment(BOBMonthClassDetailFragment.createFragment(activityId), R.anim.fade_in, R.anim.fade_out, R.anim
                .fade_in, R.anim.fade_out);
    }

    /**
     * Releases the player held by the media tab, clears cached data and stored login data, then
     * shows the login page last.
     */
    public void logout() {
        if (tabStack.get(TAB_MEDIA) != null && tabStack.get(TAB_MEDIA) instanceof BOBBabyPlayVideoFragment) {
            ((BOBBabyPlayVideoFragment) tabStack.get(TAB_MEDIA)).releaseMedia();
        }

        BOBDataManager.getInstance().cleanData();
        BOBPreferenceLogic.getInstance().logoutData();
        goLoginPage();
    }

    /**
     * Sends the credentials with the stored GCM token. The LOGIN_SUCCESS case handles both the
     * error codes and the success.
     */
    public void postLogin(String account, String password) {
        mLoginId = CommunicationLogic.getInstance().postUserLogin(account, password, BOBPreferenceLogic.getInstance()
                .getGCMToken());
    }

    /**
     * Fetches the babies list; on success the Handler refreshes the home page's baby pager.
     */
    public void postBabyData() {
        mBabyDataId = CommunicationLogic.getInstance().postBabiesData(BOBSystemManager.getInstance().getUserToken());
    }

    /**
     * Uses the baby id currently held by BOBDataManager.
     */
    public void postMomExam() {
        mMomExamDataId = CommunicationLogic.getInstance().postMomExamData(BOBSystemManager.getInstance()
                .getUserToken(), BOBDataManager.getInstance().getBabyId());
    }

    /**
     * Returns the tagged detail page, or null when none is stacked. The untagged login page from
     * goLoginPage is never returned.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
    }

    /**
     * Sends every per-baby request in one batch, and the mom exam data as well. Every request uses
     * BOBDataManager's current baby id rather than the argument. Each call overwrites its own id
     * field, so for example a later postBabyMilk replaces mBabyMilkId, and the batch's milk
     * response is then ignored.
     */
    public void postBabyData(String babyId) {
        mBabyBreathId = CommunicationLogic.getInstance().postBabyBreath(BOBSystemManager.getInstance().getUserToken
                (), BOBDataManager.getInstance().getBabyId());
        mMomExamDataId = CommunicationLogic.getInstance().postMomExamData(BOBSystemManager.getInstance()
                .getUserToken(), BOBDataManager.getInstance().getBabyId());
        mBabyExamDataId = CommunicationLogic.getInstance().postBabyExamData(BOBSystemManager.getInstance()
                .getUserToken(), BOBDataManager.getInstance().getBabyId());
        mBabyJaundiceIndexId = CommunicationLogic.getInstance().postBabyJaundiceIndex(BOBSystemManager.getInstance()
                .getUserToken(), BOBDataManager.getInstance().getBabyId());
        mBabyMilkId = CommunicationLogic.getInstance().postBabyMilk(BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId());
        mBabyPulseId = CommunicationLogic.getInstance().postBabyPulse(BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId());
        mBabySwimId = CommunicationLogic.getInstance().postBabySwim(BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId());
        mBabyTemperatureId = CommunicationLogic.getInstance().postBabyTemperature(BOBSystemManager.getInstance()
                .getUserToken(), BOBDataManager.getInstance().getBabyId());
        mBabyWeightId = CommunicationLogic.getInstance().postBabyWeight(BOBSystemManager.getInstance().getUserToken(),

                BOBDataManager.getInstance().getBabyId());
    }

    /**
     * Single-request forms of the batch above. Each refreshes one id field and, on success, feeds
     * one chart case in the Handler.
     */
    public void postBabyBreath() {
        mBabyBreathId = CommunicationLogic.getInstance().postBabyBreath(BOBSystemManager.getInstance().getUserToken
                (), BOBDataManager.getInstance().getBabyId());
    }

    public void postBabyExam() {
        mBabyExamDataId = CommunicationLogic.getInstance().postBabyExamData(BOBSystemManager.getInstance()
                .getUserToken(), BOBDataManager.getInstance().getBabyId());
    }

    public void postBabyJaundice() {
        mBabyJaundiceIndexId = CommunicationLogic.getInstance().postBabyJaundiceIndex(BOBSystemManager.getInstance()
                .getUserToken(), BOBDataManager.getInstance().getBabyId());
    }

    public void postBabyMilk() {
        mBabyMilkId = CommunicationLogic.getInstance().postBabyMilk(BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId());
    }

    public void postBabyPulse() {
        mBabyPulseId = CommunicationLogic.getInstance().postBabyPulse(BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId());
    }

    public void postBabyTemperature() {
        mBabyTemperatureId = CommunicationLogic.getInstance().postBabyTemperature(BOBSystemManager.getInstance()
                .getUserToken(), BOBDataManager.getInstance().getBabyId());
    }

    public void postBabySwim() {
        mBabySwimId = CommunicationLogic.getInstance().postBabySwim(BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId());
    }

    public void postBabyWeight() {
        mBabyWeightId = CommunicationLogic.getInstance().postBabyWeight(BOBSystemManager.getInstance().getUserToken(),
                BOBDataManager.getInstance().getBabyId());
    }

    /**
     * Sent only when checkNetWorkState reports a connection. Otherwise the id keeps its previous
     * value, and no camera result, success or failure, arrives.
     */
    public void postBabyCarmeraData() {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mBabyCarmeraDataId = CommunicationLogic.getInstance().postCameraData(BOBSystemManager.getInstance()
                    .getUserToken(), BOBDataManager.getInstance().getBabyId());
        }
    }

    public void postTodaySchedule() {
        mTodayScheduleId = CommunicationLogic.getInstance().postTodaySchedule(BOBSystemManager.getInstance()
                .getUserToken());
    }

    public void postMessage() {
        mMessageId = CommunicationLogic.getInstance().postNotifications(BOBSystemManager.getInstance().getUserToken());
    }

    /**
     * The second argument selects the intro list type. The same two strings are recognised by the
     * payload check in onRequestStatusChanged.
     */
    public void postAboutUSIntroList() {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mAboutUsId = CommunicationLogic.getInstance().postIntroList(BOBSystemManager.getInstance().getUserToken()
                    , "AboutUS");
        }
    }

    public void postEducationIntroList() {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mEducationId = CommunicationLogic.getInstance().postIntroList(BOBSystemManager.getInstance()
                    .getUserToken(), "Education");
        }
    }

    public void postConsumerList() {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mConsumerListId = CommunicationLogic.getInstance().postConsumeList(BOBSystemManager.getInstance()
                    .getUserToken());
        }
    }

    public void postVasList() {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mVasListId = CommunicationLogic.getInstance().postVasList(BOBSystemManager.getInstance().getUserToken());
        }
    }

    /**
     * Every network-guarded post follows the same rule: with no connection nothing is sent, and
     * the field keeps the id of the previous request of that kind.
     */
    public void postVas(String vasId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mVasId = CommunicationLogic.getInstance().postVas(BOBSystemManager.getInstance().getUserToken(),
                    vasId);
        }
    }

    public void postCheckVas(String vasId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mVasCheckId = CommunicationLogic.getInstance().postVasCheck(BOBSystemManager.getInstance()
                    .getUserToken(), vasId);
        }
    }

    public void postUnCheckVas(String vasId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mVasUnCheckId = CommunicationLogic.getInstance().postVasUnCheck(BOBSystemManager.getInstance()
                    .getUserToken(), vasId);
        }
    }

    /**
     * The two overloads store their ids in separate fields, so their results map to MONTH_LIST and
     * MONTH_LIST_BY_M respectively.
     */
    public void postMonthActivity() {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mMonthActivityId = CommunicationLogic.getInstance().postMonthActivities(BOBSystemManager.getInstance()
                    .getUserToken());
        }
    }

    public void postMonthActivity(String time) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mMonthActivityByMId = CommunicationLogic.getInstance().postMonthActivities(BOBSystemManager.getInstance()
                    .getUserToken(), time);
        }
    }

    public void postActivity(String activityId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mActivityId = CommunicationLogic.getInstance().postActivity(BOBSystemManager.getInstance().getUserToken
                    (), activityId);
        }
    }

    public void postCheckActivity(String activityId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mActivityCheckId = CommunicationLogic.getInstance().postCheckActivity(BOBSystemManager.getInstance()
                    .getUserToken(), activityId);
        }
    }

    public void postUnCheckActivity(String activityId) {
        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
            mActivityUnCheckId = CommunicationLogic.getInstance().postUncheckActivity(BOBSystemManager.getInstance()
                    .getUserToken(), activityId);
        }
    }

    /**
     * The mom requests take only the token; their results go to the chart cases in the Handler.
     */
    public void postMomBreath() {
        mMomBreathId = CommunicationLogic.getInstance().postMomBreath(BOBSystemManager.getInstance().getUserToken());
    }

    public void postMomTemperature() {
        mMomTemperatureId = CommunicationLogic.getInstance().postMomTemperature(BOBSystemManager.getInstance()
                .getUserToken());
    }

    /**
     * Its result goes to the MOM_EXAM_TEM_PUL case, which tells the tagged page to reload.
     */
    public void postMomExamTemPul() {
        mMomExamTemPulId = CommunicationLogic.getInstance().postMomExamTemPulPre(BOBSystemManager.getInstance()
                .getUserToken());
    }

    public void postMomWeight() {
        mMomWeightId = CommunicationLogic.getInstance().postMomWeight(BOBSystemManager.getInstance().getUserToken());
    }

    public void postMomPulse() {
        mMomPulseId = CommunicationLogic.getInstance().postMomPulse(BOBSystemManager.getInstance().getUserToken());
    }

    public void postMomPressure() {
        mMomPressureId = CommunicationLogic.getInstance().postMomPressure(BOBSystemManager.getInstance()
                .getUserToken());
    }

    /**
     * Sends fourteen explain requests, with ids "1" to "14" as strings. Only the first seven
     * request ids are kept, so only their results map to EXPLAIN_SUCCESS.
     */
    public void postExplain() {
        mExplainId1 = CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "1");
        mExplainId2 = CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "2");
        mExplainId3 = CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "3");
        mExplainId4 = CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "4");
        mExplainId5 = CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "5");
        mExplainId6 = CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "6");
        mExplainId7 = CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "7");
        // Requests 8 to 14 keep no id, so their results match no field and fall to the branch that
        // looks for an AboutUS or Education string.
        CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "8");
        CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "9");
        CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "10");
        CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "11");
        CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "12");
        CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "13");
        CommunicationLogic.getInstance().postExplain(BOBSystemManager.getInstance().getUserToken(), "14");
    }

    /**
     * Back with no tagged content page asks to leave the app, and confirming also kills the
     * process. A tagged login page shown while logged out swallows back. Any other tagged page
     * pops one entry. Other keys take the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment contentFrame = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
        // A new dialog is built on each press, so every back press with no tagged page shows a
        // fresh exit prompt.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && contentFrame == null) {
            Dialog watingDialog = new CustomAlertDialogBuilder(this, R.style.customAlertDialog, getString(R.string
                    .isexist_app), getString(R.string.cancel), getString(R.string.determine), new
                    CustomAlertDialogBuilder.CustomAlertDialogListener() {

                        @Override
                        public void onRightBtnOnClick() {
                            finish();
                            // finish alone would leave the process running; killProcess ends it
                            // right after.
                            Process.killProcess(Process.myPid());
                        }

                        @Override
                        public void onLeftBtnOnClick() {
                        }
                    });
            watingDialog.setCancelable(true);
            watingDialog.show();
            return true;
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && contentFrame != null) {
                if (contentFrame instanceof BOBLoginFragment && !BOBSystemManager.getInstance().isLogin()) {
                    return true;
                }
                getSupportFragmentManager().popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Otto calls this on the thread that posted the event, so it only matches ids and hands the UI
     * work to mHandler. The chain is tested in order, so when two fields hold the same id only the
     * first matching branch fires.
     */
    @Subscribe
    public void onRequestStatusChanged(RequestEvent event) {
        RequestEvent.Event eventType = event.getRequestEvent();
        long requestId = event.getRequestId();

        switch (eventType) {
            case SUCCEED:
                Log.d("Kalle", " requestId: " + requestId);
                // Example: a result for the latest postVasList has requestId equal to mVasListId
                // and becomes VAS_LIST_SUCCESS with the response as obj. A result for an earlier
                // VAS list request, whose id was overwritten, matches nothing here and falls to
                // the payload check below.
                if (requestId == mLoginId) sendActivityMessage(HANDLER_MESSAGE_LOGIN_SUCCESS, 0, 0, event.getData());
                else if (requestId == mMomDataId) sendActivityMessage(HANDLER_MESSAGE_MOM_DATA_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mMomBreathId) sendActivityMessage(HANDLER_MESSAGE_MOM_BREATH_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mMomExamDataId) sendActivityMessage(HANDLER_MESSAGE_MOM_EXAM_SUCCESS, 0, 0,
                        event.getData());
                else if (requestId == mMomTemperatureId) sendActivityMessage(HANDLER_MESSAGE_MOM_TEMPERATURE_SUCCESS
                        , 0, 0, event.getData());
                else if (requestId == mMomExamTemPulId) sendActivityMessage(HANDLER_MESSAGE_MOM_EXAM_TEM_PUL_SUCCESS,
                        0, 0, event.getData());
                else if (requestId == mMomWeightId) sendActivityMessage(HANDLER_MESSAGE_MOM_WEIGHT_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mMomPulseId) sendActivityMessage(HANDLER_MESSAGE_MOM_Pulse_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mMomPressureId) sendActivityMessage(HANDLER_MESSAGE_MOM_Pressure_SUCCESS, 0, 0,
                        event.getData());
                else if (requestId == mBabyDataId) sendActivityMessage(HANDLER_MESSAGE_BABY_DATA_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mBabyBreathId) sendActivityMessage(HANDLER_MESSAGE_BABY_BREATH_SUCCESS, 0, 0,
                        event.getData());
                else if (requestId == mBabyCarmeraDataId) sendActivityMessage(HANDLER_MESSAGE_BABY_CARMERA_DATA_SUCCESS
                        , 0, 0, event.getData());
                else if (requestId == mBabyExamDataId) sendActivityMessage(HANDLER_MESSAGE_BABY_EXAM_DATA_SUCCESS, 0,
                        0, event.getData());
                else if (requestId == mBabyJaundiceIndexId) sendActivityMessage(HANDLER_MESSAGE_BABY_JAUNDICE_SUCCESS,
                        0, 0, event.getData());
                else if (requestId == mBabyMilkId) sendActivityMessage(HANDLER_MESSAGE_BABY_MILK_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mBabyPulseId) sendActivityMessage(HANDLER_MESSAGE_BABY_PULSE_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mBabySwimId) sendActivityMessage(HANDLER_MESSAGE_BABY_SWIM_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mBabyTemperatureId) sendActivityMessage(HANDLER_MESSAGE_BABY_TEMPERATUREID_SUCCESS
                        , 0, 0, event.getData());
                else if (requestId == mBabyWeightId) sendActivityMessage(HANDLER_MESSAGE_BABY_WEIGHT_SUCCESS, 0, 0,
                        event.getData());
                else if (requestId == mAboutUsId) sendActivityMessage(HANDLER_MESSAGE_ABOUTUS_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mEducationId) sendActivityMessage(HANDLER_MESSAGE_EDUCATIONID_SUCCESS, 0, 0,
                        event.getData());
                else if (requestId == mVasListId) sendActivityMessage(HANDLER_MESSAGE_VAS_LIST_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mVasId) sendActivityMessage(HANDLER_MESSAGE_VAS_SUCCESS, 0, 0, event.getData());
                else if (requestId == mVasCheckId) sendActivityMessage(HANDLER_MESSAGE_VAS_CHECK_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mVasUnCheckId) sendActivityMessage(HANDLER_MESSAGE_VAS_UNCHECK_SUCCESS, 0, 0,
                        event.getData());
                else if (requestId == mActivityCheckId) sendActivityMessage(HANDLER_MESSAGE_ACTIVITY_CHECK_SUCCESS, 0,
                        0, event.getData());
                else if (requestId == mActivityUnCheckId) sendActivityMessage(HANDLER_MESSAGE_ACTIVITY_UNCHECK_SUCCESS,
                        0, 0, event.getData());
                else if (requestId == mActivityId) sendActivityMessage(HANDLER_MESSAGE_ACTIVITY_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mMonthActivityId) sendActivityMessage(HANDLER_MESSAGE_MONTH_LIST_SUCCESS, 0, 0,
                        event.getData());
                else if (requestId == mConsumerListId) sendActivityMessage(HANDLER_MESSAGE_CONSUMER_SUCCESS, 0, 0,
                        event.getData());
                else if (requestId == mMessageId) sendActivityMessage(HANDLER_MESSAGE_MESSAGE_SUCCESS, 0, 0, event
                        .getData());
                else if (requestId == mTodayScheduleId) sendActivityMessage(HANDLER_MESSAGE_TODAY_SCHEDULE_SUCCESS, 0,
                        0, event.getData());
                else if (requestId == mMonthActivityByMId) sendActivityMessage
                        (HANDLER_MESSAGE_MONTH_LIST_BY_M_SUCCESS, 0, 0, event.getData());
                else if (requestId == mExplainId1 || requestId == mExplainId2 || requestId == mExplainId3 || requestId
                        == mExplainId4 || requestId == mExplainId5 || requestId == mExplainId6 || requestId ==
                        mExplainId7) sendActivityMessage(HANDLER_MESSAGE_EXPLAIN_SUCCESS, 0, 0, event.getData());
                else {
                    // Results that match no stored id are routed by payload. A String payload of
                    // AboutUS or Education maps to its code; any other string is ignored, and any
                    // other payload type fails the cast and is dropped.
                    try {
                        String type = (String) event.getData();
                        if ("AboutUS".equals(type)) {
                            sendActivityMessage(HANDLER_MESSAGE_ABOUTUS_SUCCESS, 0, 0, event.getData());
                        } else if ("Education".equals(type)) {
                            sendActivityMessage(HANDLER_MESSAGE_EDUCATIONID_SUCCESS, 0, 0, event.getData());
                        }
                    } catch (ClassCastException e) {
                        // do nothing
                    }
                }
                break;
            // Failures of every other request are not forwarded; only the camera request reports
            // an error.
            case ERROR:
                if (requestId == mBabyCarmeraDataId) {
                    sendActivityMessage(HANDLER_MESSAGE_BABY_CARMERA_DATA_FAIL, 0, 0, event.getData());
                }
                break;
        }
    }

    /**
     * Looks up the page by container id, not by tag, so it also finds the untagged login page from
     * goLoginPage. Example: code 602 with a chart page in content_layout shows the token message
     * and moves to login, while the same code with login showing does nothing. A null obj casts,
     * finds no error and returns; a non-error obj is caught.
     */
    public void tokenFailProcess(Object obj) {
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
        try {
            RequestError error = (RequestError) obj;
            if (error != null && error.getErrorCode() != null && error.getErrorCode().equals("602")) {
                if (contentFragment instanceof BOBLoginFragment)
                    return;
                showDialog(getString(R.string.token_fail), true);
                goLoginPage();
            }
            return;
        } catch (ClassCastException e) {
            // do nothing
        }
    }

    /**
     * Keeps a single message dialog: a call made while one is showing is dropped, even with a
     * different message. The dismiss listener resets the field, so the next call builds a fresh
     * dialog.
     */
    public void showDialog( String message, boolean cancelable) {
        if (mShowDialog != null && mShowDialog.isShowing()) {
            return;
        }
        mShowDialog = new CustomAlertDialogBuilder(this, R.style.customAlertDialog, message, null);
        mShowDialog.setCancelable(cancelable);
        mShowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mShowDialog = null;
            }
        });
        mShowDialog.show();
    }

    /**
     * Shares mShowDialog with showDialog, so the account dialog and a message dialog never show
     * together.
     */
    public void showErrorAccountDialog(boolean cancelable) {
        if (mShowDialog != null && mShowDialog.isShowing()) {
            return;
        }
        mShowDialog = new CustomAlertDialogBuilder(this, R.style.customAlertDialog, R.layout.custom_alert_account);
        mShowDialog.setCancelable(cancelable);
        mShowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mShowDialog = null;
            }
        });
        mShowDialog.show();
    }

    /**
     * obtainMessage takes a pooled Message. sendMessage queues it on the main looper, so the
     * Handler case runs after the current bus callback returns.
     */
    private void sendActivityMessage(int what, int arg1, int arg2, Object obj) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    @Override
    public void onClick(View view) {
        // Only the video close button is registered in the shown setup; the other two ids are
        // handled when their views use this activity as click listener.
        switch (view.getId()) {
            case R.id.title_modified_password:
                popupResetPassword();
                break;
            case R.id.logout:
                logout();
                break;
            case R.id.extend_btn_imgV:
                closeVideoView();
                break;
        }
    }

    /**
     * Adds a detail page over the tabs in content_layout under ADD_CONTENT_TAG and records it on
     * the back stack, so back or popBackStack removes it. A fragment of the same simple class as
     * the current tagged page is ignored. animation holds 0, 2 or 4 resource ids: two set enter
     * and exit, four add pop enter and pop exit, and any other count adds no animation.
     */
    @Override
    public void addFragment(Fragment contentFragment, int... animation) {
        if (contentFragment == null) {
            return;
        }

        String classPath = contentFragment.getClass().getSimpleName();
        this.mAddContent = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
        String tagClassPath = (this.mAddContent != null) ?
                this.mAddContent.getClass().getSimpleName() :
                "";
        // The comparison uses simple names, so two classes with the same simple name in different
        // packages also count as a repeat.
        if (classPath.equals(tagClassPath)) { // check current add content frame is different.
            return;
        }

        this.mAddContent = contentFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // sets the animation.
        switch (animation.length) {
            case 2:
                transaction.setCustomAnimations(animation[0], animation[1]);
                break;
            case 4:
                transaction.setCustomAnimations(animation[0], animation[1], animation[2], animation[3]);
                break;
        }

        transaction.add(R.id.content_layout, contentFragment, ADD_CONTENT_TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        // When the fragment is not yet added, the commit runs immediately, so a lookup by tag
        // right after this call, like the Handler's, finds it.
        if (!contentFragment.isAdded()) {
            getSupportFragmentManager().executePendingTransactions();
        }

    }

    private boolean isRemoteDisplaying() {
        return false;
    }

    private void setupMediaRouter() {
    }

    /**
     * Shows the video layer for path. If the texture already exists, the output is moved onto it
     * now; otherwise onSurfaceTextureAvailable attaches it later. A previous attachment is
     * detached first, so the output can move to mSurface.
     */
    public void extendVideoView(String path, Rect margin, VideoListener listener) {
        mVideoListener = listener;

        videopath = path;
        vOut = VideoLogic.getInstance().getVLCVout(path);
        hideSystemUI();
        video_layout.setVisibility(View.VISIBLE);

        if (mSurface != null && vOut != null) {
            if (vOut.areViewsAttached()) {
                vOut.detachViews();
            }
            vOut.setVideoSurface(mSurface);
            vOut.attachViews();
        }
    }

    /**
     * Fetches the output again for the last path and reattaches it to the same surface;
     * reAttachView prints errors instead of throwing them.
     */
    public void videoReload() {
        Log.e("Bruno", "videoReload");
        vOut = VideoLogic.getInstance().getVLCVout(videopath);
        reAttachView();
    }

    /**
     * INVISIBLE keeps the layer's space in the layout. The listener is told only after the layer
     * is hidden.
     */
    public void closeVideoView() {
        extend_btn.setEnabled(false);
        video_layout.setVisibility(View.INVISIBLE);
        if (mVideoListener != null) mVideoListener.onVideoClose();
        extend_btn.setEnabled(true);

        showSystemUI();
    }

    private void hideSystemUI() {
    }

    private void showActionSystemUI() {
    }

    private void showSystemUI() {
    }

    private SurfaceTexture mSurface;
    private VideoListener mVideoListener;

    public void releaseVideo() {
    }

    /**
     * The texture becomes available after layout, which may be after extendVideoView ran, so the
     * same attach steps are repeated here. Returning false from onSurfaceTextureDestroyed means
     * the TextureView does not release the SurfaceTexture itself.
     */
    private void initVideo() {
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                mSurface = surfaceTexture;
                if (mSurface != null && vOut != null) {
                    if (vOut.areViewsAttached()) {
                        vOut.detachViews();
                    }
                    vOut.setVideoSurface(mSurface);
                    vOut.attachViews();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    private void reAttachView() {
        try {
            if (mSurface != null && vOut != null) {
                if (vOut.areViewsAttached()) {
                    vOut.detachViews();
                }
                vOut.setVideoSurface(mSurface);
                vOut.attachViews();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates the action menu. The cast item gets the route selector only when a selector exists
     * and the item's provider is a MediaRouteActionProvider. Returning true shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        if (mediaRouteSelector != null) {
            MenuItem item = menu.findItem(R.id.action_cast);
            if (MenuItemCompat.getActionProvider(item) instanceof MediaRouteActionProvider) {
                MediaRouteActionProvider mediaRouteActionProvider =
                        (MediaRouteActionProvider) MenuItemCompat.getActionProvider
                                (item);
                mediaRouteActionProvider.setRouteSelector(mediaRouteSelector);
            }
        }

        return true;
    }

    /**
     * Shows a connection error toast and, when a router exists, moves output back to the default
     * route.
     */
    private void initError() {
        Toast toast = Toast.makeText(getApplicationContext(), R.string.toast_connection_error, Toast.LENGTH_SHORT);
        if (mediaRouter != null) mediaRouter.selectRoute(mediaRouter.getDefaultRoute());
        toast.show();
    }

    public void closeChromecast() {
        try {
            isRemoteDisplaying();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the platform's navigation bar height, and returns 0 when the platform defines no such
     * dimension.
     */
    private int getNavigationHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Toggles the reset-password dialog: a visible one is dismissed and cleared; otherwise a new
     * one opens with the keyboard. On OK the entered string is sent and the dialog closed. Any
     * dismissal hides the keyboard 200 ms later through hideKeyboard(long).
     */
    protected synchronized void popupResetPassword() {
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
            dialog = null;
            return;
        }
        dialog = BOBDialogLogic.getInstance().showResetPasswordDialog(this, true, new
                DialogPickerDialogListener() {
                    @Override
                    public void onClickDialogPicker(DialogPickerDialogListener.DialogPickerType type, Object object) {
                        if (type == DialogPickerType.OK) {
                            String newPassword = (String) object;
                            postResetPassword(newPassword);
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

    private BaseDialogFragment dialog;

    /**
     * The result is posted to handler, so the toast shows on the main thread whichever thread
     * calls onResult. One of two fixed texts is shown, for success or for failure.
     */
    private void postResetPassword(String newPassword) {
        CommunicationLogic.getInstance().postResetPassword(BOBSystemManager.getInstance().getUserToken(),
                newPassword, new BOBRequestListener() {

                    @Override
                    public void onResult(final boolean success, Object object) {
                        handler.post(new Runnable() {
                            public void run() {
                                if (success)
                                    Toast.makeText(getActivity(), "密碼置換成功!", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getActivity(), "密碼置換失敗!", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
    }

    /**
     * Replaces the content of tab_layout with contentFragment under ADD_TAB_TAG and adds the
     * change to the back stack; popping the entry brings the previous fragments back. As in
     * addFragment, a fragment whose simple class name matches the current tab-tagged one is
     * ignored.
     */
    public void replaceTabFragment(Fragment contentFragment) {
        if (contentFragment == null) {
            return;
        }

        String classPath = contentFragment.getClass().getSimpleName();
        this.mAddTabContent = getSupportFragmentManager().findFragmentByTag(ADD_TAB_TAG);
        String tagClassPath = (this.mAddTabContent != null) ?
                this.mAddTabContent.getClass().getSimpleName() :
                "";
        if (classPath.equals(tagClassPath)) { // check current tab frame is different.
            return;
        }

        this.mAddTabContent = contentFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.tab_layout, contentFragment, ADD_TAB_TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        if (!contentFragment.isAdded()) {
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Hides the soft input for the decor view's window. It does nothing while inputMethodManager
     * is null, and exceptions are printed.
     */
    @Override
    public void hideKeyboard() {
        try {
            Window currentWindow = getActivity().getWindow();
            View view = currentWindow.getDecorView();
            if (inputMethodManager != null && view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /** Shows the soft input. */
    public void showKeyboard() {
        // SHOW_FORCED shows the input even when no text field has focus; nothing happens while
        // inputMethodManager is null.
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Posts hideKeyboard on handler after timeDelay milliseconds; popupResetPassword passes 200.
     */
    public void hideKeyboard(long timeDelay) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                hideKeyboard();
            }
        }, timeDelay);
    }

    /**
     * Creates and enables the listener that snaps raw sensor degrees to 0, 90, 180 or 270 and
     * locks the screen orientation to match. If construction throws, the error is printed and
     * mOrientationListener stays null.
     */
    protected void initOrientationListener() {
        try {
            mOrientationListener = new SimpleOrientationListener(this) {
                // prevOrientation is the last snapped value and starts at -1. orientationDegree
                // holds the last value other than -1 and starts at 270.
                private int prevOrientation = -1;
                private int orientationDegree = 270;

                @Override
                public void onSimpleOrientationChanged(int originalOrientation) {

                }

                @Override
                public void onOrientationChanged(int orientation) {
                    super.onOrientationChanged(orientation);
                    int currentOrientation;
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(ADD_CONTENT_TAG);
                    // 330~30 maps to 0; other angles snap to 90/180/270 inside their ranges, else -1.
                    if (orientation < 330 && orientation >= 30) {
                        // Examples: 75 gives 90, 190 gives 180, 250 gives 270, 45 falls in a gap
                        // and gives -1, and 340 gives 0.
                        if (orientation >= 60 && orientation < 120) {
                            currentOrientation = 90;
                        } else if (orientation >= 150 && orientation < 210) {
                            currentOrientation = 180;
                        } else if (orientation >= 240 && orientation < 300) {
                            currentOrientation = 270;
                        } else {
                            currentOrientation = -1;
                        }
                    } else {
                        currentOrientation = 0;
                    }

                    Log.d("dddd", "currentOrientation: " + currentOrientation + ", orientation:" + orientation + ", " +
                            "fragment " + fragment);
                    // Acts only when the snapped value changes. ORIENTATION_UNKNOWN would pass the
                    // range test as 0, so it is excluded here. A gap value of -1 updates
                    // prevOrientation but changes nothing else.
                    if (prevOrientation != currentOrientation && orientation != ORIENTATION_UNKNOWN) {
                        prevOrientation = currentOrientation;
                        if (currentOrientation != -1) {
                            orientationDegree = currentOrientation;
                            // At 270 the screen turns landscape only when the media tab is
                            // selected or the tagged page is a web content or chart page. In any
                            // other case isPortrait becomes false while the current lock stays.
                            // Example: turning a chart page to 250 degrees locks landscape, and
                            // turning back to 10 degrees locks portrait.
                            if (currentOrientation == 270) {
                                isPortrait = false;
                                if (tabStack.get(selectTab) instanceof BOBBabyPlayVideoFragment) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                                } else if (fragment instanceof BOBWebViewContentFragment || fragment instanceof ChartFragment) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                }

                            } else {
                                // Any of 0, 90 and 180 locks portrait, including 90, which is a
                                // sideways reading.
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                isPortrait = true;
                                if (tabStack.get(selectTab) instanceof BOBWebViewContentFragment) {

                                }

                            }
                        }
                    }
                }
            };
            mOrientationListener.enable();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Listens for the expand and collapse broadcasts through the local manager and for
     * connectivity changes from the system; removeReceiver undoes both registrations.
     */
    private void setupReceiver() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(LAYOUT_DID_COLLAPSE_TAG);
        filter.addAction(LAYOUT_DID_EXPAND_TAG);

        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);

        IntentFilter filter1 = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mNetworkStateReceiver, filter1);

    }

    private void removeReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        unregisterReceiver(mNetworkStateReceiver);
    }

    /**
     * Both bar views are found in onCreate, before onResume first registers this receiver. Any
     * other action is ignored.
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // hide the title and bottom bars while the layout is expanded
            if (intent.getAction().equals(LAYOUT_DID_EXPAND_TAG)) {
                titleLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else if (intent.getAction().equals(LAYOUT_DID_COLLAPSE_TAG)) {
                // Collapse restores both bars, undoing the expand branch.
                titleLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Implemented by the page that opens the video layer. onVideoClose runs after closeVideoView
     * has hidden the layer.
     */
    public interface VideoListener {
        void onVideoClose();
    }

    public void disableVideoItem() {

    }

    /**
     * Returns this activity, so code written against getActivity works unchanged here.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

}
