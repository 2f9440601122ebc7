/*
 * Shows the live camera stream for the selected baby. It plays libVLC media that VideoLogic holds,
 * keyed by the camera's address string, and offers baby selection, snapshots, a retry button and a
 * bug-report sheet. onResume registers observers on the baby and camera URIs and calls
 * setBabyPager, which picks a baby and asks MainActivity for its camera data. A camera change
 * posts setData to mHandler after 500 ms; setData runs init, which releases the old media and
 * calls initPlay to build new media and play it on the TextureView's surface. Player events set
 * isPlaying, which gates snapshots and the start watchdog and starts a one-minute keep-alive
 * timer; onPause unregisters the observers and releases the player.
 */
package li.com.bobsonclinic.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.adapter.BOBBabysAdapter;
import li.com.bobsonclinic.data.BOBBabies;
import li.com.bobsonclinic.data.BOBBabyCamera;
import li.com.bobsonclinic.data.realm.Photo;
import li.com.bobsonclinic.data.server.base.BOBRequestListener;
import li.com.bobsonclinic.data.server.base.BOBResponse;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.logic.BOBFolderLogic;
import li.com.bobsonclinic.logic.CommunicationLogic;
import li.com.bobsonclinic.logic.VideoLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.manager.BOBSystemManager;
import li.com.bobsonclinic.provider.BOBProvider;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import zk.android.networking.Request;
import zk.android.networking.RequestError;

/**
 * The snapshot, retry, report and close buttons all use this one onClick, which tells them apart
 * by comparing the clicked view's identity with the stored fields.
 */
public class BOBBabyPlayVideoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to requestPermissions. doNext does not compare it; it reads the permission state
     * again instead.
     */
    private final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    /**
     * Built once in findView. The start watchdog opens it, and it closes only through reportClose
     * or a successful report.
     */
    private BottomSheetDialog mBottomReportDialog;
    private EditText reportContent;
    private Button reportBug, reportClose;
    private EditText reportRoom, reportEmail;
    private Switch reportFullSwitch;
    private ProgressBar reportProgress;
    private TextView title;
    /**
     * Its SurfaceTextureListener is set in initVideo, from onStart. mSurface keeps the last
     * surface it reported so that initPlay can play at once when the surface already exists.
     */
    protected TextureView mVideoTextureV;
    protected SurfaceTexture mSurface;
    protected ProgressBar mProgressBar;
    protected Handler mHandler;

    protected View mTakePhoto;
    protected View mRetry;
    protected View mToolBarLayout;
    protected String mBabyAlbumFolder;
    protected String mBabyVideoFolder;
    /**
     * Key for every VideoLogic call on this fragment's media. Null means no media is built, and
     * releaseMedia and retryVideo set it back to null so that initPlay rebuilds.
     */
    protected String videopath = null;
    protected String momId = "";
    protected String babyId = "";
    protected BOBBabyCamera mCameraData;
    protected ViewGroup rootView;
    /**
     * Set in play from VideoLogic. While it is non-null, releaseMedia and onPause treat this
     * fragment as holding a player that must be released.
     */
    MediaPlayer sMediaPlayer = null;
    /**
     * Becomes true only after both a TimeChanged and a PositionChanged event. Paused or Stopped
     * events, releases and retries clear it, and it gates snapshots, the watchdog counting and the
     * report sheet.
     */
    protected boolean isPlaying = false;
    /**
     * Counts watchdog ticks that pass while nothing is playing, added up over every watchdog run.
     */
    protected int openingSeconds = 0;
    protected ServiceConnection connc;
    protected ContentObserver infoObserver, babyObserver;
    /**
     * At most one exists at a time: startKeepVideoAlive returns while it is set, and releaseVideo
     * and onDestroy cancel it and clear it.
     */
    protected Timer keepVideoAliveTimer;
    CountDownTimer countDownTimer;
    AlertDialog dialog;
    /**
     * Separate from mHandler. init, releaseVideo and getCameraDataFail post their view updates
     * through it.
     */
    private Handler handler = new Handler();
    /**
     * Set when retry is tapped so that more taps are ignored until the camera request ends,
     * playback starts or camera data fails.
     */
    private boolean isRetrying = false;
    /**
     * When true, getVideoPath returns a fixed demo stream, init plays without checking the camera,
     * and onStart calls init directly.
     */
    private boolean isTesting = false;
    private BOBBabysAdapter babysAdapter;
    private TextView videoType;

    public BOBBabyPlayVideoFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_baby_play_video, null);
        // Returning true for every event consumes touches on the fragment's background, so they
        // are not passed to views behind it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        initHandler();

        infoObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadInfo();
            }
        };

        babyObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadBabyInfo();
            }
        };
    }

    /**
     * The what codes for mHandler: the first runs setData (camera changed), the second runs
     * setBabyPager (babies changed).
     */
    private final int Mhandler_setdata = 0, Mhandler_setBaby = 1;

    /**
     * Created on the thread that runs onActivityCreated, so its messages and posted runnables run
     * on that thread's looper, the main thread for fragment callbacks.
     */
    private void initHandler() {
        mHandler = new Handler(new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case Mhandler_setdata:
                        setData();
                        break;
                    case Mhandler_setBaby:
                        setBabyPager();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Each camera change queues its own delayed message, and nothing removes earlier ones. So
     * three changes within 500 ms run setData three times.
     */
    private void loadInfo() {
        Message message = mHandler.obtainMessage();
        message.what = Mhandler_setdata;
        message.obj = null;
        mHandler.sendMessageDelayed(message, 500);
    }

    /**
     * Same delayed pattern as loadInfo, but it rebuilds the baby selection through setBabyPager.
     */
    private void loadBabyInfo() {
        Message message = mHandler.obtainMessage();
        message.what = Mhandler_setBaby;
        message.obj = null;
        mHandler.sendMessageDelayed(message, 500);
    }

    private View babySelectView;
    private TextView babySelect;

    /**
     * Reads the current camera and restarts playback. Without a camera, init shows the failure
     * text.
     */
    public void setData() {
        if (!isAdded()) {
            //Need just check once if Fragment has been added or not by adding this code
            return;
        }
        // Reads the camera again instead of taking it from the message, whose obj is always null.
        mCameraData = BOBDataManager.getInstance().getCamera();
        Log.d("dd", "setData " + mCameraData);
        init();
    }

    /**
     * Binds the player views and builds the report bottom sheet and its fields. It must run before
     * any method that touches these fields, because all of them are null until then.
     */
    private void findView() {
        getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mVideoTextureV = (TextureView) rootView.findViewById(R.id.video_textureV);
        babySelect = (TextView) rootView.findViewById(R.id.baby_select);
        babySelectView = rootView.findViewById(R.id.baby_select_layout);
        mRetry = rootView.findViewById(R.id.retry_btn_imgV);
        mTakePhoto = rootView.findViewById(R.id.snapshot_btn_imgV);
        title = (TextView) rootView.findViewById(R.id.title);
        videoType = (TextView) rootView.findViewById(R.id.video_type);
        mToolBarLayout = rootView.findViewById(R.id.toolbar);

        mBottomReportDialog = new BottomSheetDialog(getActivity());
        mToolBarLayout.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_report, null, false);
        mBottomReportDialog.setContentView(view);
        BottomSheetBehavior.from((View) view.getParent());
        // Touches outside the sheet do not close it, so a half-typed report survives an accidental
        // tap.
        mBottomReportDialog.setCanceledOnTouchOutside(false);


        reportClose = (Button) view.findViewById(R.id.report_close);
        reportRoom = (EditText) view.findViewById(R.id.room_number);
        reportEmail = (EditText) view.findViewById(R.id.email_address);
        reportContent = (EditText) view.findViewById(R.id.report_content);
        reportFullSwitch = (Switch) view.findViewById(R.id.full_switch);
        reportBug = (Button) view.findViewById(R.id.report_button);
        reportProgress = (ProgressBar) view.findViewById(R.id.report_progress);

        // Installs the text watchers and disables the send button before the click listeners are
        // attached.
        setReporFieldtListener();

        mTakePhoto.setOnClickListener(this);
        mRetry.setOnClickListener(this);
        reportBug.setOnClickListener(this);
        reportClose.setOnClickListener(this);

    }

    private void setReporFieldtListener() {
        // The button stays disabled until checkReportField finds all three fields filled.
        reportBug.setEnabled(false);
        reportRoom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkReportField();
            }
        });
        reportEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkReportField();
            }
        });
        reportContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkReportField();
            }
        });
    }

    /**
     * Checks room, then email, then content, and disables the button at the first empty one. Only
     * length is checked: a room of "  " counts as filled, so room "  ", email "a" and content "b"
     * enable sending.
     */
    public boolean checkReportField() {
        if (reportRoom.getText() == null || reportRoom.getText().toString().isEmpty()) {
            reportBug.setEnabled(false);
            return false;
        }
        if (reportEmail.getText() == null || reportEmail.getText().toString().isEmpty()) {
            reportBug.setEnabled(false);
            return false;
        }
        if (reportContent.getText() == null || reportContent.getText().toString().isEmpty()) {
            reportBug.setEnabled(false);
            return false;
        }
        reportBug.setEnabled(true);
        return true;
    }

    /**
     * Prepares the baby list adapter, reads the mom and baby ids, and picks this baby's video and
     * photo folders. It then releases any current media and either starts playback or shows the
     * failure text.
     */
    protected void init() {
        Log.d("onResume", "Video init " + ((MainActivity) getActivity()).getCurrentTab());
        mProgressBar.setVisibility(View.VISIBLE);
        // The Media tab's own player returns unless MainActivity reports tab 2. The section's
        // player, which sits inside another fragment, plays while its page is open.
        if (getParentFragment() == null && ((MainActivity) getActivity()).getCurrentTab() != 2)
            return;
        if (babysAdapter == null) {
            babysAdapter = new BOBBabysAdapter(getActivity());
            babysAdapter.setListener(babyListener);
        }


        // The ids are read on every call, so the snapshot folder follows whichever baby is
        // currently selected.
        momId = BOBDataManager.getInstance().getMomeyData().getId();
        babyId = BOBDataManager.getInstance().getBabyId();
        babySelectView.setOnClickListener(babySelectClick);


        mBabyVideoFolder = BOBFolderLogic.getInstance().getBabyVideoFolder(momId, babyId);
        mBabyAlbumFolder = BOBFolderLogic.getInstance().getBabyPhotoFolder(momId, babyId);

        // Releasing here sets videopath to null, so initPlay always rebuilds media for the camera
        // just read.
        releaseMedia();
        if (isTesting) {
            initPlay();
        } else {

            // Only a camera with a non-empty address is played. Otherwise the video is hidden, the
            // spinner removed and the failure text shown.
            if (mCameraData != null && !mCameraData.getLocal_ip_port().isEmpty()) {
                initPlay();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mVideoTextureV.setVisibility(View.INVISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        videoType.setText(getString(R.string.video_fail));
                    }
                });
            }
        }
    }

    /**
     * Starts the watchdog, shows the selected baby's name, and creates media for a new path. It
     * plays right away only when a surface already exists.
     */
    protected void initPlay() {
        countTimer();
        if (BOBDataManager.getInstance().getSelectBabyName() != null) {
            babySelect.setText(BOBDataManager.getInstance().getSelectBabyName());
        }
        String newPath = getVideoPath();

        // With Java precedence this reads videopath == null || (newPath != null && !equal). So
        // a null current path always reloads, a new null path never replaces a set one, and "a" to
        // "b" reloads. Because init calls releaseMedia first, videopath is null here on that
        // route, so media is always rebuilt.
        if (videopath == null || newPath != null && videopath.equals(newPath) == false) {
            videopath = getVideoPath();
            Log.d("setBabyPager", "videopath " + videopath + "，mSurface: " + mSurface);
            // A null or empty path means the camera has no address, so the no-camera dialog
            // appears instead of a player.
            if (videopath != null && !videopath.isEmpty()) {
                VideoLogic.getInstance().createMedia(getContext(), videopath);
                // Without a surface, playback waits until onSurfaceTextureAvailable calls play
                // with the new surface.
                if (mSurface != null) {
                    play(mSurface);
                }
            } else {
                getCameraDataFail();
            }
        }
        if (BOBDataManager.getInstance().getSelectBabyName() != null) {
            babySelect.setText(BOBDataManager.getInstance().getSelectBabyName());
        }

    }

    /**
     * The camera's address string is the media location passed to VideoLogic. The result is null
     * when no camera is loaded.
     */
    protected String getVideoPath() {
        if (isTesting) {
            return "http://storage.example/demo/sample.stream.mp4";

        }

        if (mCameraData == null) {
            return null;
        }

        return mCameraData.getLocal_ip_port();

    }

    /**
     * Synchronized, with the null check, so repeated calls from player events create only one
     * timer. The first send runs at once (delay 0) and then every 60000 ms on the Timer's own
     * thread.
     */
    protected synchronized void startKeepVideoAlive() {
        if (keepVideoAliveTimer != null) {
            return;
        }

        keepVideoAliveTimer = new Timer();
        keepVideoAliveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendKeepVideoAlive();
            }
        }, 0, 60 * 1000);
    }

    /**
     * Blocks a second keep-alive request while one is in flight; the request callback clears it.
     */
    private boolean isUpdating = false;

    /**
     * Skips the request when no camera is loaded or while an earlier one is still pending.
     */
    protected synchronized void sendKeepVideoAlive() {
        if (mCameraData == null) {
            return;
        }
        if (isUpdating == false) {
            isUpdating = true;
            CommunicationLogic.getInstance().postUpdateStream(BOBSystemManager.getInstance().getUserToken(), mCameraData.getId(), new BOBRequestListener() {
                @Override
                public void onResult(boolean success, Object object) {

                    if (success && object instanceof BOBResponse) {
                        BOBResponse response = (BOBResponse) object;
                        // A response with status "700" stops the video through releaseVideo. "701"
                        // and every other status leave playback running.
                        if ("700".equals(response.getStatus())) {
                            releaseVideo();
                        } else if ("701".equals(response.getStatus())) {

                        }
                    }
                    // Cleared on every result, success or not, so the next timer tick can send
                    // again.
                    isUpdating = false;
                }
            });
        }
    }


    private boolean isTimeChanged = false;
    private boolean isPositionChanged = false;

    /**
     * Resets the start flags, shows the spinner, releases the media for the current path and sets
     * the path to null. That null makes the condition in initPlay rebuild the media from the
     * latest camera.
     */
    protected void retryVideo() {
        Log.d("retryVideo", "retryVideo....");
        isPlaying = false;
        isTimeChanged = false;
        isPositionChanged = false;
        mProgressBar.setVisibility(View.VISIBLE);
        VideoLogic.getInstance().release(videopath);
        videopath = null;
        initPlay();
    }

    /**
     * Does nothing unless VideoLogic still has a player for videopath. Otherwise it stops the
     * keep-alive timer, releases the media and hides the video, but it leaves videopath set.
     */
    private synchronized void releaseVideo() {
        if (VideoLogic.getInstance().getMediaPlayer(videopath) == null) {
            return;
        }

        isPlaying = false;
        if (keepVideoAliveTimer != null) {
            keepVideoAliveTimer.cancel();
            keepVideoAliveTimer = null;
        }

        VideoLogic.getInstance().release(videopath);


        handler.post(new Runnable() {
            @Override
            public void run() {
                mVideoTextureV.setVisibility(View.INVISIBLE);
            }
        });

    }


    /**
     * Only stores the camera; playback starts at the next init or retry.
     */
    public void setInfo(BOBBabyCamera mCameraData) {
        this.mCameraData = mCameraData;
    }

    /**
     * Clears isRetrying so that the retry button works again after the failure dialog.
     */
    public void getCameraDataFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoType.setText("");
                mVideoTextureV.setVisibility(View.INVISIBLE);
                isRetrying = false;
                showErrorMsg(getString(R.string.error_baby_no_setting_camera));

            }
        });
    }

    /**
     * Keeps the baby selected earlier while the list still holds it, else selects the first baby
     * in the list. It then asks MainActivity for that baby's camera data.
     */
    public void setBabyPager() {
        if (!isAdded()) {
            //Need just check once if Fragment has been added or not by adding this code
            return;
        }
        // The watchdog starts here too, so a baby selection that never leads to playback still
        // produces the error and the report sheet.
        countTimer();
        List<BOBBabies> lst = BOBDataManager.getInstance().getBabyLst();

        Log.d("setBabyPager", "setBabyPager list " + (lst == null ? null : lst.size()));
        if (lst != null) {
            if (lst.size() > 0) {
                if (babysAdapter == null) {
                    babysAdapter = new BOBBabysAdapter(getActivity());
                    babysAdapter.setListener(babyListener);
                }

                babysAdapter.setList(lst);
                // Starts with the first baby; the loop replaces it with any baby whose id matches
                // the stored id, the last match winning. With list [A, B] and stored id B the
                // result is B; with stored id C it is A.
                BOBBabies baby = lst.get(0);
                for (BOBBabies b : lst) {
                    if (b.getId().equals(BOBDataManager.getInstance().getBabyId())) {
                        baby = b;
                    }
                }
                Log.d("setBabyPager", "setBabyPager babyID " + baby.getId());
                // Writing the choice back means the stored baby id and name always name a baby
                // from the current list.
                BOBDataManager.getInstance().setBabyId(baby.getId());
                BOBDataManager.getInstance().setSelectBabyName(baby.getName());
                if (title != null) {
                    title.setText(baby.getName());

                }
                if (babySelect != null) {
                    babySelect.setText(baby.getName());
                }
                ((MainActivity) getActivity()).postBabyCarmeraData();

            } else {
                // An empty list and a null list are handled the same way: the spinner stays
                // visible and a no-baby dialog opens.
                mProgressBar.setVisibility(View.VISIBLE);
                showErrorMsg(getString(R.string.error_baby_no_setting));
            }
            Log.d("setBabyPager", "setBabyPager " + BOBDataManager.getInstance().getBabyId());
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            showErrorMsg(getString(R.string.error_baby_no_setting));
        }
    }

    /**
     * Builds a new dialog on every call and overwrites the field, so repeated errors stack
     * dialogs. The dialog cannot be cancelled with back, only closed with its OK button.
     */
    private void showErrorMsg(String message) {


        dialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.warring))
                .setMessage(message)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create();

        dialog.show();
    }

    /**
     * This is the start watchdog. Only one runs at a time, with 30 one-second ticks over 30000 ms.
     * openingSeconds only ever increases and no shown method resets it. So the 20-tick error and
     * the 30-count report sheet can each fire at most once in the fragment's life, counted across
     * all watchdog runs.
     */
    private void countTimer() {
        if (countDownTimer != null) {
            return;
        }


        // A 30000 ms timer with 1000 ms ticks.
        countDownTimer = new CountDownTimer(30000, 1000) {


            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPlaying) {
                    openingSeconds++;
                    // The test uses ==, so the no-network dialog opens only on the tick that
                    // brings the count to exactly 20.
                    if (openingSeconds == 20) {
                        showErrorMsg(getString(R.string.error_no_wify));
                    }
                }
            }

            @Override
            public void onFinish() {


                // The report sheet opens only if the count is exactly 30 when a run finishes and
                // nothing is playing.
                if (!isPlaying && openingSeconds == 30) {
                    if (mBottomReportDialog != null) {
                        mBottomReportDialog.show();
                    }
                }
                // Clearing the field lets the next countTimer call start a new run.
                countDownTimer = null;
            }
        }.start();
    }


    /**
     * Each tap builds a new popup, passing true for the focusable argument, around a RecyclerView
     * that shares the single babysAdapter. It is shown as a drop-down under the tapped view.
     */
    View.OnClickListener babySelectClick = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d("dds", "babySelectClick");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            View ll = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_babys_layout, null, false);
            popWindow = new PopupWindow(ll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
            popWindow.setTouchable(true);
            popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));

            RecyclerView rv = (RecyclerView) ll.findViewById(R.id.recyclerView);

            rv.setLayoutManager(linearLayoutManager);
            rv.setAdapter(babysAdapter);

            popWindow.setContentView(ll);
            popWindow.showAsDropDown(v);


        }
    };
    PopupWindow popWindow;

    /**
     * Runs the selection on mHandler: it shows the spinner through handler, stores the baby id and
     * name, updates the label, closes the popup and asks MainActivity for that baby's camera data.
     * The player itself is not touched here.
     */
    private BOBBabysAdapter.bListener babyListener = new BOBBabysAdapter.bListener() {
        public void onClick(final BOBBabies b) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    });

                    BOBDataManager.getInstance().setBabyId(b.getId());
                    BOBDataManager.getInstance().setSelectBabyName(b.getName());
                    babySelect.setText(b.getName());
                    if (popWindow != null)
                        popWindow.dismiss();
                    ((MainActivity) getActivity()).postBabyCarmeraData();
                }
            });


        }
    };

    /**
     * Releases only the player this fragment holds, through VideoLogic so that it no longer hands
     * it out. It also resets the path and start flags so the next initPlay starts over. In test
     * mode the texture view stays visible.
     */
    public void releaseMedia() {
        Log.d("releaseMedia", "releaseMedia " + sMediaPlayer);
        if (sMediaPlayer != null) {

            VideoLogic.getInstance().release(videopath);
            sMediaPlayer = null;
        }

        videopath = null;
        isPlaying = false;
        isTimeChanged = false;
        isPositionChanged = false;
        // In test mode the view is left visible; otherwise it is hidden until new media reports
        // playback.
        if (isTesting == false && mVideoTextureV != null) {
            mVideoTextureV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTakePhoto) {
            // Snapshots need a started stream; otherwise a long toast is shown instead.
            if (isPlaying) {
                takeSnapShot();
            } else {
                Toast.makeText(getContext(), "影像尚未連線", Toast.LENGTH_LONG).show();
            }
        } else if (v == reportBug) {
            // Disabled while the report is being sent. The callback enables it again for every
            // result, failure included.
            reportBug.setEnabled(false);
            reportProgress.setVisibility(View.VISIBLE);
            CommunicationLogic.getInstance().postBugReport(reportRoom.getText().toString(), reportEmail.getText().toString(), reportFullSwitch.isChecked(), reportContent.getText().toString(), new BOBRequestListener() {
                @Override
                public void onResult(boolean success, final Object object) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportBug.setEnabled(true);
                            reportProgress.setVisibility(View.GONE);
                        }
                    });
                    // Only a successful BOBResponse shows the server's message and closes the
                    // sheet; a failure leaves the typed report in place.
                    if (success && object instanceof BOBResponse) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), ((BOBResponse) object).getMessage(), Toast.LENGTH_LONG).show();
                                mBottomReportDialog.dismiss();
                            }
                        });
                    }
                }
            });


        } else if (v == reportClose) {

            mBottomReportDialog.dismiss();
        } else if (v == mRetry) {
            Log.d("mRetry", "mRetry 1");
            // Taps are ignored while a retry is in progress. The flag clears when the request ends
            // or fails, when playback starts, or at once when there is no network.
            if (isRetrying == true) {
                return;
            }
            isRetrying = true;
            // Stops the current media before asking for new camera data. countTimer starts a
            // watchdog run only if none is running.
            releaseVideo();
            countTimer();

            if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                });
                // Requests camera data for the baby id stored in BOBDataManager; onEnd clears
                // isRetrying and onFail shows the no-camera dialog.
                CommunicationLogic.getInstance().postCameraData(BOBSystemManager.getInstance().getUserToken(), BOBDataManager.getInstance().getBabyId(), new Request.RequestListener() {
                    @Override
                    public void onStart(Request request) {
                        Log.d("mRetry", "mRetry 2");

                    }

                    @Override
                    public void onEnd(Request request) {
                        isRetrying = false;
                    }

                    @Override
                    public void onFail(Request request, RequestError requestError) {
                        getCameraDataFail();
                    }

                    @Override
                    public void onSuccess(Request request, Object o) {
                        // Reads the camera from BOBDataManager on success and restarts the stream
                        // on mHandler through retryVideo.
                        mCameraData = BOBDataManager.getInstance().getCamera();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                retryVideo();
                            }
                        });

                    }
                });
            } else {
                // Without a network no request is made, so the flag is cleared at once and the
                // button works again.
                isRetrying = false;
            }
        }
    }


    /**
     * Passes the result on to the base class unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Called from onStart. When the surface becomes available it is stored and played at once,
     * which covers media built before the surface existed.
     */
    protected void initVideo() {
        Log.d("initVideo", "mVideoTextureV ....　" + mVideoTextureV);

        mVideoTextureV.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
                // Returning false means the TextureView does not release the SurfaceTexture
                // itself; mSurface is not cleared here either.
                return false;
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int arg1, int arg2) {
                Log.d("initVideo", "mVideoTextureV onSurfaceTextureAvailable　" + arg1 + ", " + arg2);
                mSurface = surface;
                play(mSurface);
            }
        });


    }


    /**
     * Sizes the texture view to the screen, attaches the VLC output to it, then fetches the player
     * and starts it if it is not already playing.
     */
    private void play(SurfaceTexture mSurface) {

        Log.d("initVideo", "mVideoTextureV play " + videopath + "，" + mSurface);
        if (videopath != null && !videopath.isEmpty()) {
            try {
                IVLCVout vlcOut = VideoLogic.getInstance().getVLCVout(videopath);
                if (vlcOut != null) {

                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);


                    ViewGroup.LayoutParams layoutParams = mVideoTextureV.getLayoutParams();


                    // The view is sized to the full screen in pixels. In landscape the two values
                    // are swapped for VLC's window size: with 1080 and 2340 from the display,
                    // setWindowSize gets 2340 by 1080.
                    layoutParams.width = dm.widthPixels;
                    layoutParams.height = dm.heightPixels;
                    vlcOut.setVideoView(mVideoTextureV);
                    if (((MainActivity) getActivity()).isPortrait() == true) {
                        vlcOut.setWindowSize(layoutParams.width, layoutParams.height);
                    } else {
                        vlcOut.setWindowSize(layoutParams.height, layoutParams.width);
                    }
                    Log.d("isPortrait", "isPortrait " + ((MainActivity) getActivity()).isPortrait() + ", " + layoutParams.width);

                    // Detaching first makes sure views attached by an earlier play are not
                    // attached twice.
                    if (vlcOut.areViewsAttached()) {
                        vlcOut.detachViews();
                    }
                    vlcOut.attachViews();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            sMediaPlayer = VideoLogic.getInstance().getMediaPlayer(videopath);
            // A player that is already playing keeps its existing listener and is not started
            // again, so calling play twice adds no second listener.
            if (sMediaPlayer != null && !sMediaPlayer.isPlaying()) {
                sMediaPlayer.setEventListener(new MediaPlayer.EventListener() {
                    @Override
                    public void onEvent(MediaPlayer.Event event) {
                        Log.e("player", "MediaPlayer type=" + event.type);
                        setVideoTypeText(event.type);
                        // Playback counts as started once both TimeChanged and PositionChanged have arrived
                        if (isTimeChanged == false || isPositionChanged == false) {
                            if (event.type == MediaPlayer.Event.TimeChanged) {
                                isTimeChanged = true;
                            } else if (event.type == MediaPlayer.Event.PositionChanged) {
                                isPositionChanged = true;
                            }
                        }
                        if (isTimeChanged == true && isPositionChanged == true) {
                            mProgressBar.setVisibility(View.GONE);
                            mVideoTextureV.setVisibility(View.VISIBLE);
                            isPlaying = true;
                            isRetrying = false;
                            // Runs on every event after playback starts, and the guard in
                            // startKeepVideoAlive keeps it to a single timer.
                            startKeepVideoAlive();
                        }

                        // EndReached tears the media down and rebuilds it through retryVideo. That
                        // also resets the flags and the progress bar.
                        if (event.type == MediaPlayer.Event.EndReached) {
                            retryVideo();

                        } else if (event.type == MediaPlayer.Event.ESDeleted
                                || event.type == MediaPlayer.Event.EncounteredError) {

                        } else if (event.type == MediaPlayer.Event.Paused
                                || event.type == MediaPlayer.Event.Stopped) {

                            Log.e("Player", "MediaPlayer Paused");
                            // Clearing both flags means that two new TimeChanged and
                            // PositionChanged events are needed before isPlaying is true again.
                            isPlaying = false;
                            isTimeChanged = false;
                            isPositionChanged = false;
                        } else if (event.type == MediaPlayer.Event.Playing) {
                            Log.e("Player", "MediaPlayer Playing");
                        } else if (event.type == MediaPlayer.Event.Opening) {
                            Log.e("Player", "MediaPlayer Opening");
                        }
                    }
                });

                sMediaPlayer.play();
            }
        }
    }

    /**
     * Posts the status change to the main handler. Each EncounteredError event opens another error dialog.
     */
    private void setVideoTypeText(final int type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // TimeChanged arrives repeatedly while playing, so this sets the playing text over
                // and over on the main handler.
                if (type == MediaPlayer.Event.TimeChanged || type == MediaPlayer.Event.Playing) {
                    mProgressBar.setVisibility(View.GONE);
                    videoType.setText(getString(R.string.playing));
                } else if (type == MediaPlayer.Event.Opening) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    videoType.setText(getString(R.string.connecting));
                } else if (type == MediaPlayer.Event.EncounteredError) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    showErrorMsg(getString(R.string.error_camera_close));
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The surface listener is installed again on every start, before test mode's direct init.
        initVideo();

        if (isTesting) {
            init();
        }
    }

    /**
     * The timer is cancelled here directly because releaseVideo cancels it only while VideoLogic
     * still has a player for the path. The start watchdog is cancelled too: its ticks read this
     * fragment's resources. Errors from releasing or from closeChromecast are logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoLogic.getInstance().release(videopath);

        if (keepVideoAliveTimer != null) {
            keepVideoAliveTimer.cancel();
            keepVideoAliveTimer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        try {
            releaseVideo();
            ((MainActivity) getActivity()).closeChromecast();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its own size, then draws the texture contents
     * offset by the view's position plus padding. With left 0 and paddingLeft 8 the contents are
     * drawn at x = 8. A view with zero width or height throws.
     */
    private Bitmap captureView(TextureView view) {
        Bitmap bitmap = null;
        int width = view.getWidth();
        int height = view.getHeight();

        //If the view width and height are >0, then create a bitmap, a canvas and draw the view on the canvas.
        if (width > 0 && height > 0) {
            // Create the bitmap with the width and height.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Bind a canvas to it
            Canvas canvas = new Canvas(bitmap);
            // Draw the view inside the canvas
            view.draw(canvas);
            canvas.drawBitmap(view.getBitmap(view.getWidth(), view.getHeight()), view.getLeft() + view.getPaddingLeft(),
                    view.getTop() + view.getPaddingTop(), null);
        } else {
            // If the view's width and/or height is <= 0 throw an exception.
            throw new RuntimeException("Impossible to snapshot the view: view is invalid");
        }

        // If the bitmap is null, throw an exception.
        if (bitmap == null) {
            throw new RuntimeException("Impossible to snapshot the view");
        }

        return bitmap;
    }

    /**
     * Saves the current video frame as a PNG in the baby's photo folder, records it as a Photo,
     * uploads it, and broadcasts so that album screens can refresh.
     */
    private void takeSnapShot() {
        // Without storage permission it asks for it and returns, so the user must tap again after
        // granting it.
        if (checkPermission() == false) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
        Bitmap originBitmap = mVideoTextureV.getBitmap();
        int imageWidth = originBitmap.getWidth();
        int imageHeight = originBitmap.getHeight();
        // Applying the view's transform with filtering makes the saved image match the on-screen
        // scaling, not the raw texture size.
        Bitmap textureViewBitmap = Bitmap.createBitmap(originBitmap, 0, 0, imageWidth, imageHeight, mVideoTextureV.getTransform(null), true);

        Log.d("dd", "takeSnapShot textureViewBitmap " + textureViewBitmap.getWidth());
        FileOutputStream fos = null;
        File folder = new File(mBabyAlbumFolder);
        String imagePath = "";
        Date date = new Date();
        // The key is whole seconds since the epoch: 12345678 ms gives "12345.png". Two snapshots
        // in the same second therefore write to the same file.
        String ukey = String.valueOf(System.currentTimeMillis() / 1000);
        String name = ukey + ".png";
        imagePath = folder.getAbsolutePath() + "/" + name;
        File f = new File(imagePath);
        try {
            fos = new FileOutputStream(f);
            Log.d("dd", "imagePath: " + imagePath);
            textureViewBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            Toast.makeText(getContext(), "影像儲存成功", Toast.LENGTH_SHORT).show();

            // The Photo record and the upload share the same key as the file name, so all three
            // refer to one image.
            Photo.build(ukey, name, false, "photo", date, momId, babyId).save();
            VideoLogic.getInstance().uploadPhoto(babyId, imagePath, ukey);

            // A broadcast with this action tells other parts of the app that the album has
            // changed.
            Intent intent = new Intent("com.bobsonclinic.mobile.video.ablum");
            getContext().sendBroadcast(intent);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);

                }
            });

            return;
        } catch (final Exception e) {
            // A failed write hides the progress bar too and tells the user.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            Toast.makeText(getContext(), "影像儲存失敗", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // The bitmap is only recycled when the stream closed cleanly
            try {
                fos.close();
                textureViewBitmap.recycle();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Marks playback stopped, hides the video, unbinds connc if it is set (logging failures), and
     * releases the media for the current path.
     */
    protected void closeVideo() {
        isPlaying = false;
        mVideoTextureV.setVisibility(View.INVISIBLE);
        try {
            if (connc != null) {
                getActivity().unbindService(connc);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        VideoLogic.getInstance().release(videopath);
    }

    /**
     * Returns the view's screen rectangle, or null if the location lookup throws. A view at (100,
     * 200) sized 50 by 40 gives left 100, top 200, right 150, bottom 240.
     */
    protected static Rect locateView(View v) {
        int[] loc_int = new int[2];
        try {
            v.getLocationOnScreen(loc_int);
        } catch (Exception e) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }


    /**
     * Returns true only when write-storage permission is already granted. Otherwise it starts the
     * request and returns false without waiting for the answer.
     */
    protected boolean checkPermission() {
        boolean result = true;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

        } else {
            result = false;
            askPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return result;
    }

    /**
     * The list holds the permission only when it is not granted, and the system request is made
     * only when the list is not empty.
     */
    protected void askPermissions(String permission) {
        ArrayList<String> permissionList = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);

        }
        String[] permissions = new String[permissionList.size()];
        for (int i = 0; i < permissionList.size(); i++) {
            permissions[i] = permissionList.get(i);
        }
        if (permissions.length != 0) {
            requestPermissions(permissions, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * Ignores the request code and reads the permission directly; when it is still denied it shows
     * a toast and nothing more happens.
     */
    private void doNext(int requestCode, int[] grantResults) {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

        } else {
            Toast.makeText(getContext(), "您不同意使用相簿權限,將無法啟動儲存照片功能！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On any broadcast it receives, it unbinds connc if that connection is set.
     */
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (connc != null) {
                getActivity().unbindService(connc);
            }
        }
    };

    @Override
    public void onResume() {

        super.onResume();
        // Registration below needs an attached activity, so a detached fragment skips it.
        if (!isAdded()) {
            //Need just check once if Fragment has been added or not by adding this code
            return;
        }
        BOBSystemManager.getInstance().checkNetWorkState(getActivity());
        IntentFilter filter = new IntentFilter();

        getActivity().registerReceiver(myReceiver, filter);
        // Both observers watch their URIs and all descendants (true). They are removed in onPause,
        // so changes are only handled while the fragment is resumed.
        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_Babies, true, babyObserver);
        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_Camera, true, infoObserver);
        // With babies already loaded, selection starts at once; otherwise babyObserver runs
        // setBabyPager when the babies change.
        if (BOBDataManager.getInstance().getBabyLst() != null && BOBDataManager.getInstance().getBabyLst().size() > 0) {
            setBabyPager();
        } else {
            Log.d("onResume", "Video init onResume " + ((MainActivity) getActivity()).getCurrentTab() + ",getCamera " + BOBDataManager.getInstance().getCamera() + ", " + BOBDataManager.getInstance().getBabyLst());
        }
    }

    /**
     * The player is paused by path, then released and dropped from VideoLogic. The next camera
     * data, which onResume asks for, builds a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so every pause must follow a resume that
        // registered the receiver.
        getActivity().unregisterReceiver(myReceiver);
        try {
            VideoLogic.getInstance().pause(videopath);

        } catch (Exception e) {
            e.printStackTrace();
        }
        getActivity().getContentResolver().unregisterContentObserver(infoObserver);
        getActivity().getContentResolver().unregisterContentObserver(babyObserver);
        // A release happens only while play has handed this fragment a player; videopath itself is
        // not cleared here.
        if (sMediaPlayer != null) {
            VideoLogic.getInstance().release(videopath);
            sMediaPlayer = null;
        }
    }
}
