/*
 * Plays a swim-session stream until the record's stop_at time, then closes it. If there is no
 * record, or stop_at has already passed, it closes at once. On onStart, initTimer reads the record
 * loaded by setData, sets videopath (which getVideoPath returns) and posts one Timer on mHandler
 * for the time left. onStop removes that Timer, so each start works out the delay again. While
 * resumed, a content observer on the swim URI sends message 0 to mHandler, which reloads the
 * record 500 ms later.
 */
package li.com.bobsonclinic.fragment;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import li.com.bobsonclinic.data.BOBBabySwim;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;

public class BOBBabySwimmingVideoFragment extends BOBBabyPlayVideoFragment {
    protected Handler mHandler;
    protected BOBBabySwim swimmingData;
    protected ContentObserver infoObserver;
    protected Timer timer;
    /**
     * stop_at text must follow this exact pattern; text in any other form makes initTimer's parse
     * fail.
     */
    protected SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        infoObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadInfo();
            }
        };
        initHandler();
        return this.rootView;
    }
    @Override
    protected void init(){
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected String getVideoPath() {
        return videopath;
    }

    @Override
    public void setData() {
        swimmingData = BOBDataManager.getInstance().getBabySwim();
    }
    /**
     * With stop_at 90 seconds ahead, the path is set and the close is posted about 90000 ms later.
     * A stop_at that cannot be parsed leaves videopath null and posts nothing, without closing.
     */
    private void initTimer() {
        if (swimmingData != null) {
            String stop_at = swimmingData.getStop_at();
            try {
                Date date = df.parse(stop_at);
                if (date.getTime() >= System.currentTimeMillis()) {
                    videopath = swimmingData.getRtsp_uri();
                    init();
                    startTimer(date.getTime() - System.currentTimeMillis());
                } else {
                    closeSwimmingVideo();
                }
            } catch (Exception e) {
                e.printStackTrace();
                videopath = null;
            }
        } else {
            closeSwimmingVideo();
        }
    }
    public void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only what 0 is acted on. It reloads swimmingData, but the pending close keeps
                // its delay until the next onStart reads stop_at again.
                switch (msg.what) {
                    case 0:
                        setData();
                        break;
                }
                return true;
            }
        });
    }
    private void loadInfo() {
        Message msg = mHandler.obtainMessage();
        msg.what = 0;
        msg.obj = null;
        // Earlier queued messages are not removed, so a burst of changes reloads once per change.
        mHandler.sendMessageDelayed(msg, 500);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so swim changes are followed only while resumed.
        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_BabySwim, true, infoObserver);
    }
    @Override
    public void onStart() {
        // Runs before super.onStart so videopath and the pending close are set first; mHandler
        // already exists from onCreateView.
        this.initTimer();
        super.onStart();
    }
    @Override
    public void onPause() {
        getActivity().getContentResolver().unregisterContentObserver(infoObserver);
        super.onPause();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending close while stopped. The next onStart schedules it again from stop_at.
        if (this.timer != null) {
            mHandler.removeCallbacks(timer);
            this.timer = null;
        }
    }
    private synchronized void startTimer(long time){
        // Keeps at most one close pending; a second start while one is queued keeps the first
        // delay.
        if (this.timer != null) {
            return;
        }
        this.timer = new Timer();
        mHandler.postDelayed(timer, time);
    }
    private void closeSwimmingVideo(){
        // Clearing timer lets a later startTimer post again.
        this.timer = null;
        closeVideo();
        Toast.makeText(getActivity(), "游泳課程已結束!!",Toast.LENGTH_SHORT).show();
    }
    private class Timer implements Runnable {

        @Override
        public void run() {
            closeSwimmingVideo();
            timer = null;
        }
    }

}
