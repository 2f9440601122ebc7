/*
 * Shows a popup window beside an anchor view, with an up or down arrow image pointing at the
 * anchor and the caller's content inside a vertical or horizontal scroll view chosen by
 * orientation. The public showAt overloads turn the anchor into a Rect in window coordinates and
 * pass it to the private showAt, which shows the window and then either places it at once or waits
 * for the content to be measured. MyListenerView holds the caller's views and reports its size
 * changes to showPopupPosition. That method runs countTopPosition, then countLeftPosition, then
 * update. rootWidth, rootHeight, mArrow and the screen size are shared fields that these steps
 * read and overwrite.
 */
package li.com.bobsonclinic.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.manager.BOBSystemManager;

public class BOBQuickPopupView extends PopupWindow {

	/**
	 * AUTO_UP tries above the anchor and moves below when the top would fall under 1. AUTO_DOWN
	 * tries below and moves above when the bottom would pass the screen height. UP and DOWN keep
	 * their side, and only the height clamp in countTopPosition applies to them.
	 */
	public enum QuickPositionPriority {
		AUTO_UP, AUTO_DOWN, UP, DOWN
	}

	/**
	 * Chooses which horizontal line of the anchor the popup attaches to; showAt(View,
	 * QuickPosition) collapses the anchor to a 1-pixel strip at that line.
	 */
	public enum QuickPosition {
		TOP, CENTER, BOTTOM
	}

	public enum QuickOrientation {
		HORIZONTAL, VERTICAL
	}

	/*
	 * Inflated popup layout holding the vertical and horizontal scroll views.
	 */
	private View mRootView;

	/*
	 * LAYOUT RESOURCES
	 */
	private ImageView arrowUp;
	private ImageView arrowDown;
	private ImageView mArrow;
	private QuickOrientation mOrientation;

	/*
	 * SETTINGS
	 */
	private QuickPositionPriority mPriority;
	private boolean isShowArrow;

	/*
	 * variables
	 */
	private int[] mAarrowUpSize;
	private int[] mAarrowDownSize;

	/**
	 * Anchor rectangle of the current show, read again on every later size change to recompute the
	 * position.
	 */
	private Rect mLocation;
	private Rect viewLocation;

	private RelativeLayout mChildLayout;
	private WindowManager mWindowManager;
	private Context context;

	/**
	 * Fixed size from the constructor; when positive, it replaces the measured size each time
	 * showPopupPosition runs.
	 */
	private int default_rootWidth = -1;
	private int default_rootHeight = -1;

	/**
	 * -1 means the content has not been measured yet; the private showAt and onSizeChanged use
	 * this to choose between waiting for layout and placing the popup at once.
	 */
	private int rootWidth = -1;
	private int rootHeight = -1;
	private int screenWidth = -1;
	private int screenHeight = -1;

	/**
	 * Whichever scroll view the orientation kept visible; it stays null if the orientation matches
	 * neither value, so the background setters check for null.
	 */
	private View mScrollView;

	public BOBQuickPopupView(Context context, QuickOrientation orientation,
			QuickPositionPriority priority, boolean isShowArrow, int rootWidth,
			int rootHeight, int offsetTop) {
		super(context);

		this.context = context;
		this.mOrientation = orientation;
		this.mPriority = priority;
		this.isShowArrow = isShowArrow;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(R.layout.ug_view_quick_popup, null);
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		screenHeight = mWindowManager.getDefaultDisplay().getHeight();

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// Calls super directly because the overriding setContentView uses mChildLayout, which is
		// still null until initView runs, so calling it here would throw.
		super.setContentView(mRootView);

		// Uses super because the overrides of setWidth and setHeight resize the inner container
		// rather than the window.
		super.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		super.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
		initView(rootWidth, rootHeight, offsetTop);
	}

	private void initView(int rootWidth, int rootHeight, int offsetTop) {
		arrowUp = (ImageView) mRootView.findViewById(R.id.img_up);
		arrowDown = (ImageView) mRootView.findViewById(R.id.img_down);

		Drawable arrowUpDrawable = context.getResources().getDrawable(
				R.drawable.edit_triangle_up);
		Drawable arrowDownDrawable = context.getResources().getDrawable(
				R.drawable.edit_triangle_down);

		mAarrowUpSize = new int[] {
				BOBSystemManager.getInstance().convertDpToPixel(16.0F),
				BOBSystemManager.getInstance().convertDpToPixel(16.0F) };
		mAarrowDownSize = new int[] { arrowDownDrawable.getIntrinsicWidth() / 2,
				arrowDownDrawable.getIntrinsicHeight() / 2 };

		RelativeLayout.LayoutParams imgUpParams = new RelativeLayout.LayoutParams(
				mAarrowUpSize[0], mAarrowUpSize[1]);
		arrowUp.setLayoutParams(imgUpParams);
		arrowUp.setImageDrawable(arrowUpDrawable);

		RelativeLayout.LayoutParams imgDownParams = new RelativeLayout.LayoutParams(
				mAarrowDownSize[0], mAarrowDownSize[1]);

		int nWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		int nHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

		// A positive size makes the scroll view fill the popup, and the popup's size is then
		// forced to that value in showPopupPosition.
		if (rootWidth > 0) {
			this.default_rootWidth = rootWidth;
			nWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		}

		if (rootHeight > 0) {
			this.default_rootHeight = rootHeight;
			nHeight = ViewGroup.LayoutParams.MATCH_PARENT;
		}

		RelativeLayout.LayoutParams scrollViewLayout = new RelativeLayout.LayoutParams(
				nWidth, nHeight);
		scrollViewLayout.setMargins(0, offsetTop, 0, 0);

		ViewGroup vScrollView = (ViewGroup) mRootView
				.findViewById(R.id.VScrollView);
		ViewGroup hScrollView = (HorizontalScrollView) mRootView
				.findViewById(R.id.HScrollView);

		// The raw constructor sizes are passed on, so -1 acts as MATCH_PARENT and -2 as
		// WRAP_CONTENT for the inner container.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				rootWidth, rootHeight);
		mChildLayout = new MyListenerView(context);
		mChildLayout.setBackgroundColor(Color.TRANSPARENT);

		if (mOrientation == QuickOrientation.VERTICAL) {
			hScrollView.setVisibility(View.GONE);
			vScrollView.setLayoutParams(scrollViewLayout);
			vScrollView.addView(mChildLayout, params);
			mScrollView = vScrollView;
		} else if (mOrientation == QuickOrientation.HORIZONTAL) {
			vScrollView.setVisibility(View.GONE);
			hScrollView.setLayoutParams(scrollViewLayout);
			hScrollView.addView(mChildLayout, params);
			mScrollView = hScrollView;
		}

	}

	private void showAt(View rootView, Rect location) {
		mLocation = location;

		// The screen size is read again on each show, so a rotation between shows is picked up by
		// the bounds checks.
		screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		screenHeight = mWindowManager.getDefaultDisplay().getHeight();

		// Shown invisible so the content gets laid out and measured; MyListenerView.onSizeChanged
		// then calls showPopupPosition, which makes it visible at the computed place. On a later
		// show the size is known and no size change comes, so it is placed at once.
		showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

		if (rootWidth == -1 || rootHeight == -1) {
			mRootView.setVisibility(View.INVISIBLE);
		} else {
			showPopupPosition(0, 0);
		}
	}

	/**
	 * A width change is added to the stored width, while height changes arrive as 0. A fixed
	 * default size then overrides either value.
	 */
	private synchronized void showPopupPosition(int widthChange, int heightChange) {
		mRootView.setVisibility(View.VISIBLE);

		rootWidth += widthChange;
		rootHeight += heightChange;

		if (default_rootWidth > 0) {
			rootWidth = default_rootWidth;
		}

		if (default_rootHeight > 0) {
			rootHeight = default_rootHeight;
		}

		// Top must be computed before left: countTopPosition picks mArrow and may shrink
		// rootHeight, and countLeftPosition reads mArrow to choose the arrow size it lays out.
		int mTopPos = countTopPosition(this.mLocation);
		int mLeftPos = countLeftPosition(this.mLocation);

		update(mLeftPos, mTopPos, rootWidth, rootHeight);
	}

	/**
	 * Example with AUTO_UP, anchor top 100 and bottom 160, rootHeight 300 and screenHeight 1920:
	 * 100-300 is -200, which is under 1, so the up arrow is used and the top becomes 160. 160+300
	 * fits on the screen, so 160 is returned.
	 */
	private int countTopPosition(Rect anchorRect) {
		int popupTop = 0;

		if (mPriority == QuickPositionPriority.AUTO_UP) {
			mArrow = arrowDown;

			popupTop = anchorRect.top - rootHeight;

			if (popupTop < 1) {
				mArrow = arrowUp;
				popupTop = anchorRect.bottom;
			}
		} else if (mPriority == QuickPositionPriority.AUTO_DOWN) {
			mArrow = arrowUp;

			popupTop = anchorRect.bottom;

			if (popupTop + rootHeight > screenHeight) {
				mArrow = arrowDown;
				popupTop = anchorRect.top - rootHeight;
			}

		} else if (mPriority == QuickPositionPriority.UP) {
			mArrow = arrowDown;
			popupTop = anchorRect.top - rootHeight;
		} else if (mPriority == QuickPositionPriority.DOWN) {
			mArrow = arrowUp;
			popupTop = anchorRect.bottom;
		}

		// A popup at least as tall as the screen goes on the anchor's larger half and is cut to
		// fit, leaving a 1-pixel margin. Otherwise, a top still under 1 or a bottom still past the
		// screen shrinks the height but keeps the arrow already chosen.
		if (rootHeight >= screenHeight) {
			if (anchorRect.centerY() > screenHeight / 2) {
				mArrow = arrowDown;
				popupTop = 1;
				rootHeight = anchorRect.top - 1;
			} else {
				mArrow = arrowUp;
				popupTop = anchorRect.bottom;
				rootHeight = screenHeight - popupTop - 1;
			}
		} else if (popupTop < 1) {
			popupTop = 1;
			rootHeight = anchorRect.top - 1;
		} else if (popupTop + rootHeight > screenHeight) {
			popupTop = anchorRect.bottom;
			rootHeight = screenHeight - popupTop - 1;
		}

		return popupTop;
	}

	/**
	 * Sets the arrow's left margin within the popup and returns the popup's x. Example: screen
	 * 1080, rootWidth 400, anchor centerX 540, arrow width 40. The early steps give 340, then 679,
	 * but the centring step below resets x to 340 with margin 540-340-20=180, so the arrow's
	 * centre falls at 540.
	 */
	private int countLeftPosition(Rect anchorRect) {
		int popupLeft = 0;

		int[] drawableSize;

		if (mArrow == arrowUp) {
			drawableSize = mAarrowUpSize;
		} else {
			drawableSize = mAarrowDownSize;
		}

		int centerX = anchorRect.centerX();

		popupLeft = centerX - (screenWidth - rootWidth) - drawableSize[0] / 2;

		RelativeLayout.LayoutParams imgDownParams = new RelativeLayout.LayoutParams(
				drawableSize[0], drawableSize[1]);
		imgDownParams.leftMargin = popupLeft;

		popupLeft = (screenWidth - rootWidth)
				+ (popupLeft + (drawableSize[0] / 2) - rootWidth / 2);

		if (popupLeft <= 0) {
			popupLeft = 1;
			imgDownParams.leftMargin = (centerX - popupLeft) - drawableSize[0]
					/ 2;
		} else if (popupLeft + rootWidth >= screenWidth) {
			popupLeft = screenWidth - rootWidth - 1;

			if (popupLeft + rootWidth >= screenWidth) {
				popupLeft = popupLeft - (popupLeft + rootWidth - screenWidth)
						- 1;
			}

			imgDownParams.leftMargin = (centerX - popupLeft)
					- drawableSize[0] / 2;
		} else if (popupLeft + imgDownParams.leftMargin < centerX) {
			popupLeft = popupLeft + (centerX - (popupLeft + imgDownParams.leftMargin));

			if (popupLeft + rootWidth > screenWidth) {
				popupLeft = popupLeft - (popupLeft + rootWidth - screenWidth)
						- 1;
			}

			imgDownParams.leftMargin = (centerX - popupLeft)
					- drawableSize[0] / 2;
		}

		if (popupLeft <= 0) {
			popupLeft = 1;
			imgDownParams.leftMargin = (centerX - popupLeft) - drawableSize[0]
					/ 2;
		}

		// Whenever a popup centred on the anchor fits inside the screen, this overrides every
		// earlier result, so the clamping branches above only decide the off-centre cases.
		if (centerX + rootWidth / 2 < screenWidth && centerX - rootWidth / 2 > 0) {

			popupLeft = (centerX - rootWidth / 2);
			imgDownParams.leftMargin = (centerX - popupLeft) - drawableSize[0]
					/ 2;
		}

		// A popup at least as wide as the screen is narrowed to leave one pixel on each side; this
		// runs after popupLeft is computed, so only the width passed to update changes.
		if (rootWidth >= screenWidth) {
			rootWidth = screenWidth - 2;
		}

		// When the anchor's centre lies off-screen, the arrow margin is shifted by the overshoot.
		if (centerX > screenWidth) {
			imgDownParams.leftMargin = imgDownParams.leftMargin
					- (centerX - screenWidth);
		} else if (centerX < 0) {
			imgDownParams.leftMargin = imgDownParams.leftMargin
					- centerX;
		}

		mArrow.setLayoutParams(imgDownParams);

		return popupLeft;
	}

	/**
	 * Inner container for caller content; its size changes drive repositioning, so content added
	 * after showing moves the popup.
	 */
	private class MyListenerView extends RelativeLayout {

		public MyListenerView(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);

			int widthChange = w - oldw;

			// On the first size change, the whole measured popup becomes the starting size; after
			// that, only the width difference is passed on, so height changes alone do not alter
			// rootHeight.
			boolean isRootWidthInit = rootWidth == -1;
			boolean isRootHeightInit = rootHeight == -1;

			if (isRootWidthInit || isRootHeightInit) {
				rootWidth = mRootView.getMeasuredWidth();
				rootHeight = mRootView.getMeasuredHeight();

				showPopupPosition(0, 0);
			} else {
				showPopupPosition(widthChange, 0);
			}

		}

	}

	/**
	 * Returns the view's bounds in window coordinates, or null when getLocationInWindow throws;
	 * the showAt overloads then show nothing.
	 */
	public static Rect locateView(View v) {
		int[] loc_int = new int[2];

		try {
			v.getLocationInWindow(loc_int);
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

	/**
	 * mRootView is set again as the window content, so the arrows and scroll view stay, and the
	 * given view replaces every child of the inner container.
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(mRootView);
		mChildLayout.removeAllViews();
		mChildLayout.addView(view);
	}

	public void setContentView(View view, RelativeLayout.LayoutParams params) {
		super.setContentView(mRootView);
		mChildLayout.removeAllViews();
		mChildLayout.addView(view, params);
	}

	public void setBackgroundResource(int resid) {
		if (mScrollView != null)
			mScrollView.setBackgroundResource(resid);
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

	public void setArrowUpImageResource(int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		setArrowUpImageDrawable(drawable);
	}
	
	public void setArrowUpImageBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null)
			return;

		// The stored size is half the bitmap's pixel size, matching how the drawable setters size
		// the arrows.
		mAarrowUpSize = new int[] { bitmap.getWidth() / 2, bitmap.getHeight() /2};

		RelativeLayout.LayoutParams imgUpParams = new RelativeLayout.LayoutParams(
				mAarrowUpSize[0], mAarrowUpSize[1]);
		arrowUp.setLayoutParams(imgUpParams);
		arrowUp.setImageBitmap(bitmap);

	}

	public void setArrowUpImageDrawable(Drawable drawable) {

		if (drawable == null)
			return;

		mAarrowUpSize = new int[] { drawable.getIntrinsicWidth() / 2,
				drawable.getIntrinsicHeight() / 2 };

		RelativeLayout.LayoutParams imgUpParams = new RelativeLayout.LayoutParams(
				mAarrowUpSize[0], mAarrowUpSize[1]);
		arrowUp.setLayoutParams(imgUpParams);
		arrowUp.setImageDrawable(drawable);

	}

	public void setArrowDownImageResource(int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		setArrowDownImageDrawable(drawable);
	}

	public void setArrowDownImageBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return;

		mAarrowDownSize = new int[] { bitmap.getWidth() / 2, bitmap.getHeight() /2};

		RelativeLayout.LayoutParams imgDownParams = new RelativeLayout.LayoutParams(
				mAarrowDownSize[0], mAarrowDownSize[1]);
		arrowDown.setLayoutParams(imgDownParams);
		arrowDown.setImageBitmap(bitmap);
	}
	
	public void setArrowDownImageDrawable(Drawable drawable) {

		if (drawable == null)
			return;

		mAarrowDownSize = new int[] { drawable.getIntrinsicWidth() / 2,
				drawable.getIntrinsicHeight() / 2 };

		RelativeLayout.LayoutParams imgDownParams = new RelativeLayout.LayoutParams(
				mAarrowDownSize[0], mAarrowDownSize[1]);
		arrowDown.setLayoutParams(imgDownParams);
		arrowDown.setImageDrawable(drawable);

	}

	public void removView(View view) {
		mChildLayout.removeView(view);
	}

	public void addChildView(View view) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mChildLayout.addView(view, params);
	}

	public void addChildView(View view, RelativeLayout.LayoutParams params) {
		mChildLayout.addView(view, params);
	}

	/**
	 * Inflating with a null parent means the layout's root layout_ attributes are not applied; the
	 * view is added with the container's default params.
	 */
	public void addChildView(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(layoutId, null);
		mChildLayout.addView(view);
	}

	public void showAt(View rootView) {
		if (rootView == null)
			return;

		viewLocation = locateView(rootView);

		if (viewLocation == null)
			return;

		showAt(rootView, viewLocation);
	}

	public void showAt(View rootView, int x, int y) {
		if (rootView == null)
			return;

		viewLocation = locateView(rootView);

		if (viewLocation == null)
			return;

		// Shifts the whole anchor rectangle, so the popup is placed as if the anchor sat x and y
		// pixels away.
		viewLocation.left += x;
		viewLocation.right += x;
		viewLocation.top += y;
		viewLocation.bottom += y;

		showAt(rootView, viewLocation);
	}

	public void showAt(View rootView, QuickPosition pos) {
		if (rootView == null)
			return;

		viewLocation = locateView(rootView);

		if (viewLocation == null)
			return;

		// A null pos leaves location null, and nothing is shown.
		Rect location = null;

		if (pos == QuickPosition.TOP) {
			location = new Rect(viewLocation.left, viewLocation.top,
					viewLocation.right, viewLocation.top + 1);
		} else if (pos == QuickPosition.CENTER) {
			location = new Rect(viewLocation.left, viewLocation.centerY(),
					viewLocation.right, viewLocation.centerY() + 1);
		} else if (pos == QuickPosition.BOTTOM) {
			location = new Rect(viewLocation.left, viewLocation.bottom,
					viewLocation.right, viewLocation.bottom + 1);
		}

		if (location != null)
			showAt(rootView, location);
	}

	/**
	 * Resizes the inner container, not the window. Each call replaces the container's params, so
	 * setWidth followed by setHeight leaves the width at WRAP_CONTENT.
	 */
	@Override
	public void setWidth(int width) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mChildLayout.setLayoutParams(params);
	}

	@Override
	public void setHeight(int height) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, height);
		mChildLayout.setLayoutParams(params);
	}

	public void setHeight(int width, int height) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height);
		mChildLayout.setLayoutParams(params);
	}
}
