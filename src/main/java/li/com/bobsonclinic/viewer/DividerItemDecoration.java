/*
 * Reserves room for a light-grey divider under each row of a RecyclerView, and above the first row
 * when asked, then paints the divider into that room; getItemOffsets decides which gaps exist and
 * onDraw calls it for every child, so painting follows the same rule as spacing.
 */
package li.com.bobsonclinic.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel line between the rows of a vertical list, optionally also above the first row and
 * below the last one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final boolean showFirstDivider;
    private final boolean showLastDivider;

    public DividerItemDecoration(Context context, boolean showFirstDivider, boolean showLastDivider) {
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
        // Thickness is one density-independent pixel rounded to whole pixels, at least 1: density
        // 2.625 gives 3, and density 0.4 rounds to 0 and is raised to 1.
        this.height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that an animation is removing has no adapter position; it gets no offsets, and so
        // onDraw paints no line for it.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0 && showFirstDivider) {
            outRect.top = height;
        }
        // With 5 items, position 4 fails 4 < 4 and gets a bottom divider only when showLastDivider
        // is set.
        if (position < state.getItemCount() - 1 || showLastDivider) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            if (offsets.top > 0) {
                canvas.drawRect(parent.getPaddingLeft(), child.getTop() - height,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            }
            if (offsets.bottom > 0) {
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            }
        }
    }
}
