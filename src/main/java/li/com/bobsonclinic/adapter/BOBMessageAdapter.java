/*
 * Shows notification records in a RecyclerView, one row per record giving its push time and its
 * message. The caller supplies the records through setList, which redraws all rows. Before that
 * the list is null, so getItemCount reports zero and no row is bound. Every row uses the same
 * layout and view type, and each bind reads the item at the row's position.
 */
package li.com.bobsonclinic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.data.BOBNotifaction;

public class BOBMessageAdapter extends RecyclerView.Adapter<BOBMessageAdapter.ViewHolder> {
    private final String TAG = "BOBMessageAdapter";
    public static final int IS_NORMAL = 1;
    private LayoutInflater myInflater;
    private List<BOBNotifaction> mList;
    private Context mContext;
    private FunctionMenuListener mListener;

    public BOBMessageAdapter(Context context){
        this.mContext = context;
        myInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Holds the caller's list by reference, so edits the caller makes to it later appear only once
     * another notify call rebinds the rows.
     */
    public void setList(List<BOBNotifaction> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public interface FunctionMenuListener {
        void onClick(Fragment fragment);
    }

    public void setMenuListener(FunctionMenuListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's size settings apply.
        View contactView = myInflater.inflate(R.layout.fragment_message_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(contactView,BOBMessageAdapter.IS_NORMAL);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.date.setText(mList.get(i).getPush_at());
        viewHolder.message.setText(mList.get(i).getMessage());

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
