/*
 * RecyclerView adapter that lists babies by name; tapping a row passes that BOBBabies object to
 * the bListener. The list comes later through setList and is held by reference.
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
import li.com.bobsonclinic.data.BOBBabies;

public class BOBBabysAdapter extends RecyclerView.Adapter<BOBBabysAdapter.ViewHolder> {


    private final String TAG = "BOBBabysAdapter";
    private Context mContext;
    private LayoutInflater myInflater;
    private List<BOBBabies> mList;
    public static final int IS_NORMAL = 1;
    private bListener mListener;

    public interface bListener {
        void onClick(BOBBabies data);
    }

    /**
     * The inflater is created once from the given context and reused by each onCreateViewHolder
     * call.
     */
    public BOBBabysAdapter(Context context) {
        mContext = context;
        myInflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the list and redraws all rows; passing null shows nothing, because getItemCount
     * treats null as zero.
     */
    public void setList(List<BOBBabies> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setListener(bListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = myInflater.inflate(R.layout.fragment_babys_list, parent, false);

        return new ViewHolder(view, IS_NORMAL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.name.setText(mList.get(position).getName());

        // The click looks up mList when tapped, using the position captured at bind time, and is
        // skipped when no listener is set.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onClick(mList.get(position));
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return (mList == null) ? 0 : mList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        //各物件
        TextView name;
        View rootView;

        /**
         * Always IS_NORMAL here, since onCreateViewHolder creates only that type.
         */
        public int viewType;

        public ViewHolder(View v, int viewType) {

            super(v);
            this.viewType = viewType;
            rootView = v;
            rootView.setTag(rootView);
            name = (TextView) v.findViewById(R.id.name);
        }
    }


}
