/*
 * Eagerly created singleton that builds media folder paths under the parent of the app's external
 * cache directory, and lists the files in them. Baby folders follow <root>BOB/<name>/<key>/PHOTO/
 * or VIDEO/, and temporary streams go in <root>BOB/RTSP/. Each folder getter except getProjectPath
 * creates its folder before returning the path. The fetch methods resolve a baby's folder and hand
 * it to fetchFilesInDirectory, which reports BOBGalleryItems through a BOBFolderFetchCallback.
 */
package li.com.bobsonclinic.logic;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import li.com.bobsonclinic.BOBApplication;
import li.com.bobsonclinic.data.BOBGalleryItem;

public class BOBFolderLogic {


    private static BOBFolderLogic mMgr = new BOBFolderLogic();

    private final String mAppCachePath;
    private final String projectPath = "BOB/";
    private final String videoPath = "VIDEO/";
    private final String photoPath = "PHOTO/";
    private final String rtspPath = "RTSP/";
    private final String type_video = "mp4";
    private final String type_photo = "png";


    public static synchronized BOBFolderLogic getInstance() {
        return mMgr;
    }

    private BOBFolderLogic() {
        // The root, with its trailing slash, is fixed once, when the singleton is created at class
        // load.
        mAppCachePath = BOBApplication.getAppContext().getExternalCacheDir().getParentFile().getAbsolutePath() + "/";
    }

    public void createDir(String foldername) {
        File folder = new File(foldername);
        if (!folder.exists()) {
            // mkdirs also creates missing parents. Its result is ignored, so a folder that could
            // not be made shows up only later, as OnFail from a fetch.
            folder.mkdirs();
        }
    }

    public final String getBabyPhotoFolder(String name, String key) {
        // Example: name "A" and key "7" give root + "BOB/A/7/PHOTO/".
        String path = mAppCachePath + projectPath + name + "/" + key + "/" + photoPath;
        createDir(path);
        return path;
    }

    public String getBabyVideoFolder(String name, String key) {
        String path = mAppCachePath + projectPath + name + "/" + key + "/" + videoPath;
        createDir(path);
        return path;
    }

    public String getProjectPath() {
        // Unlike the other getters, this one does not create the folder.
        return mAppCachePath + projectPath;
    }

    public String getRtspTempFolder() {
        String path = mAppCachePath + projectPath + rtspPath;
        createDir(path);
        return path;
    }


    //fetch photos on Device
    public void fetchPhotosWithCurrentBaby(final String name, final String key, final BOBFolderFetchCallback callback) {
        // The folder is created first, so a baby with no folder yet lists as an empty result
        // rather than a failure.
        String directory_path = getBabyPhotoFolder(name, key);
        fetchFilesInDirectory(directory_path, callback);
    }

    //fetch videos on Device
    public void fetchVideosWithCurrentBaby(final String name, final String key, final BOBFolderFetchCallback callback) {
        String directory_path = getBabyVideoFolder(name, key);
        fetchFilesInDirectory(directory_path, callback);
    }

    /**
     * Lists the folder on a new thread, so OnFinish runs off the main thread. A folder that can't
     * be listed calls OnFail instead.
     */
    private void fetchFilesInDirectory(final String directory, final BOBFolderFetchCallback callback) {

        // Each fetch starts its own thread, so overlapping fetches run in parallel and may finish
        // in any order.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                List<BOBGalleryItem> items = new ArrayList<>();

                File folfer = new File(directory);
                File[] files = folfer.listFiles();
                if (files == null) {
                    callback.OnFail();
                    return;
                }

                Log.d("Files", "Size: " + files.length);

                for (File file : files) {

                    String filename = file.getName();
                    // The extension is the text after the last dot, so "a.b.mp4" gives "mp4". A
                    // name with no dot gives -1 + 1 = 0, and the whole name is used.
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    String path = file.getPath();

                    // Every entry that is not exactly "mp4" counts as a Photo, including
                    // subfolders and other file types. The match is case-sensitive, so "X.MP4" is
                    // a Photo.
                    BOBGalleryItem.BOBGalleryType type = BOBGalleryItem.BOBGalleryType.Photo;
                    if (ext.equals(type_video)) {
                        type = BOBGalleryItem.BOBGalleryType.Video;
                    }

                    items.add(new BOBGalleryItem(type, path));
                    Log.d("Files", "FileName:" + file.getName());
                }

                // Items keep listFiles order, which is not sorted.
                callback.OnFinish(items);
            }
        });

        thread.start();
    }


    /**
     * OnFail, like OnFinish, is called from the worker thread, so implementations must post any UI
     * updates to the main thread.
     */
    public interface BOBFolderFetchCallback {
        void OnFinish(List<BOBGalleryItem> items);

        void OnFail();
    }

}
