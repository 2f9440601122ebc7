/*
 * Shows the selected baby's photos in a three-column grid, one shooting day at a time, with the
 * left and right buttons stepping between days. refreshAdapter reads Photo.fetchAllPhotos(), gives
 * each photo a day position in keys, and keeps only the photos whose position equals index. The
 * grid is rebuilt from init, from a button tap that changes index, from the album broadcast while
 * the fragment is resumed, and after read-storage permission is granted. Tapping an image opens
 * PhotoViewActivity with that photo's path. The views are looked up in onActivityCreated, so
 * refreshAdapter only fills the grid once recyclerV has been set.
 */
package li.com.bobsonclinic.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.PhotoViewActivity;
import li.com.bobsonclinic.adapter.BOBBabyAlbumAdapter;
import li.com.bobsonclinic.data.BOBBabyCamera;
import li.com.bobsonclinic.data.local.AlbumData;
import li.com.bobsonclinic.data.realm.Photo;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.logic.BOBFolderLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;

/**
 * Acts as the listener for its own adapter's item presses, and handles both day buttons through
 * the one onClick.
 */
public class BOBBabyAlbumFragment extends BaseFragment implements BOBBabyAlbumAdapter.BOBBabyAlbumAdapterListener,View.OnClickListener {

    private RecyclerView    recyclerV;
    private ViewGroup       rootView;
    private ImageView       left_btn,right_btn;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult; a result with
     * any other code is ignored there.
     */
    private final  int READ_EXTERNAL_STORAGE_REQUEST_CODE = 1 ;
    private TreeMap<String, ArrayList<AlbumData>> files;
    /**
     * Holds the distinct day strings in the order they first appear in Photo.fetchAllPhotos(). It
     * is rebuilt on every refreshAdapter run and gives onClick its upper bound.
     */
    private ArrayList<String> keys;
    /**
     * Position in keys of the day on screen. It starts at 0 and keeps its value across refreshes,
     * including when the selected baby changes.
     */
    private int index = 0;
    /**
     * Groups photos by calendar date in the device's default time zone, so photos taken at 09:00
     * and 21:30 on the same day get one key.
     */
    private static final SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy/MM/dd");
    private String momId ="",babyId ="";
    private BOBBabyCamera mCamera = null;
    protected Handler mHandler;
    private String mBabyAlbumFolder;
    protected ContentObserver infoObserver;

    public BOBBabyAlbumFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_baby_album, null);
        // Returning true marks every touch that reaches the root view as handled, so it is not
        // passed back up to the parent.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Runs before the view exists. When permission is missing this only starts the request,
        // and the grid is filled later from onRequestPermissionsResult.
        checkPermission();

        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // the observer's onChange is delivered there.
        mHandler = new Handler();

        infoObserver = new ContentObserver(mHandler){

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

            }
        };

        return rootView ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() returns non-null only after onCreateView has returned, which is why the view
        // lookup and init run here and not there.
        findView();
        init();
    }

    private void findView(){
        recyclerV   = (RecyclerView)getView().findViewById(R.id.recyclerV);
        left_btn    = (ImageView)getView().findViewById(R.id.left_btn);
        right_btn   = (ImageView)getView().findViewById(R.id.right_btn);
    }

    private void init(){
        momId = BOBDataManager.getInstance().getMomeyData().getId();
        babyId = BOBDataManager.getInstance().getBabyId();
        mBabyAlbumFolder = BOBFolderLogic.getInstance().getBabyPhotoFolder( momId, babyId );
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        recyclerV.setHasFixedSize(true);
        recyclerV.setLayoutManager(gridLayoutManager);

        left_btn   .setOnClickListener(this);
        right_btn  .setOnClickListener(this);
        refreshAdapter();
    }

    public void setInfo(BOBBabyCamera info){

        mCamera = info;

    }

    /**
     * Rebuilds the grid adapter from Photo.fetchAllPhotos(): keys gets the shooting days, newest
     * first, and the grid shows the photos of the day at index. If the selected baby ID differs from
     * the stored one, the ids and album folder are reloaded first. If either ID is null, that
     * reload is skipped. This is safe to call before the view exists, for example from the
     * receiver or the permission callback: with recyclerV still null, nothing is shown.
     */
    public void refreshAdapter(){
        if(babyId != null && BOBDataManager.getInstance().getBabyId() != null) {
            // 切換寶寶情況
            if( !babyId.equals( BOBDataManager.getInstance().getBabyId() )) {
                momId = BOBDataManager.getInstance().getMomeyData().getId();
                babyId = BOBDataManager.getInstance().getBabyId();
                mBabyAlbumFolder = BOBFolderLogic.getInstance().getBabyPhotoFolder( momId, babyId );
            }

        }

        if(recyclerV != null) {
            List<Photo> photoList = new ArrayList<>();
            keys = new ArrayList<>();
            // A photo's day position is the index where its day was first added, not its place in
            // the loop. For example, with photos on days A, B, A and index 0, the first and third
            // photos are shown and keys ends as [A, B].
            for (Photo photo : Photo.fetchAllPhotos()) {
                String shotday = sdf_date.format(photo.getCreatedAt());
                if (!keys.contains(shotday)) {
                    keys.add(shotday);
                }
                if (keys.indexOf(shotday) == index) {
                    photoList.add(photo);
                }
            }
            // A new adapter is built on every refresh rather than updating the old one, so the
            // grid always shows exactly the list just collected.
            BOBBabyAlbumAdapter adapter = new BOBBabyAlbumAdapter(photoList, this);
            recyclerV.setAdapter(adapter);
        }
    }

    @Override
    public void onClickAdapterItem(BOBBabyAlbumAdapter.BOBBabyAlbumAdapterListener.PressType type, String path) {

        // Only IMAGE presses open the viewer; the photo path travels in the bundle under
        // TAG_PHOTO_PATH, and any other press type is ignored.
        if ( type == BOBBabyAlbumAdapter.BOBBabyAlbumAdapterListener.PressType.IMAGE ){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("TAG_PHOTO_PATH", path);
            intent.setClass(getContext(), PhotoViewActivity.class);
            intent.putExtras( bundle );
            startActivity(intent);

        }
    }

    @Override
    public void onClick(View view) {

        // newIndex is clamped to 0 .. keys.size() - 1. For example, with 3 keys and index 2, right
        // gives 3 and clamps back to 2, so there is no refresh. The grid moves to another day only
        // when the clamped value differs from index; with no days, right gives -1 and is ignored.
        int newIndex = index;

        if ( view == left_btn  ){
            newIndex--;
            if ( newIndex < 0){
                newIndex = 0;
            }

        } else if ( view == right_btn ){
            newIndex++;
            if ( newIndex >= keys.size() - 1){
                newIndex = keys.size() - 1;
            }

        }

        if ( newIndex != index && newIndex >= 0){
            index = newIndex;
            refreshAdapter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both registrations are paired with unregistrations in onPause, so they are active only
        // while the fragment is resumed. Unregistering a receiver that is not registered throws
        // IllegalArgumentException, so the two methods must stay balanced.
        setupReceiver();

        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_Camera, true, infoObserver);

    }

    @Override
    public void onPause() {
        super.onPause();

        getContext().unregisterReceiver(receiver);
        getActivity().getContentResolver().unregisterContentObserver(infoObserver);
    }

    public void setupReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bobsonclinic.mobile.video.ablum");
        // RECEIVER_NOT_EXPORTED stops broadcasts sent by other apps from reaching this receiver.
        getActivity().registerReceiver(receiver,filter, Context.RECEIVER_NOT_EXPORTED);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the action; this check compares it again, ignoring case,
            // before rebuilding the grid.
            if(!intent.getAction().equalsIgnoreCase("com.bobsonclinic.mobile.video.ablum"))
                return;
            refreshAdapter();
        }
    };


    /**
     * 是否有相簿及存放空間權限
     */
    protected boolean checkPermission() {

        boolean granted = false;

        granted = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!granted) {
            askPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return granted;
    }

    /**
     * 要權限
     *
     * @param permissionName 權限名稱
     */
    protected void askPermissions(String permissionName) {

        // Holds at most the one permission passed in. It is empty when that permission is already
        // granted, and then no request is made.
        ArrayList<String> permissionList = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(getActivity(), permissionName) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permissionName);
        }

        int arraySize = permissionList.size();
        // turn list to array
        String[] permissions = new String[arraySize];
        for (int i = 0; i < permissionList.size(); i++) {
            permissions[i] = permissionList.get(i);
        }

        // 有要求權限
        if (arraySize != 0) {

            // Uses the fragment's own requestPermissions, so the answer comes back to this
            // fragment's onRequestPermissionsResult with this request code.
            requestPermissions(permissions, READ_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }

    /**
     * request permission的完成回覆
     *
     * @param requestCode  request的code
     * @param permissions  要求的權限名稱
     * @param grantResults 回覆結果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case READ_EXTERNAL_STORAGE_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result is checked because askPermissions requests a single
                    // permission.
                    refreshAdapter();
                }

                break;
            }


        }
    }
}
