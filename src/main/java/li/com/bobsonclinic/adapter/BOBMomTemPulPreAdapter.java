/*
 * Shows exam records in a RecyclerView, one row per record with its exam date, temperature, pulse
 * and systolic/diastolic pressure. The caller supplies the records through setList, which redraws
 * all rows. While the list is null, getItemCount returns zero, so onBindViewHolder, which indexes
 * the list without a check, is never reached. Each bind reads its values from the record at the
 * row's position.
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
import li.com.bobsonclinic.data.BOBMomTemPulPre;

public class BOBMomTemPulPreAdapter extends RecyclerView.Adapter<BOBMomTemPulPreAdapter.ViewHolder> {
    private final String TAG = "BOBMomTemPulPreAdapter";
    public static final int IS_NORMAL = 1;
    private LayoutInflater myInflater;
    private List<BOBMomTemPulPre> mList;
    private Context mContext;
    private classFunctioListener mListener;

    public BOBMomTemPulPreAdapter(Context context){
        this.mContext = context;
        myInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Keeps the caller's list by reference, not a copy, so the caller must call setList again for
     * later edits to be shown.
     */
    public void setList(List<BOBMomTemPulPre> list) {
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
        // Every row is inflated from one layout with IS_NORMAL as its type; attachToRoot is false
        // because RecyclerView attaches the row itself.
        View contactView = myInflater.inflate(R.layout.fragment_mom_tempterure_blood_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(contactView,BOBMomTemPulPreAdapter.IS_NORMAL);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.date.setText(mList.get(i).getExam_date());
        viewHolder.pulse.setText(mList.get(i).getPulse());
        // The two pressure values are joined with a slash in systolic/diastolic order, so 120 and
        // 80 are shown as "120/80".
        viewHolder.pressure.setText(mList.get(i).getSystolic_pressure()+"/"+mList.get(i).getDiastolic_pressure());
        viewHolder.temperture.setText(mList.get(i).getTemperature());

    }

    @Override
    public int getItemCount()
    {
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView date;
        TextView temperture;
        TextView pulse;
        TextView pressure;
        public int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.rootView = itemView;
            this.rootView.setTag(rootView);

            date = itemView.findViewById(R.id.date);
            temperture = itemView.findViewById(R.id.tempterure);
            pulse = itemView.findViewById(R.id.pulse);
            pressure = itemView.findViewById(R.id.pressure);
        }
    }
}
