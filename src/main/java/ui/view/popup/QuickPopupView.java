/*
 * Shows a PopupWindow next to a screen rectangle, with an optional arrow image above or below its
 * content, inside a vertical or horizontal scroll container or directly in the root. The
 * constructor inflates the frame, chooses the scroll container and places a PopupListenerView in
 * it to hold the caller's views. Every public showAt resolves a screen Rect and calls the private
 * showAt, which opens the window at 0,0. Once the content's size is known, showPopupPosition runs
 * countTopPosition (choosing the arrow and possibly shrinking rootHeight) and then
 * countLeftPosition (placing the arrow), and moves the window with update. The showToastAt
 * variants also schedule an automatic dismiss on the main thread.
 */
package ui.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import li.com.bobsonclinic.R;

public class QuickPopupView extends PopupWindow {

    /**
     * Screen metrics in pixels, read in the constructor and refreshed by every private showAt;
     * used to keep the popup on screen.
     */
    public float SCREEN_DENSITY = 1.0f;
    public int SCREEN_WIDTH = -1;
    public int SCREEN_HEIGHT = -1;

    /**
     * Fixed popup size in pixels, set only when the constructor is given a positive width or
     * height; it then overrides any measured size.
     */
    private int default_rootWidth = -1, default_rootHeight = -1;
    /**
     * Current popup size in pixels. It stays -1 until PopupListenerView first reports a size, and
     * -1 in either value means the size is unknown. countTopPosition and countLeftPosition may
     * shrink it, and the shrunk value carries over to later shows.
     */
    private int rootWidth = -1, rootHeight = -1;
    /**
     * Gaps in pixels kept from the screen edges when the popup is clamped or shrunk.
     */
    private int leftAndRightPadding = 1, topAndBottomPadding = 1;

    private Context context;
    private Rect viewLocation;
    private ViewGroup mRootView;
    private WindowManager mWindowManager;

    private boolean isShowArrow;
    private ImageView mArrow, arrowUp, arrowDown;
    /**
     * Arrow sizes as {width, height} in pixels, set by setArrow. countLeftPosition reads them, so
     * setArrow must be called before the popup is positioned.
     */
    private int[] mAarrowUpSize, mAarrowDownSize;

    private LinearLayout mChildLayout;
    /**
     * mScrollView holds whichever of the two scroll containers initView kept.
     */
    private ViewGroup mScrollView, vScrollView, hScrollView;

    private QuickPositionPriority mPriority;
    private QuickOrientation mOrientation;

    /**
     * Anchor rectangle in screen coordinates that the position methods measure against.
     */
    private Rect mLocation;
    /**
     * 隱藏popup
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The pending auto-dismiss, kept so that it can be cancelled or replaced.
     */
    private Runnable toastRunnable;

    /**
     * create the popup
     *
     * @param context     parent frame context
     * @param orientation Content layout (Horizontal, Vertical)
     * @param priority    Popup position priority
     */
    public QuickPopupView(Context context, QuickOrientation orientation, QuickPositionPriority priority, boolean isShowArrow) {
        this(context, orientation, priority, isShowArrow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * create the popup
     *
     * @param context     parent frame context
     * @param orientation Content layout (Horizontal, Vertical)
     * @param priority    Popup position priority
     * @param width       Popup width
     * @param height      Popup height
     */
    public QuickPopupView(Context context, QuickOrientation orientation, QuickPositionPriority priority, boolean isShowArrow, int width, int height) {
        // Screen size and density are read first, because initView converts dp to pixels with
        // SCREEN_DENSITY.
        super(context);
        //init Screen Parameter
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        SCREEN_HEIGHT = dm.heightPixels;
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_DENSITY = dm.density;
        this.context = context;
        this.mOrientation = orientation;
        this.mPriority = priority;
        this.isShowArrow = isShowArrow;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = (ViewGroup) layoutInflater.inflate(R.layout.ug_view_quick_popup, null);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics windowGeometry = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(windowGeometry);

        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);

        // The super methods are called here because this class overrides setContentView to fill
        // the inner layout and overrides setBackgroundDrawable to paint the scroll container.
        super.setContentView(mRootView);

        super.setBackgroundDrawable(cd);
        // The window starts at wrap-content size. Its real size is applied later through update in
        // showPopupPosition.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);

        // findViews must run first, because initView uses the scroll views it looks up.
        findViews();
        initView(width, height);
    }

    protected void findViews() {
        arrowUp = mRootView.findViewById(R.id.img_up);
        arrowDown = mRootView.findViewById(R.id.img_down);
        vScrollView = mRootView.findViewById(R.id.VScrollView);
        hScrollView = mRootView.findViewById(R.id.HScrollView);
    }

    protected void initView(int width, int height) {
        int scrollWidth;
        int scrollHeight;

        // A positive width is taken as dp. For example, 200 at density 2 gives 400 px, which is
        // stored as the fixed width, and the scroll container then fills that width. A
        // non-positive value such as WRAP_CONTENT is passed unchanged to the child's layout
        // params.
        if (width > 0) {
            width = dpToPixel(width);
            default_rootWidth = width;
            scrollWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            scrollWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (height > 0) {
            height = dpToPixel(height);
            default_rootHeight = height;
            scrollHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            scrollHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(scrollWidth, scrollHeight);
        scrollLayoutParams.weight = 1f;
        FrameLayout.LayoutParams childLayoutParams = new FrameLayout.LayoutParams(width, height);
        mChildLayout = new PopupListenerView(context);
        // Only the container for the chosen orientation keeps the child layout. The other is
        // hidden, so mScrollView points to the one in use.
        if (mOrientation == QuickOrientation.VERTICAL) {
            hScrollView.setVisibility(View.GONE);
            vScrollView.setLayoutParams(scrollLayoutParams);
            vScrollView.addView(mChildLayout, childLayoutParams);
            mChildLayout.setOrientation(LinearLayout.VERTICAL);
            mScrollView = vScrollView;
        } else if (mOrientation == QuickOrientation.HORIZONTAL) {
            vScrollView.setVisibility(View.GONE);
            hScrollView.setLayoutParams(scrollLayoutParams);
            hScrollView.addView(mChildLayout, childLayoutParams);
            mChildLayout.setOrientation(LinearLayout.HORIZONTAL);
            mScrollView = hScrollView;
        }
    }


    /**
     * Truncates toward zero. At density 1.5, 3 dp gives 4.5 and becomes 4.
     */
    protected int dpToPixel(int dp) {
        return (int) (SCREEN_DENSITY * dp);
    }

    /**
     * The popup is first shown at 0,0 with its content invisible. The real position and size are
     * applied later by showPopupPosition, once PopupListenerView reports its measured size; on a
     * later show that size is known, and no size change comes, so they are applied at once. Screen
     * size is re-read here so that a rotation since construction is taken into account.
     */
    private void showAt(View anchor, Rect rect) {
        // Any exception raised while showing is printed and swallowed.
        try {
            mLocation = rect;
            DisplayMetrics metrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
            SCREEN_WIDTH = metrics.widthPixels;
            SCREEN_HEIGHT = metrics.heightPixels;
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            if (rootWidth == -1 || rootHeight == -1)
                mRootView.setVisibility(View.INVISIBLE);
            else
                showPopupPosition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void setLeftAndRightPadding(int padding) {
        this.leftAndRightPadding = padding;
    }

    protected void setTopAndBottomPadding(int padding) {
        this.topAndBottomPadding = padding;
    }

    /**
     * The width argument is a size change from onSizeChanged, added to the current width; callers
     * that pass 0,0 leave the size as it is. A fixed default size always wins. countTopPosition
     * must run before countLeftPosition, because it picks mArrow, which the left computation uses
     * to choose the arrow size and margin.
     */
    private synchronized void showPopupPosition(int width, int height) {
        mRootView.setVisibility(View.VISIBLE);
        rootWidth += width;
        rootHeight += height;
        if (default_rootWidth > 0) rootWidth = default_rootWidth;
        if (default_rootHeight > 0) rootHeight = default_rootHeight;
        int topPosition = countTopPosition(mLocation);
        int leftPosition = countLeftPosition(mLocation);
        update(leftPosition, topPosition, rootWidth, rootHeight);
    }

    /**
     * Returns the popup's top y and sets mArrow. When the popup sits above the anchor, arrowDown
     * is used; when it sits below, arrowUp. For example, with AUTO_UP, an anchor top of 300 and
     * rootHeight 200 give y = 100 above the anchor. With an anchor top of 150, y would be -50, so
     * the popup goes below at location.bottom. If that also overflows the screen, y falls back to
     * the anchor's centerY.
     */
    private int countTopPosition(Rect location) {
        int y = 0;
        if (mPriority == QuickPositionPriority.AUTO_UP) {
            mArrow = arrowDown;
            y = location.top - rootHeight;
            if (y < 1) {
                mArrow = arrowUp;
                y = location.bottom;
                if (y + rootHeight > SCREEN_HEIGHT) {
                    mArrow = arrowDown;
                    y = location.centerY();
                }
            }
        } else if (mPriority == QuickPositionPriority.AUTO_DOWN) {
            mArrow = arrowUp;
            y = location.bottom;
            if (y + rootHeight > SCREEN_HEIGHT) {
                mArrow = arrowDown;
                y = location.top - rootHeight;
                if (y < 1) {
                    mArrow = arrowUp;
                    y = location.centerY();
                }
            }
        } else if (mPriority == QuickPositionPriority.UP) {
            mArrow = arrowDown;
            y = location.top - rootHeight;
        } else if (mPriority == QuickPositionPriority.DOWN) {
            mArrow = arrowUp;
            y = location.bottom;
        }
        // 大於螢幕
        if (rootHeight >= SCREEN_HEIGHT) {
            if (location.centerY() > SCREEN_HEIGHT / 2) {
                mArrow = arrowDown;
                y = topAndBottomPadding;
                rootHeight = location.top - topAndBottomPadding;
            } else {
                mArrow = arrowUp;
                y = location.bottom;
                rootHeight = SCREEN_HEIGHT - y - topAndBottomPadding;
            }
        } // 小於螢幕
        else {
            // A popup that still starts above the screen is pinned to the top padding. Its height
            // is cut to the space above the anchor, except when y is exactly -rootHeight, that is
            // when the anchor top is at 0. A popup that overflows the bottom is moved below the
            // anchor and cut to the remaining space.
            if (y < 1) {
                mArrow = arrowDown;
                if (rootHeight != -y)
                    rootHeight = location.top - topAndBottomPadding;
                y = topAndBottomPadding;
            } else if (y + rootHeight > SCREEN_HEIGHT) {
                mArrow = arrowUp;
                y = location.bottom;
                rootHeight = SCREEN_HEIGHT - y - topAndBottomPadding;
            }
        }
        // With no padding and the popup starting exactly at the anchor's bottom, the anchor's top
        // is used instead.
        if (topAndBottomPadding == 0 && ((location.bottom - y) == 0))
            y = location.top;
        return y;
    }

    /**
     * Returns the popup's left x and sets the arrow's left margin so that the arrow points at the
     * anchor's horizontal centre. The first x works out to centerX - rootWidth / 2. Later steps
     * clamp it to the screen edges. Finally, if the popup centred on the anchor fits between 0 and
     * SCREEN_WIDTH, that centred x is used.
     */
    private int countLeftPosition(Rect location) {
        int arrowSize[] = (mArrow == arrowUp) ? mAarrowUpSize : mAarrowDownSize;
        int centerX = location.centerX();
        int countWidth = SCREEN_WIDTH - rootWidth;
        int padding = centerX - (countWidth) - arrowSize[0] / 2;
        int middle = arrowSize[0] / 2 - rootWidth / 2;
        int x = countWidth + (padding + middle);
        // Left overflow pins the popup to the left padding. Right overflow moves it one pixel
        // inside the right edge. In both cases the arrow margin is recomputed from the new x.
        if (x <= 0) {
            x = leftAndRightPadding;
            padding = centerX - x - (arrowSize[0] / 2);
        } else if (x + rootWidth >= SCREEN_WIDTH) {
            int newCountWidth = SCREEN_WIDTH - rootWidth - 1;
            x = newCountWidth;
            if (x + rootWidth >= SCREEN_WIDTH) {
                int newXWidth = x + rootWidth - SCREEN_WIDTH;
                x -= newXWidth;
                x -= leftAndRightPadding;
            }
            padding = centerX - x - (arrowSize[0] / 2);
        } else {
            // When the computed arrow position lies left of the anchor's centre, the popup is
            // shifted right by the difference and pulled back if that pushes it past the right
            // edge.
            int arrowX = x + (padding);
            if (arrowX < centerX) {
                int newSpace = centerX - arrowX;
                x += newSpace;
                if (x + rootWidth > SCREEN_WIDTH) {
                    int newXWidth = x + rootWidth - SCREEN_WIDTH;
                    x -= newXWidth;
                    x -= leftAndRightPadding;
                }
                padding = centerX - x - (arrowSize[0] / 2);
            }

        }
        if (x <= 0) {
            x = leftAndRightPadding;
            padding = centerX - x - arrowSize[0] / 2;
        }

        // Example: centerX 540, rootWidth 300 and arrow width 20 give x = 390 and an arrow margin
        // of 540 - 390 - 10 = 140.
        if (centerX + rootWidth / 2 < SCREEN_WIDTH && centerX - rootWidth / 2 > 0) {
            x = centerX - (rootWidth / 2);
            padding = centerX - x - (arrowSize[0] / 2);
        }
        // A popup as wide as the screen is narrowed to leave leftAndRightPadding on each side.
        if (rootWidth >= SCREEN_WIDTH) {
            rootWidth = SCREEN_WIDTH - (leftAndRightPadding * 2);
        }
        // With a fixed height, both arrows are removed from layout. Otherwise they are made
        // invisible, so they keep their space. The chosen arrow is then made visible again.
        if (isShowArrow && default_rootHeight > 0) {
            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.GONE);
        } else if (isShowArrow) {
            arrowUp.setVisibility(View.INVISIBLE);
            arrowDown.setVisibility(View.INVISIBLE);
        }
        if (isShowArrow && mArrow != null)
            mArrow.setVisibility(View.VISIBLE);
        //判斷螢幕 越邊 x y為該座標 padding設為箭頭座標 arrowSize為箭頭的寬高
        //右邊
        if (centerX > SCREEN_WIDTH) {
            int newRIght = centerX - SCREEN_WIDTH;
            padding -= newRIght;
        }//左邊
        else if (centerX < 0) {
            padding -= centerX;
        }
        //重新定義箭頭位置
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(arrowSize[0], arrowSize[1]);
        imgLayoutParams.leftMargin = padding;
        mArrow.setLayoutParams(imgLayoutParams);
        return x;
    }

    /**
     * Any earlier pending dismiss is cancelled, so each call restarts the countdown. The duration
     * is in milliseconds. The runnable dismisses only if the popup is still showing.
     */
    protected void startToastState(int duration) {
        if (toastRunnable != null)
            mHandler.removeCallbacks(toastRunnable);
        toastRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (isShowing()) {
                        toastRunnable = null;
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mHandler.postDelayed(toastRunnable, (long) duration);
    }

    @Override
    public void dismiss() {
        // The pending auto-dismiss is cancelled too, so an old timer cannot close a later show of
        // this popup.
        super.dismiss();
        try {
            if (toastRunnable != null)
                mHandler.removeCallbacks(toastRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toastRunnable = null;
    }

    /**
     * Returns the view's bounds in screen coordinates, or null if getLocationOnScreen throws. For
     * example, a 50x40 view at (100, 200) gives (100, 200, 150, 240).
     */
    protected static Rect locateView(View v) {
        int[] loc_int = new int[2];
        try {
            v.getLocationOnScreen(loc_int);
        } catch (Exception e) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    @Override
    public void setContentView(View view) {
        // The frame stays as the window content. Only the inner layout's children are replaced.
        super.setContentView(mRootView);
        mChildLayout.removeAllViews();
        mChildLayout.addView(view);
    }

    public Context getContext() {
        return context;
    }

    public void setContentView(View view, LinearLayout.LayoutParams layoutParams) {

        super.setContentView(mRootView);
        mChildLayout.removeAllViews();
        mChildLayout.addView(view, layoutParams);
    }

    /**
     * Takes the inner layout out of both scroll containers and adds it straight to the root at
     * index 1, filling the remaining space with weight 1, so the content no longer scrolls. It
     * then adds the view and sets the inner layout's background.
     */
    public void setRootView(View view, LinearLayout.LayoutParams layoutParams, int resourceid) {
        mRootView.removeView(vScrollView);
        mRootView.removeView(hScrollView);
        mScrollView.removeAllViews();
        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollLayoutParams.weight = 1f;
        if (mChildLayout.getParent() != null) {
            ((ViewGroup) mChildLayout.getParent()).removeView(mChildLayout);
        }
        mRootView.addView(mChildLayout, 1, scrollLayoutParams);
        mChildLayout.addView(view, layoutParams);
        mChildLayout.setBackgroundResource(resourceid);
    }

    protected void setRootViewBackgroundResource(int resourceid) {
        if (mChildLayout != null)
            mChildLayout.setBackgroundResource(resourceid);
    }

    protected void setRootViewBackgroundColor(int color) {
        if (mChildLayout != null)
            mChildLayout.setBackgroundColor(color);
    }

    /**
     * The window's own background stays transparent. This and the next two setters paint the
     * scroll container, while setRootViewBackground paints the inner layout.
     */
    public void setBackgroundResource(int resourceid) {
        if (mScrollView != null)
            mScrollView.setBackgroundResource(resourceid);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (mScrollView != null)
            mScrollView.setBackground(background);
    }

    public void setBackgroundColor(int color) {
        if (mScrollView != null)
            mScrollView.setBackgroundColor(color);
    }

    public void addChildView(View view) {
        LinearLayout.LayoutParams wraplayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        mChildLayout.addView(view, wraplayoutParams);
    }

    public void addChildView(View view, LinearLayout.LayoutParams layoutParams) {
        mChildLayout.addView(view, layoutParams);
    }

    /**
     * Inflating with a null parent means that layout attributes on the inflated root are not
     * applied, and the view is added with the inner layout's default params.
     */
    public void addChildView(int viewid) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View resoursView = layoutInflater.inflate(viewid, null);
        mChildLayout.addView(resoursView);
    }

    public void removeAllViews() {
        if (mChildLayout != null)
            mChildLayout.removeAllViews();
    }

    /**
     * Reports content size changes so that the popup can be placed once its size is known and
     * moved again when the content grows or shrinks.
     */
    private class PopupListenerView extends LinearLayout {

        public PopupListenerView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Only the width change is passed on, and height changes are ignored. For example,
            // content that widens from 200 to 260 adds 60 to rootWidth.
            int width = w - oldw;
            // first layout: the popup size is not known yet
            boolean isFisrt = rootWidth == -1 || rootHeight == -1;
            if (!isFisrt) {
                showPopupPosition(width, 0);
            } else {
                // On the first layout the root's measured size becomes the popup size, replacing
                // the -1 markers.
                rootWidth = mRootView.getMeasuredWidth();
                rootHeight = mRootView.getMeasuredHeight();
                showPopupPosition(0, 0);
            }

        }
    }

    /**
     * The popup is shown only if it is not already showing, but the dismiss timer is always
     * restarted.
     */
    public void showToastAt(View anchor, int duration) {
        if (!isShowing())
            showAt(anchor);
        startToastState(duration);
    }

    public void showToastAt(View anchor, int duration, int xPos, int yPos) {
        if (!isShowing())
            showAt(anchor, xPos, yPos);
        startToastState(duration);
    }

    public void showToastAt(View anchor, int duration, QuickPosition position) {
        if (!isShowing())
            showAt(anchor, position);
        startToastState(duration);
    }

    public void showToastAt(int duration, Rect mLocation) {
        if (!isShowing())
            showAt(mLocation);
        startToastState(duration);
    }

    public void showAt(View anchor) {
        if (anchor == null)
            return;
        viewLocation = locateView(anchor);
        if (viewLocation == null)
            return;
        showAt(anchor, viewLocation);
    }

    /**
     * The rect is taken as screen coordinates, like those from locateView. The popup is shown in
     * the window of the activity given as context.
     */
    public void showAt(Rect mLocation) {
        if (mLocation == null)
            return;
        viewLocation = mLocation;
        // The context given to the constructor must be an Activity, because its decor view is used
        // as the parent for the window.
        showAt(((Activity) getContext()).getWindow().getDecorView(), viewLocation);
    }

    public void showAt(View anchor, int xPos, int yPos) {
        if (anchor == null)
            return;
        viewLocation = locateView(anchor);
        if (viewLocation == null)
            return;
        // The offsets are in dp. For example, xPos 10 at density 2 shifts the anchor rectangle 20
        // px right before positioning.
        int newXPos = dpToPixel(xPos);
        int newYPos = dpToPixel(yPos);
        viewLocation.left += newXPos;
        viewLocation.right += newXPos;
        viewLocation.top += newYPos;
        viewLocation.bottom += newYPos;
        showAt(anchor, viewLocation);
    }

    public void showAt(View anchor, QuickPosition position) {
        if (anchor == null)
            return;
        viewLocation = locateView(anchor);
        if (viewLocation == null)
            return;
        // The anchor becomes a one-pixel-tall strip at the view's top, centre or bottom line, so
        // the popup is placed above or below that line. Any other value, including null, shows
        // nothing.
        if (position == QuickPosition.TOP) {
            Rect newRect = new Rect(viewLocation.left, viewLocation.top, viewLocation.right, viewLocation.top + 1);
            showAt(anchor, newRect);
        } else if (position == QuickPosition.CENTER) {
            Rect newRect = new Rect(viewLocation.left, viewLocation.centerY(), viewLocation.right, viewLocation.centerY() + 1);
            showAt(anchor, newRect);
        } else if (position == QuickPosition.BOTTOM) {
            Rect newRect = new Rect(viewLocation.left, viewLocation.bottom, viewLocation.right, viewLocation.bottom + 1);
            showAt(anchor, newRect);
        }
    }

    /**
     * Only positive resource ids are loaded. A failed load is ignored and leaves that drawable
     * null, which the other overload treats as no arrow.
     */
    public void setArrow(int resourceidTop, int resourceidDown, int width, int height) {
        Drawable arrowUpDrawable = null;
        Drawable arrowDownDrawable = null;
        try {
            if (resourceidTop > 0)
                arrowUpDrawable = context.getDrawable(resourceidTop);
        } catch (Exception | OutOfMemoryError e) {

        }
        try {
            if (resourceidDown > 0)
                arrowDownDrawable = context.getDrawable(resourceidDown);
        } catch (Exception | OutOfMemoryError e) {

        }
        setArrow(arrowUpDrawable, arrowDownDrawable, width, height);
    }

    /**
     * Both arrows take the same dp size. A null drawable records a size of {1, 1}, which keeps
     * countLeftPosition's arithmetic working without an image.
     */
    public void setArrow(Drawable arrowUpDrawable, Drawable arrowDownDrawable, int dpWidth, int dpHeight) {
        if (arrowUpDrawable != null) {
            mAarrowUpSize = new int[]{dpToPixel(dpWidth), dpToPixel(dpHeight)};
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(mAarrowUpSize[0], mAarrowUpSize[1]);
            arrowUp.setLayoutParams(imgLayoutParams);
            arrowUp.setImageDrawable(arrowUpDrawable);
        } else {
            mAarrowUpSize = new int[]{1, 1};
        }
        if (arrowDownDrawable != null) {
            mAarrowDownSize = new int[]{dpToPixel(dpWidth), dpToPixel(dpHeight)};
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(mAarrowDownSize[0], mAarrowDownSize[1]);
            arrowDown.setLayoutParams(imgLayoutParams);
            arrowDown.setImageDrawable(arrowDownDrawable);
        } else {
            mAarrowDownSize = new int[]{1, 1};
        }
        if (!isShowArrow) {
            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.GONE);
        }
    }

    public enum QuickOrientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * AUTO_UP and AUTO_DOWN try the preferred side, then the other side, then the anchor's centre.
     * UP and DOWN take one side only, before the screen clamping in countTopPosition.
     */
    public enum QuickPositionPriority {
        AUTO_UP, AUTO_DOWN, UP, DOWN
    }

    public enum QuickPosition {
        TOP, CENTER, BOTTOM
    }
}
