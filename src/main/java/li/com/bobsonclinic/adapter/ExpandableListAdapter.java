/*
 * Shows a two-level list in a RecyclerView by keeping headers and children in one flat list of
 * Items, where each child row follows its header. A header whose childCount is positive and whose
 * invisibleChildren is null is expanded. Tapping it moves the following child rows into
 * invisibleChildren, and tapping again puts them back in order and nulls the list. Taps on other
 * headers and on children go to a LisClickListener, and isHeaderPosClick remembers the last tapped
 * row so it can be redrawn on the next tap. collapseAll folds every expanded header in one pass.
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

import java.util.ArrayList;
import java.util.List;

import li.com.bobsonclinic.R;

public class ExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HEADER = 0;
    public static final int CHILD = 1;
    /**
     * Adapter position of the last tapped header or child row, shared by both kinds; -1 until the
     * first tap.
     */
    private int isHeaderPosClick = -1;
    private int isChildPosClick;
    private int isChangePosClick;
    String mChildKey;
    String mKey;
    private List<Item> data;
    Context mContext;

    public void setList(List<Item> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setChildKey(String key) {        //顯示選中
        mChildKey =  key;
        notifyDataSetChanged();
    }

    public void setKey(String key) {        //顯示選中
        mKey =  key;
        notifyDataSetChanged();
    }

    public interface LisClickListener {
        void headerClick(String key);
        void childClick(String headerKey, String childKey);
        void headerExpand(int position);
    }

    private LisClickListener mListener;

    public void setListener(LisClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Keeps the given list by reference; the header taps and collapseAll remove and insert rows in
     * place, so the caller's list changes too.
     */
    public ExpandableListAdapter(Context context, List<Item> data) {
        this.data = data;
        mContext = context;
    }

    public ExpandableListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final float scale = parent.getContext().getResources().getDisplayMetrics().density;

        RecyclerView.ViewHolder holder;

        switch (viewType) {

            case HEADER:
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.right_list_header, parent, false);
                holder = new ListHeaderViewHolder(view);

                break;

            case CHILD:

                LayoutInflater inflater2 = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view2 = inflater2.inflate(R.layout.right_list_child, parent, false);
                holder = new ListChildViewHolder(view2);

                break;

            default:
                holder = null;
                break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Item item = data.get(position);

        Log.d("DevLog", "onBindViewHolder item : "+item.type);

        switch (item.type) {
            case HEADER:

                final ListHeaderViewHolder itemController = (ListHeaderViewHolder) holder;
                // The holder keeps the bound Item so a tap can find the header's current index
                // even after rows above it were added or removed.
                itemController.refferalItem = item;
                itemController.header_title.setText(item.text);
                itemController.mArrow.setVisibility(View.VISIBLE);
                Log.d("DevLog", "onBindViewHolder isHeaderPosClick: "+ isHeaderPosClick);
                // The arrow is hidden only on an expanded header with children and shown
                // otherwise, matching what the tap handler sets after each collapse and expand.
                if(item.childCount >0 && item.invisibleChildren == null) {

                    itemController.mArrow.setVisibility(View.GONE);
                }
                itemController.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (item.childCount > 0 && item.invisibleChildren == null) {

                            // Start collapse: move the children following this header out of the list
                            item.invisibleChildren = new ArrayList<Item>();
                            int count = 0;
                            // indexOf matches by identity, as Item does not override equals, so it
                            // finds this exact header even when two headers share the same text.
                            int pos = data.indexOf(itemController.refferalItem);
                            // Stops at the next header or the end. For example, in [H, C, C, H2] a
                            // tap on H removes index 1 twice, count becomes 2, and rows 1 to 2 are
                            // reported removed.
                            while (data.size() > pos + 1 && data.get(pos + 1).type == CHILD) {
                                item.invisibleChildren.add(data.remove(pos + 1));
                                count++;
                            }

                            // end collapse (Remove)
                            itemController.mArrow.setVisibility(View.VISIBLE);

                            notifyItemRangeRemoved(pos + 1, count);


                        } else if (item.childCount > 0 && item.invisibleChildren != null && item.invisibleChildren.size() > 0) {

                            // Expand: put the hidden children back after this header
                            int pos = data.indexOf(itemController.refferalItem);

                            int index = pos + 1;
                            for (Item i : item.invisibleChildren) {
                                data.add(index, i);
                                index++;
                            }

                            // index ends one past the last insert, so index - pos - 1 is the child
                            // count: three children after a header at 4 go to 5, 6 and 7, index
                            // ends at 8, and 3 rows are reported.
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            if (mListener != null ) {
                                mListener.headerExpand(pos);
                            }
                            itemController.mArrow.setVisibility(View.GONE);

                            item.invisibleChildren = null;
                        } else {


                            // Reached for a header with no children, or for a collapsed one whose
                            // hidden list is empty. The tap then counts as a header selection,
                            // clears mKey, and takes effect only when a listener is set.
                            if (mListener != null) {
                                mKey = null;

                                Log.d("DevLog", "onBindViewHolder isHeaderPosClick: "+ isHeaderPosClick);
                                mListener.headerClick(item.key);
                                // Before the first tap the stored position is -1, so row 0 is
                                // redrawn instead. The previously tapped row is redrawn, and this
                                // header's current position is stored.
                                if (isHeaderPosClick == -1) {
                                    isHeaderPosClick = 0;
                                }
                                notifyItemChanged(isHeaderPosClick);
                                itemController.mArrow.setVisibility(View.VISIBLE);
                                isHeaderPosClick = itemController.getAdapterPosition();

                            }
                        }

                    }
                });



                break;

            case CHILD:
                final ListChildViewHolder itemControllerChild = (ListChildViewHolder) holder;
                itemControllerChild.child_title.setText(data.get(position).text);


                itemControllerChild.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mListener != null) {
                            mChildKey = null;
                            if (isHeaderPosClick == -1) {
                                isHeaderPosClick = 0;
                            }

                            // Passes this row's key and childKey, as built by the four-argument
                            // String constructor. The row may have moved since it was bound, so
                            // the bound item and the holder's current position are used.
                            mListener.childClick(item.key, item.childKey);

                            // Redraws the previously tapped row, header or child, and then records
                            // this child's current position as the last tap.
                            notifyItemChanged(isHeaderPosClick);
                            isHeaderPosClick = itemControllerChild.getAdapterPosition();

                        }

                    }
                });


                break;
        }


    }



    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data == null? 0 : data.size();
    }



    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        public TextView header_title;
        public ImageView mArrow;
        public Item refferalItem;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            header_title = (TextView) itemView.findViewById(R.id.header_title);
            mArrow = itemView.findViewById(R.id.arrow);
        }
    }

    private static class ListChildViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        public TextView child_title;
        public Item refferalItem;

        public ListChildViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            child_title = (TextView) itemView.findViewById(R.id.header_title);

        }
    }

    public static class Item {

        public String key;
        public String childKey;
        public int type;
        public String text;
        public int childCount;
        /**
         * Null while the children are in the flat list; otherwise holds them, in order, while they
         * are hidden.
         */
        public List<Item> invisibleChildren;

        public Item() {
        }

        /**
         * Sets only type and text; key, childKey and childCount stay null or zero, so a header
         * made this way never expands or collapses.
         */
        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        /**
         * Header form: text comes third and childCount last; a positive childCount lets a tap fold
         * the header.
         */
        public Item(int type, String key, String text , int childCount ) {
            this.type = type;
            this.text = text;
            this.key = key;
            this.childCount = childCount;

        }

        /**
         * Child form: text comes last, after childKey, unlike the header form, where text precedes
         * the count.
         */
        public Item(int type, String key, String childKey , String text) {
            this.type = type;
            this.text = text;
            this.key = key;
            this.childKey = childKey;

        }



    }

    public void setRefresh(int position, int a) {

    }


    public void collapseAll() {
        // Holds the hidden list of the header being collapsed, or null when the current header is
        // not folding, so that header's child rows stay.
        List<Item> hidden = null;
        for (int i = 0; i <getItemCount(); i++)
        {
            Item item = data.get(i);
            Log.d("collapseAll", "collapseAll "+ getItemViewType(i));
            switch (item.type) {
                case CHILD :
                    // The row moves into its header's invisibleChildren, as a click on the header
                    // does, and the next row takes its index.
                    if (hidden != null) {
                        hidden.add(data.remove(i));
                        // The post-decrement reports index i removed and then steps back, so the
                        // loop's i++ lands on the same index again: an expanded [H, C, C] removes
                        // index 1 twice and stops with [H].
                        notifyItemRemoved(i--);
                    }

                    break;
                default:
                    // Only an expanded header with children collapses, and its arrow is redrawn.
                    hidden = null;
                    if (item.childCount > 0 && item.invisibleChildren == null) {
                        hidden = item.invisibleChildren = new ArrayList<Item>();
                        // Redraws the header so its arrow shows again, as invisibleChildren is no
                        // longer null.
                        notifyItemChanged(i);
                    }
                    break;

            }
        }
    }
}
