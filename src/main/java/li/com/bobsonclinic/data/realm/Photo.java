/*
 * Realm model for media records stored under projectPath/userId/babyId/PHOTO or VIDEO, keyed by a
 * millisecond timestamp string. Static helpers query the shared Realm for the current user's
 * photos, for photos not yet uploaded, and for records older than 60 days. importAllSavedPhotos
 * walks the folder tree and creates records for PNG files that have none, handleNotUploadedPhotos
 * hands pending photos to VideoLogic, markAsUploaded flips the flag inside a transaction, and
 * clearUselessPhotos deletes old files before their records. All of them share the Realm from
 * RealmManager.shared() and the path from BOBFolderLogic.
 */
package li.com.bobsonclinic.data.realm;

import android.util.Log;
import android.webkit.MimeTypeMap;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import li.com.bobsonclinic.logic.BOBFolderLogic;
import li.com.bobsonclinic.logic.VideoLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.manager.RealmManager;
import li.com.bobsonclinic.util.DateHelper;
import lombok.Getter;

public class Photo extends RealmObject {

    /**
     * Values stored in type; fetchAllPhotos keeps only PHOTO_TYPE records.
     */
    public static final String PHOTO_TYPE = "photo";
    public static final String VIDEO_TYPE = "video";


    /**
     * Compared with the extension that MimeTypeMap extracts during import, so only a lowercase
     * "png" matches.
     */
    public static final String PHOTO_EXTENSION = "png";
    /**
     * Folder names looked for directly inside each baby folder.
     */
    public static final String PHOTO_FOLDER = "PHOTO";
    public static final String VIDEO_FOLDER = "VIDEO";

    /**
     *
     * Timestamp as ID
     */
    @Getter
    @PrimaryKey
    String id;

    /**
     * Only the file's name, such as "12345.png"; the full path is built from the project path,
     * user, baby and folder.
     */
    @Getter
    String fileName;

    @Getter
    String originalFilePath;

    /**
     * Changed only through setUploaded inside a transaction; records created by import start as
     * true.
     */
    @Getter
    boolean isUploaded = false;

    @Getter
    String type; // photo / video

    @Getter
    Date createdAt;

    @Getter
    String userId;

    @Getter
    String babyId;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public Photo(){}

    /**
     * originalFilePath starts as the same value as fileName.
     */
    public Photo(String id, String fileName, boolean isUploaded, String type, Date createdAt, String userId, String babyId ){
        this.id = id;
        this.fileName = fileName;
        this.originalFilePath = fileName;
        this.isUploaded = isUploaded;
        this.type = type;
        this.createdAt = createdAt;
        this.userId = userId;
        this.babyId = babyId;
    }

    public static Photo build(String id, String fileName, boolean isUploaded, String type, Date createdAt, String userId, String babyId ) {
        return new Photo( id, fileName, isUploaded, type, createdAt, userId, babyId  );
    }

    /* save a single object */
    public void save() {
        RealmManager.shared().save(this, true, null);
    }

    public void delete() {
        RealmManager.shared().delete(this, Photo.class, null);
    }

    public String getPhotoPath(){
        return String.format("file://%s/%s/%s/%s/%s", BOBFolderLogic.getInstance().getProjectPath(), userId, babyId, PHOTO_FOLDER, fileName);
    }

    /**
     * Same path without the file scheme, used both for upload and for deleting the file on disk.
     */
    public String getUploadPath(){
        return String.format("%s/%s/%s/%s/%s", BOBFolderLogic.getInstance().getProjectPath(), userId, babyId, PHOTO_FOLDER, fileName);
    }

    /**
     * Returns null when no record has this id, which callers check.
     */
    public static Photo fetchBy(String photoId){
        return RealmManager.shared().getRealm().where(Photo.class).equalTo("id", photoId).findFirst();
    }

    /**
     * Realm only accepts writes to managed fields inside a transaction, so the assignment runs as
     * a task given to realmTransaction.
     */
    public void setUploaded( final boolean value) {
        Runnable task = new Runnable(){
            @Override
            public void run() {
                isUploaded = value;
            }
        };

        RealmManager.shared().realmTransaction(task);
    }

    /* class operations */
    public static void deleteBy(String photoId) {
        Photo photo = fetchBy(photoId);
        if(photo != null)
            photo.delete();
    }

    /**
     * The cutoff is now minus 60 days; matching records are queried first, deleted inside
     * executeTransaction, and the Realm instance obtained here is closed afterwards.
     */
    public static void deleteUselessPhotos(){
        Date SixtyDaysAgo = DateHelper.shared().addDays(new Date(), -60);
        final Realm realm = RealmManager.shared().getRealm();
        final RealmResults<Photo> result = realm.where(Photo.class).lessThan("createdAt", SixtyDaysAgo).findAll();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                result.deleteAllFromRealm();
            }
        });
        realm.close();
    }

    public static List<Photo> fetchNotUploadedPhotos(){
        // Limits results to the current user's records, whatever their type.
        String currentUserId = BOBDataManager.getInstance().getMomeyData().getId();

        RealmResults<Photo> result = RealmManager.shared().getRealm().where(Photo.class).equalTo("isUploaded", false).equalTo("userId", currentUserId).findAll();
        return new ArrayList<>(result);
    }

    /**
     * Unlike the other fetches, this one is not filtered by user or type, so old records of every
     * user are returned.
     */
    public static List<Photo> fetchUselessPhotos(){
        Date SixtyDaysAgo = DateHelper.shared().addDays(new Date(), -60);
        RealmResults<Photo> result = RealmManager.shared().getRealm().where(Photo.class).lessThan("createdAt", SixtyDaysAgo).findAll();
        return new ArrayList<>(result);
    }

    public static List<Photo> fetchAllPhotos(){
        String currentUserId = BOBDataManager.getInstance().getMomeyData().getId();
        // Photo-type records of the current user, newest first.
        RealmResults<Photo> result = RealmManager.shared().getRealm().where(Photo.class).equalTo("type", PHOTO_TYPE).equalTo("userId", currentUserId).findAll().sort("createdAt", Sort.DESCENDING);
        return new ArrayList<>(result);
    }

    /**
     * Does nothing when no record matches the id.
     */
    public static void markAsUploaded(String photoId){
        Photo photo = fetchBy(photoId);
        if(photo == null)
            return;
        photo.setUploaded(true);
    }

    /**
     * Records found here are only collected and then written in one saveAll call at the end. It
     * returns early with nothing saved when there is no project path or it is not a directory, and
     * skips any entry whose listing is null.
     */
    public static void importAllSavedPhotos(){
        List<Photo> savedMedias = new ArrayList<>();
        String projectPath = BOBFolderLogic.getInstance().getProjectPath();
        if(projectPath == null)
            return ;
        File projectFolder = new File(projectPath);

        if(false == projectFolder.exists() || false == projectFolder.isDirectory())
            return;

        File[] listUserOfFiles = projectFolder.listFiles();

        if(listUserOfFiles == null)
            return;

        try{
            for (File userFolder : listUserOfFiles) {
                if(false == userFolder.isDirectory())
                    continue;
                String userId = userFolder.getName();
                File[] listBabyFiles = userFolder.listFiles(); // folder ALL BABY
                if(listBabyFiles == null)
                    continue;
                for(File babyFolder : listBabyFiles){ // baby folder baby01, baby02
                    if(false == babyFolder.isDirectory())
                        continue;

                    String babyId = babyFolder.getName();
                    File[] listTypeFiles = babyFolder.listFiles(); // PHOTO & VIDEO files
                    if(listTypeFiles == null )
                        continue;
                    for(File typeFile : listTypeFiles){

                        if(false == typeFile.isDirectory())
                            continue;

                        if( typeFile.getName().equals(PHOTO_FOLDER)) /* items */
                        {
                            File[] listItemFiles = typeFile.listFiles();
                            if(listItemFiles == null)
                                continue;
                            for(File itemFile : listItemFiles) {
                                String filePath = itemFile.getName();
                                if(false == MimeTypeMap.getFileExtensionFromUrl(filePath).equals(Photo.PHOTO_EXTENSION))
                                    continue;

                                // For "0012.png" the remainder parses to 12, so the id becomes
                                // "12" and createdAt is 12 ms after the epoch.
                                String replacedString = filePath.replace(".png", "");
                                // What remains must be a base-10 millisecond number. Any other file
                                // is skipped.
                                long millis;
                                try {
                                    millis = Long.valueOf(replacedString);
                                } catch (NumberFormatException e) {
                                    continue;
                                }

                                String photoId = String.valueOf(millis);
                                Date createdAt = new Date(millis);

                                // Files that already have a record are skipped; new ones are
                                // marked uploaded, so they are never queued by
                                // handleNotUploadedPhotos.
                                Photo photo = fetchBy(photoId);
                                if(photo == null){
                                    Photo newPhoto =  Photo.build(photoId, filePath, true, PHOTO_TYPE, createdAt, userId, babyId);
                                    savedMedias.add(newPhoto);
                                }
                            }

                        } else if( typeFile.getName().equals(VIDEO_FOLDER))
                        {
                            // Video files are only logged; no records are created for them.
                            File[] listItemFiles = typeFile.listFiles();
                            for(File itemFile : listItemFiles)
                                Log.w(VIDEO_FOLDER, itemFile.getAbsolutePath());
                        }
                    }
                }
            }
        }catch (NullPointerException e){
            // A NullPointerException anywhere ends the rest of the walk, but records collected up
            // to that point are still saved.
            e.printStackTrace();
        }

        Photo.saveAll(savedMedias);
    }

    public static void saveAll( List<Photo> photoList){
        RealmManager.shared().save(photoList, true, null);
    }

    /**
     * Each pending photo of the current user is handed to uploadPhoto with its baby id, disk path
     * and id; this loop does not change isUploaded itself.
     */
    public static void handleNotUploadedPhotos(){
        List<Photo> notUploadedPhotos = Photo.fetchNotUploadedPhotos();
        for(Photo photo : notUploadedPhotos){

            String uploadPath = photo.getUploadPath();
            VideoLogic.getInstance().uploadPhoto(photo.getBabyId(), uploadPath, photo.getId());
        }
    }

    /**
     * Files are removed first because their paths come from the records. The records are then
     * deleted by deleteUselessPhotos, which works out its own 60-day cutoff and removes them even
     * when a file was missing or could not be deleted.
     */
    public static void clearUselessPhotos(){
        List<Photo> uselessPhotos = Photo.fetchUselessPhotos();
        for ( Photo photo : uselessPhotos) {
            // delete file
            String uploadPath = photo.getUploadPath();
            File file = new File(uploadPath);
            if(file.exists()) {
                if (file.delete())
                    Log.e("DELETE", "delete file success");
            }
         }
        // delete in realm
        Photo.deleteUselessPhotos();
    }

}
