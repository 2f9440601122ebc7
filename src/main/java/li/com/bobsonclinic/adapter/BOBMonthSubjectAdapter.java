/*
 * Shows activity records in a RecyclerView, one row per record with a cover image, a date and a
 * title, and reports the record's id when a row is tapped. The caller supplies records through
 * setList and a tap handler through setListener; with no list, getItemCount gives zero rows. Each
 * bind reformats the record's server time to a day-only string and loads the cover from the auth
 * domain URL plus the record's image path. It also attaches a click handler bound to that record.
 */
package li.com.bobsonclinic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.data.BOBMonthActivity;
import li.com.bobsonclinic.request.base.BOBAPI;
import li.com.bobsonclinic.util.Picasso;

public class BOBMonthSubjectAdapter extends RecyclerView.Adapter<BOBMonthSubjectAdapter.ViewHolder> {
    private final String TAG = "BOBMonthSubjectAdapter";
    public static final int IS_NORMAL = 1;
    private LayoutInflater myInflater;
    private List<BOBMonthActivity> mList;
    private Context mContext;
    private classFunctioListener mListener;

    public BOBMonthSubjectAdapter(Context context){
        this.mContext = context;
        myInflater = LayoutInflater.from(this.mContext);
    }

    public void setList(List<BOBMonthActivity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public interface classFunctioListener {
        void onClick(String id);
    }

    public void setListener(classFunctioListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View contactView = myInflater.inflate(R.layout.fragment_month_subject_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(contactView,BOBMonthSubjectAdapter.IS_NORMAL);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final BOBMonthActivity item = mList.get(i);
        // Both formatters are built on every bind and use the default locale and time zone for
        // parsing and formatting alike, so the shown day is the day written in the server text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
        Date parsedDate = null;
        try {
            // The server time is parsed and shown as yyyy-MM-dd, so the clock part is dropped. A
            // parse failure is only printed, and time1 is then cleared.
            parsedDate = inputFormatter.parse(item.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(parsedDate != null) {
            String strDate = formatter.format(parsedDate);
            viewHolder.time1.setText(strDate);
        } else {
            viewHolder.time1.setText("");
        }

        String imgPath = item.getImg();
        viewHolder.cover1.setVisibility(View.VISIBLE);
        // A null or empty image path starts no load. Otherwise the path is appended to the auth
        // domain URL, and the image is fitted and center-cropped into the cover with placeholder_c
        // as its placeholder.
        if (imgPath != null && !imgPath.isEmpty()) {
            Picasso.getInstance()
                    .load(BOBAPI.getAuthDomainURL() + item.getImg())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_c)
                    .into(viewHolder.cover1);
        } else {
            // A recycled row drops the earlier item's image and any load still running for it.
            Picasso.getInstance().cancelRequest(viewHolder.cover1);
            viewHolder.cover1.setImageResource(R.drawable.placeholder_c);
        }
        // Logs the address on each bind, including rows whose path is empty and that started no
        // load.
        Log.d("dd", "image: " + BOBAPI.getAuthDomainURL() + item.getImg());
        viewHolder.title1.setText(item.getTitle());

        // The handler holds the bound record rather than its position and reads mListener only
        // when tapped, so a listener set after binding still gets the id; with none set, a tap
        // does nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(item.getId());
                }
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        RelativeLayout layout1;
        ImageView cover1;
        TextView time1;
        TextView title1;
        public int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.rootView = itemView;
            this.rootView.setTag(rootView);

            cover1 =  itemView.findViewById(R.id.cover);
            time1 =  itemView.findViewById(R.id.time);
            title1 = itemView.findViewById(R.id.title);

        }
    }
}
