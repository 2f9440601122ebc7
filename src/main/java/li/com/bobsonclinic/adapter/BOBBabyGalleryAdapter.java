/*
 * RecyclerView adapter over BOBGalleryItem entries whose list is replaced as a whole through
 * refreshData.
 */
package li.com.bobsonclinic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import li.com.bobsonclinic.data.BOBGalleryItem;

public class BOBBabyGalleryAdapter extends RecyclerView.Adapter<BOBBabyGalleryAdapter.BOBBabyGalleryViewHolder>{

    private List<BOBGalleryItem> items = new ArrayList<>();

    @Override
    public BOBBabyGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(BOBBabyGalleryViewHolder holder, int position) {
        BOBGalleryItem item = items.get(position);

    }

    /**
     * Reports zero rows no matter what the items list holds.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Clears the list and then copies dataList into the adapter's own list, so later changes to
     * dataList don't reach it. A null dataList throws in addAll before the notify call, which
     * leaves the list empty.
     */
    public void refreshData(List<BOBGalleryItem>dataList){
        items.clear();
        items.addAll(dataList);
        notifyDataSetChanged();
    }


    protected class BOBBabyGalleryViewHolder extends RecyclerView.ViewHolder{
        TextView date;

        public BOBBabyGalleryViewHolder(View itemView) {
            super(itemView);
        }
    }

}
