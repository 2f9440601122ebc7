/*
 * RecyclerView adapter for a consumer's charge records. Each row shows a date, a title, a fee and
 * a status badge whose text, colors and background depend on the record's status string. The list
 * comes through setList, and views are looked up once per holder and filled again on each bind.
 */
package li.com.bobsonclinic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.data.BOBConsumerList;

public class BOBConsumerAdapter extends RecyclerView.Adapter<BOBConsumerAdapter.ViewHolder> {


    private final String TAG = "BOBConsumerAdapter";
    private Context mContext;
    private LayoutInflater myInflater;
    private List<BOBConsumerList> mList;
    public static final int IS_NORMAL = 1;
    private FunctionMenuListener mListener;

    public interface FunctionMenuListener {
        void onClick(Fragment fragment);
    }

    public BOBConsumerAdapter(Context context) {
        mContext = context;
        myInflater = LayoutInflater.from(context);
    }


    public void setList(List<BOBConsumerList> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setMenuListener(FunctionMenuListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = myInflater.inflate(R.layout.fragment_consumer_list, parent, false);

        return new ViewHolder(view, IS_NORMAL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The schedule time is used when it is non-null and non-empty; otherwise vas_time is
        // shown, so an empty schedule_time falls back to vas_time.
        if (mList.get(position).getSchedule_time() != null && !mList.get(position).getSchedule_time().equals("")) {
            holder.date.setText(mList.get(position).getSchedule_time());
        } else {
            holder.date.setText(mList.get(position).getVas_time());
        }

        holder.item.setText(mList.get(position).getTitle());
        holder.fee.setText(mList.get(position).getFee());
        // Holders are recycled, so the label text and strike line are reset before the status
        // branches; otherwise a deleted row's line could reappear on a row with another status.
        holder.status.setText("");
        holder.line.setVisibility(View.GONE);
        // Four status strings are recognised. bill gets white text on conumer_button_bg. deleted
        // shows the strike line with dark text on the white background. confirmed and paid share
        // dark text on the grey background. Any other value leaves the label empty, and a null
        // status throws NullPointerException here.
        if (mList.get(position).getStatus().equals("bill")) {
            holder.status.setText("未結清");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.status.setBackgroundResource(R.drawable.conumer_button_bg);
        } else if (mList.get(position).getStatus().equals("deleted")) {
            holder.status.setText("已刪除");
            holder.line.setVisibility(View.VISIBLE);
            holder.status.setTextColor(mContext.getResources().getColor(R.color.text_dark));
            holder.status.setBackgroundResource(R.drawable.conumer_button_bg_white);
        } else if (mList.get(position).getStatus().equals("confirmed")) {
            holder.status.setText("已確認");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.text_dark));
            holder.status.setBackgroundResource(R.drawable.conumer_grey_button_bg);
        } else if (mList.get(position).getStatus().equals("paid")) {
            holder.status.setText("已結清");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.text_dark));
            holder.status.setBackgroundResource(R.drawable.conumer_grey_button_bg);
        }

        Log.d(TAG, "getStatus: " + mList.get(position).getStatus());


    }


    @Override
    public int getItemCount() {
        // A null list before setList counts as zero rows.
        return (mList == null) ? 0 : mList.size();
    }


    /**
     * Holds the row's child views so binding avoids repeated findViewById lookups; line is the
     * image drawn over a deleted record.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        //各物件
        TextView item;
        TextView date;
        TextView fee;
        TextView status;
        ImageView line;
        View rootView;

        public int viewType;

        public ViewHolder(View v, int viewType) {

            super(v);
            this.viewType = viewType;
            rootView = v;
            rootView.setTag(rootView);

            date = (TextView) v.findViewById(R.id.consumer_date);//日期
            item = (TextView) v.findViewById(R.id.consumer_item);//項目
            fee = (TextView) v.findViewById(R.id.consumer_fee);//費用
            status = (TextView) v.findViewById(R.id.consumer_status);//狀態
            line = (ImageView) v.findViewById(R.id.delete_line);//刪除線


        }
    }


}
