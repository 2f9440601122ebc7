/*
 * Base RecyclerView adapter that shows rows from a swappable Cursor, with an optional header row
 * at position 0, an optional footer row after the data, and an optional cap, showCount, on how
 * many cursor rows appear. getItemCount and getItemViewType both derive the layout from the same
 * inputs: the header and footer flags, showCount and the cursor's row count. onBindViewHolder
 * shifts positions past the header back by one, moves the shared cursor there through getItem, and
 * passes it to the subclass's three-argument onBindViewHolder. The flag setters do not notify the
 * RecyclerView, while swapCursor and setShowCount do, so set the flags before calling either.
 */
package li.com.bobsonclinic.adapter;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    private final String TAG = RecyclerViewCursorAdapter.class.getSimpleName();

    /**
     * When true, position 0 is reported as IS_HEADER and every cursor row is shifted down by one
     * adapter position.
     */
    private boolean isHeaderView = false;
    private boolean isFooterView = false;

    private Cursor cursor;

    public static final int IS_NORMAL = 1;
    public static final int IS_HEADER = 2;
    public static final int IS_FOOTER = 3;

    /**
     * A value of 0 or less means no cap, and a positive cap only takes effect when the cursor
     * holds more rows than it; writing this public field directly skips the notifyDataSetChanged
     * that setShowCount performs.
     */
    public int showCount = 0;

    public boolean isHeaderView() {
        return isHeaderView;
    }

    public void setIsHeaderView(boolean isHeaderView) {
        this.isHeaderView = isHeaderView;
    }

    public boolean isFooterView() {
        return isFooterView;
    }

    public void setIsFooterView(boolean isFooterView) {
        this.isFooterView = isFooterView;
    }

    /**
     * The previous cursor is not closed here, so its owner must close it; null is allowed and
     * leaves only the header and footer rows counted.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // With both extra rows, a cursor of 10 rows and showCount 3 gives 3 + 2 = 5 items; with no
        // cursor it gives 2.
        if(isHeaderView() && isFooterView()){
            if(showCount > 0 && this.cursor != null && this.cursor.getCount() > showCount){
                return showCount + 2;
            }
            return this.cursor != null ? 2 + this.cursor.getCount() : 2;
        }else if(!isHeaderView() && !isFooterView()){
            if(showCount > 0 && this.cursor != null && this.cursor.getCount() > showCount){
                return showCount;
            }
            return this.cursor != null ? this.cursor.getCount() : 0;
        }else {
            if(showCount > 0 && this.cursor != null && this.cursor.getCount() > showCount){
                return showCount + 1;
            }
            return this.cursor != null ? 1 + this.cursor.getCount() : 1;
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        if(isHeaderView() && position == 0)
        {
            return IS_HEADER;
        }
        else
        {
            // The footer sits right after the shown rows: showCount (+1 with a header) when the
            // cap applies, otherwise the cursor count (+1 with a header); every other position is
            // IS_NORMAL. Example with header and footer, 10 rows, showCount 3: position 4 equals
            // showCount + 1, so it is IS_FOOTER, and positions 1 to 3 are IS_NORMAL.
            return
                    (showCount > 0 && cursor != null && cursor.getCount() > showCount)? (
                            (isFooterView() && (isHeaderView() && position == (cursor != null ? showCount + 1 : 1) || !isHeaderView() && position == (cursor != null ? showCount : 0) ) )? IS_FOOTER :
                            (
                                (
                                    isFooterView()?
                                    isHeaderView()? position == (this.cursor != null ? this.cursor.getCount() + 1 : 1) : position == (this.cursor != null ? this.cursor.getCount() : 0)
                                    :
                                    false
                                )? IS_FOOTER :
                                isHeaderView()?
                                        IS_NORMAL
                                        :
                                        IS_NORMAL
                            )
                    ):
                    (
                            (
                                    isFooterView()?
                                        isHeaderView()? position == (this.cursor != null ? this.cursor.getCount() + 1 : 1) : position == (this.cursor != null ? this.cursor.getCount() : 0)
                                    :
                                    false
                            )? IS_FOOTER :
                            isHeaderView()?
                                    IS_NORMAL
                                    :
                                    IS_NORMAL
                    );
        }
    }

    /**
     * Repositions the single shared cursor and returns that same object, so a later call moves it
     * again; a null or closed cursor is returned without moving.
     */
    public Cursor getItem(int position) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.moveToPosition(position);
        }
        return this.cursor;
    }

    public Cursor getCursor(){
        return cursor;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // With a header, adapter position 3 reads cursor row 2; position 0 still calls getItem(0).
        if(isHeaderView() && position != 0)
        {
            onBindViewHolder(holder, position, getItem(position-1));
        }
        else
        {
            onBindViewHolder(holder, position, getItem(position));
        }
    }


    /**
     * Receives every adapter position, including header and footer, with the cursor already moved,
     * so implementations must tell rows apart by getItemViewType.
     */
    public abstract void onBindViewHolder(VH holder, final int position, final Cursor cursor);

}
