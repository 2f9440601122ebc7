/*
 * RecyclerView adapter for recorded videos. Each row shows a date and a thumbnail built by a
 * custom Picasso request handler, and a tap reports the video's path. Binding builds a "video:"
 * plus path URI, which the adapter's own Picasso instance sends to VideoRequestHandler. That
 * handler makes the bitmap from the file path with ThumbnailUtils.
 */
package li.com.bobsonclinic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.data.realm.Photo;

public class BOBBabyVideoFolderAdapter extends RecyclerView.Adapter<BOBBabyVideoFolderAdapter.BabyRecordVideoHolder> {

    protected BabyVideoFolderAdapterListener mListener;
    protected List<Photo> mList;
    private static final SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Only picassoInstance has this handler registered, so video URIs must be loaded through it.
     */
    protected VideoRequestHandler videoRequestHandler;
    protected Picasso picassoInstance;

    public interface BabyVideoFolderAdapterListener {
        enum PressType {
            VIDEO
        }
        void onClickAdapterItem(PressType type, String data);
    }

    public BOBBabyVideoFolderAdapter(Context context, List<Photo> mList, BabyVideoFolderAdapterListener mListener) {
        this.mList = mList;
        this.mListener = mListener;
        if (mList == null)
            this.mList = new ArrayList<>();

        videoRequestHandler = new VideoRequestHandler();
        // A new Picasso is built for each adapter instance, with the video handler added to its
        // standard handlers.
        picassoInstance = new Picasso.Builder(context).addRequestHandler(videoRequestHandler).build();
    }

    @Override
    public BabyRecordVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Reuses the album row layout, so the same imageView and date_txtV ids are expected.
        View view = inflater.inflate(R.layout.ui_item_baby_album, parent, false);

        return new BabyRecordVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(BabyRecordVideoHolder holder, int position) {
        Photo photoObj = mList.get(position);
        String dataPath = photoObj.getPhotoPath();

        // Clearing first keeps a recycled row from showing the previous video's thumbnail while
        // the new one is made.
        holder.mImageView.setImageBitmap(null);
        // For a path /x/v.mp4 the request URI is video:/x/v.mp4; its scheme picks the handler and
        // its path part names the file.
        picassoInstance.load(videoRequestHandler.SCHEME_VIEDEO + ":" + dataPath)
                       .fit().into(holder.mImageView);

        holder.date_txtV.setText(sdf_date.format(photoObj.getCreatedAt()));
        // The listener captures this bind's position, and the click reads the path from mList at
        // that index.
        holder.mImageView.setOnClickListener(new HandleOnClick(position, BabyVideoFolderAdapterListener.PressType.VIDEO));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class BabyRecordVideoHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView date_txtV;
        public BabyRecordVideoHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
            date_txtV = (TextView) itemView.findViewById(R.id.date_txtV);
        }
    }

    private class HandleOnClick implements View.OnClickListener {
        private int position;
        private BabyVideoFolderAdapterListener.PressType type;
        public HandleOnClick(int pos, BabyVideoFolderAdapterListener.PressType t) {
            position = pos;
            type = t;
        }

        @Override
        public void onClick(View view) {
            if (null == mListener)
                return;
            mListener.onClickAdapterItem(type, mList.get(position).getPhotoPath());
        }
    }

    // Lets Picasso load "video:<path>" URIs as a thumbnail of the video file
    public class VideoRequestHandler extends RequestHandler {
        public String SCHEME_VIEDEO = "video";
        @Override
        public boolean canHandleRequest(Request data) {
            String scheme = data.uri.getScheme();
            // Only URIs whose scheme is exactly "video" are claimed; all others go to Picasso's
            // other handlers.
            return (SCHEME_VIEDEO.equals(scheme));
        }

        @Override
        public Result load(Request data, int networkPolicy) throws IOException {
            // Runs on Picasso's worker thread, which keeps the slow frame extraction off the UI
            // thread; MINI_KIND asks for the smaller thumbnail size.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(data.uri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);

            // Marked as loaded from disk because the bitmap comes from a local file.
            return new Result(bitmap, Picasso.LoadedFrom.DISK);
        }
    }

}
