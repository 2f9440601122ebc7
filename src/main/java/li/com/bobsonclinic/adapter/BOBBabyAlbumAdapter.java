/*
 * RecyclerView adapter for a photo album. Each row shows a Photo's creation date as yyyy/MM/dd and
 * its image, loaded through the app's Picasso wrapper and center-cropped to fit the view. A tap on
 * the image is passed to the listener with the IMAGE press type and the photo's path.
 */
package li.com.bobsonclinic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.data.realm.Photo;
import li.com.bobsonclinic.util.Picasso;

public class BOBBabyAlbumAdapter extends RecyclerView.Adapter<BOBBabyAlbumAdapter.BabyAlbumHolder> {

    protected BOBBabyAlbumAdapterListener mListener;
    protected List<Photo> mList;
    /**
     * Shared by every instance and used only in onBindViewHolder; SimpleDateFormat is not
     * thread-safe, so it must stay confined to binding code.
     */
    private static final SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy/MM/dd");

    public interface BOBBabyAlbumAdapterListener {
        enum PressType {
            IMAGE
        }
        void onClickAdapterItem(PressType type, String data);
    }

    /**
     * A null list is replaced by an empty one, so getItemCount and binding never see null. A
     * non-null list is kept by reference, so outside changes need a notify call.
     */
    public BOBBabyAlbumAdapter(List<Photo> mList, BOBBabyAlbumAdapterListener mListener) {
        this.mList = mList;
        this.mListener = mListener;
        if (mList == null)
            this.mList = new ArrayList<>();
    }

    @Override
    public BabyAlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.ui_item_baby_album, parent, false);

        return new BabyAlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(BabyAlbumHolder holder, int position) {
        Photo photoObj = mList.get(position);
        String dataPath = photoObj.getPhotoPath();

        holder.date_txtV.setText(sdf_date.format(photoObj.getCreatedAt()));

        // A new listener on each bind captures this position, so a recycled holder reports the row
        // it last showed.
        holder.mImageView.setOnClickListener(new HandleOnClick(position, BOBBabyAlbumAdapterListener.PressType.IMAGE));
        Picasso.getInstance().load(dataPath)
                .fit().centerCrop()
                .into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class BabyAlbumHolder extends RecyclerView.ViewHolder {


        private ImageView mImageView;
        private TextView date_txtV;

        public BabyAlbumHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
            date_txtV = (TextView) itemView.findViewById(R.id.date_txtV);
        }
    }

    /**
     * Keeps the position from bind time and reads mList when clicked; it does nothing when no
     * listener was given.
     */
    private class HandleOnClick implements View.OnClickListener {
        private int position;
        private BOBBabyAlbumAdapterListener.PressType type;
        public HandleOnClick(int pos, BOBBabyAlbumAdapterListener.PressType t) {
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


}
