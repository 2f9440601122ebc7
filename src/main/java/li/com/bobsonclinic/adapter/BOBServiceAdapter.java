/*
 * Shows service records in a RecyclerView, one row per record with a cover image, a title and a
 * fee, and reports the record's id when a row is tapped. The caller supplies records through
 * setList and a tap handler through setListener; with no list, getItemCount gives zero rows. Each
 * bind loads the cover from the auth domain URL plus the record's image path and turns the fee
 * text into a price label.
 */
package li.com.bobsonclinic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import li.com.bobsonclinic.BOBApplication;
import li.com.bobsonclinic.R;
import li.com.bobsonclinic.data.BOBVasList;
import li.com.bobsonclinic.request.base.BOBAPI;
import li.com.bobsonclinic.util.Picasso;

public class BOBServiceAdapter extends RecyclerView.Adapter<BOBServiceAdapter.ViewHolder> {
    private final String TAG = "BOBServiceAdapter";
    public static final int IS_NORMAL = 1;
    private LayoutInflater myInflater;
    private List<BOBVasList> mList;
    private Context mContext;
    private vasFunctioListener mListener;

    public BOBServiceAdapter(Context context){
        this.mContext = context;
        myInflater = LayoutInflater.from(this.mContext);
    }

    public void setList(List<BOBVasList> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public interface vasFunctioListener {
        void onClick(String id);
    }

    public void setListener(vasFunctioListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View contactView = myInflater.inflate(R.layout.fragment_add_service_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(contactView,BOBServiceAdapter.IS_NORMAL);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.title1.setText(mList.get(i).getTitle());

        // The load is started for every row with no check on the path. The address is the auth
        // domain URL followed by the record's image path, fitted and center-cropped into the cover
        // with placeholder_c as placeholder.
        Picasso.getInstance()
                .load(BOBAPI.getAuthDomainURL() + mList.get(i).getImg())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder_c)
                .into(viewHolder.cover1);

        Log.d("DevLog", "Image: "+BOBAPI.getAuthDomainURL() + mList.get(i).getImg());
        viewHolder.fee1.setText(mList.get(i).getFee());

        // The handler captures the position, not the record, and looks up the id in the list held
        // at tap time, so it reports whichever record then sits at that index.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(mList.get(i).getId());
                }
            }
        });

        // The fee is compared as text: only exactly "0" shows the free label, so "00" or "0.0" get
        // the price form. Any other fee, such as "500", is shown as "500" followed by the
        // R.string.co text. A null fee throws a NullPointerException here.
        if (mList.get(i).getFee().equals("0")) {
            viewHolder.fee1.setText(BOBApplication.getInstance().getString(R.string.free));
        } else {
            viewHolder.fee1.setText(mList.get(i).getFee() + BOBApplication.getInstance().getString(R.string.co));
        }
    }

    @Override
    public int getItemCount()
    {
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View layout1;
        ImageView cover1;
        TextView title1;
        TextView fee1;
        public int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.rootView = itemView;
            this.rootView.setTag(rootView);

            cover1 =  itemView.findViewById(R.id.cover1);
            title1 = itemView.findViewById(R.id.title1);
            fee1 =  itemView.findViewById(R.id.fee1);
        }
    }
}
