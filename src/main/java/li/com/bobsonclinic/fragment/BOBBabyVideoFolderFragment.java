/*
 * Shows recorded baby videos as a three-column grid, one day at a time. init finds the folder for
 * the current mom and the camera's baby, and initAlbum collects each day that has a file in that
 * folder and sorts those days into keys. refreshAdapter then fills the grid with the photo rows
 * from the day at index. The left and right buttons move index through keys, and tapping a video
 * item sends its path to any app that can view video. setInfo has to run before onActivityCreated,
 * because init reads the camera's baby id.
 */
package li.com.bobsonclinic.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.adapter.BOBBabyVideoFolderAdapter;
import li.com.bobsonclinic.data.BOBBabyCamera;
import li.com.bobsonclinic.data.local.AlbumData;
import li.com.bobsonclinic.data.realm.Photo;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.logic.BOBFolderLogic;
import li.com.bobsonclinic.manager.BOBDataManager;

public class BOBBabyVideoFolderFragment extends BaseFragment implements BOBBabyVideoFolderAdapter.BabyVideoFolderAdapterListener, View.OnClickListener {
    private static final SimpleDateFormat sdf_date= new SimpleDateFormat("yyyy/MM/dd");
    private ViewGroup rootView;
    private RecyclerView recyclerV;
    private ImageView left_btn;
    private ImageView right_btn;
    /**
     * Maps each day string in yyyy/MM/dd form to the files shot that day. The TreeMap keeps days
     * sorted, and zero-padded yyyy/MM/dd text sorts in date order.
     */
    private TreeMap<String, ArrayList<AlbumData>> files;
    private String mBabyVideoFolder;
    /**
     * Sorted copy of the day strings; index 0 is the earliest day.
     */
    private ArrayList<String> keys;

    private BOBBabyCamera mCamera;
    /**
     * Position in keys of the day shown in the grid.
     */
    private int index = 0;
    private String momId = "";
    private String babyId = "";



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_baby_album, null);
        // Returning true consumes every touch that reaches the root, so it does not fall through
        // to views underneath.
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        init();

    }

    private void findView(){
        recyclerV = (RecyclerView) getView().findViewById(R.id.recyclerV);
        left_btn = (ImageView) getView().findViewById(R.id.left_btn);
        right_btn = (ImageView) getView().findViewById(R.id.right_btn);
    }

    private void init(){
        momId = BOBDataManager.getInstance().getMomeyData().getId();
        babyId = mCamera.getBaby_id();
        mBabyVideoFolder=BOBFolderLogic.getInstance().getBabyVideoFolder(momId,babyId);
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3 );
        recyclerV.setHasFixedSize(true);
        recyclerV.setLayoutManager(mLayoutManager);
        left_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        initAlbum();
    }

    public void setInfo(BOBBabyCamera mCamera) {
        this.mCamera = mCamera;
    }




    private void initAlbum(){
        files = new TreeMap<>();
        keys = new ArrayList<>();
        File [] folderFiles = new File(mBabyVideoFolder).listFiles();
        for(int i = 0; i < folderFiles.length; i ++){
            File f = folderFiles[i];
            if(!f.isDirectory()) {
                String fileName = f.getName();
                // Drops only the last extension, so "1234.mp4" becomes "1234". The rest must parse
                // as a long, which sdf_date formats as epoch milliseconds.
                fileName = fileName.replaceFirst("[.][^.]+$", "");
                AlbumData mAlbumData = new AlbumData(f.getAbsolutePath(), Long.valueOf(fileName));
                String shotday = sdf_date.format(mAlbumData.time);
                if (files.containsKey(shotday)) {
                    files.get(shotday).add(mAlbumData);
                } else {
                    ArrayList<AlbumData> list = new ArrayList<>();
                    list.add(mAlbumData);
                    files.put(shotday, list);
                }
            }
        }
        // Copying the key set in iteration order keeps keys ascending.
        Set<String> keySet = files.keySet();
        Iterator<String> itr = keySet.iterator();
        while(itr.hasNext()){
            keys.add(itr.next());
        }
        refreshAdapter();
    }

    /**
     * The grid is filled from Photo.fetchAllPhotos, not from files: only the rows shot on the day
     * at index in keys are shown. A new adapter is set on every call.
     */
    private void refreshAdapter(){
        List<Photo> photoList = new ArrayList<>();
        for (Photo photo : Photo.fetchAllPhotos()) {
            // Rows whose day has no file in the folder give -1 here and never match, since index
            // stays at 0 or above.
            if (keys.indexOf(sdf_date.format(photo.getCreatedAt())) == index) {
                photoList.add(photo);
            }
        }

        BOBBabyVideoFolderAdapter adapter = new BOBBabyVideoFolderAdapter(getContext(), photoList, this);
        recyclerV.setAdapter(adapter);
    }


    @Override
    public void onClickAdapterItem(BOBBabyVideoFolderAdapter.BabyVideoFolderAdapterListener.PressType type, String path) {
        switch (type){
            case VIDEO:
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The path becomes a file: URI tagged video/mp4, so a video player can take the
                // view intent.
                Uri uri = Uri.parse("file://" + path);
                intent.setDataAndType(uri,"video/mp4");
                startActivity(intent);


                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The candidate day is clamped to the range 0 to keys.size() - 1. The grid moves to that
        // day only when the candidate differs from index; with no days, right gives -1 and is
        // ignored.
        int i = index;
        if(v==left_btn){
            --i ;
            if(i<0)
                i =0 ;
        }else if(v==right_btn){
            ++i ;
            // With three days, right from index 1 gives 2 and refreshes; from index 2 it gives 3,
            // is clamped back to 2, and nothing refreshes.
            if(i >= keys.size() - 1)
                i = keys.size() - 1 ;
        }
        if(i!=index && i>=0 ){
            index = i;
            refreshAdapter();
        }
    }
}
