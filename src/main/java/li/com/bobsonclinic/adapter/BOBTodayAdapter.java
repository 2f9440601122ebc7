/*
 * Shows today's schedule entries in a RecyclerView, one row per entry with its schedule time and
 * title, and reports an entry's activity id and vas id when its row is tapped. It reuses the
 * notification row layout, putting the time in the date view and the title in the message view.
 * The caller supplies entries through setList and the tap handler through setListener; with no
 * list, getItemCount gives zero rows.
 */
package li.com.bobsonclinic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.data.BOBTodaySchedule;

public class BOBTodayAdapter extends RecyclerView.Adapter<BOBTodayAdapter.ViewHolder> {
    private final String TAG = "BOBTodayAdapter";
    public static final int IS_NORMAL = 1;
    private LayoutInflater myInflater;
    private List<BOBTodaySchedule> mList;
    private Context mContext;
    private FunctionListener mListener;

    public BOBTodayAdapter(Context context){
        this.mContext = context;
        myInflater = LayoutInflater.from(this.mContext);
    }

    public void setList(List<BOBTodaySchedule> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public interface FunctionListener {
        void onClick(String activityID, String vasID);
    }

    public void setListener(FunctionListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows come from the same layout as the notification list; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View contactView = myInflater.inflate(R.layout.fragment_message_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(contactView,BOBTodayAdapter.IS_NORMAL);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.date.setText(mList.get(position).getSchedule_time());
        viewHolder.message.setText(mList.get(position).getTitle());

        // The handler captures the position and reads both ids from the list held at tap time,
        // passing them together in one call; with no listener set, a tap does nothing.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(
                            mList.get(position).getActivity_id(),
                            mList.get(position).getVas_id());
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
        TextView date;
        TextView message;
        public int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.rootView = itemView;
            this.rootView.setTag(rootView);
            date = itemView.findViewById(R.id.date);
            message = itemView.findViewById(R.id.message);
        }
    }
}
