/*
 * A dialog whose content is built in onCreate from whichever constructor was used. A positive
 * layout id inflates that layout as is. Otherwise a standard layout shows a message, an optional
 * progress bar and up to two buttons. Each button calls the matching listener method, when there
 * is one, and then dismisses the dialog. A null or empty button label hides that button.
 */
package li.com.bobsonclinic.viewer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import li.com.bobsonclinic.R;

public class CustomAlertDialogBuilder extends Dialog {
	protected Context mContext;
	protected CustomAlertDialogListener mListener;
	protected CustomCategoriesView mView;
	protected int mImageResId;
	protected int mLayoutId = 0;
	protected String mContent;
	protected String leftBtnName;
	protected String rightBtnName;
	protected boolean mIsShowProgress;

	/**
	 * Keeps the listener passed to setOnDismissListener, and the base dialog still receives it.
	 */
	protected DialogInterface.OnDismissListener osDissmissListener;

	public interface CustomAlertDialogListener {
		public void onLeftBtnOnClick();

		public void onRightBtnOnClick();
	}

	public CustomAlertDialogBuilder(Context context, int theme, String content,
									String leftText, String rightText,
									CustomAlertDialogListener listener) {
		super(context, theme);
		mContext = context;
		mContent = content;
		leftBtnName = leftText;
		rightBtnName = rightText;
		mListener = listener;

		// Only this constructor makes the dialog non-cancelable; the others keep the Dialog
		// default.
		setCancelable(false);
	}

	public CustomAlertDialogBuilder(Context context, int theme, String content,
									CustomAlertDialogListener listener) {
		super(context, theme);
		mContext = context;
		mContent = content;
		leftBtnName = "";
		rightBtnName = "";
		mListener = listener;
	}

	/**
	 * The button labels stay null here, so the standard layout hides both buttons and the dialog
	 * has no listener.
	 */
	public CustomAlertDialogBuilder(Context context, int theme, String content,
									boolean showProgress) {
		super(context, theme);
		mContext = context;
		mContent = content;
		mIsShowProgress = showProgress;
	}
	
	/**
	 * The layout id is only used when it is greater than 0; a zero or negative id falls back to
	 * the standard layout with no message.
	 */
	public CustomAlertDialogBuilder(Context context, int theme, int resId) {
		super(context, theme);
		mContext = context;
		mLayoutId = resId;
	}
	
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		osDissmissListener = listener;
		super.setOnDismissListener(listener);
	}
	
	@Override
	 protected void onCreate (Bundle savedInstanceState) {
		// The view is built here rather than in a constructor, so fields set after construction
		// but before the first show still take effect.
		if(mLayoutId > 0) {
			mView = new CustomCategoriesView(mContext, mLayoutId);
		} else {
			mView = new CustomCategoriesView(mContext, mContent,
											 leftBtnName, rightBtnName, mImageResId, mIsShowProgress, mListener);
		}
		setContentView(mView);
    }

	private class CustomCategoriesView extends LinearLayout {
		private Context mCxt;
		protected String mContent;
		protected CustomAlertDialogListener mCusListener;
		protected String mLeftBtnName;
		protected String mRightBtnName;
		protected Button mLeftBtn;
		protected Button mRightBtn;
		protected TextView mContentTv;
		protected int mImageNameId;
		protected ProgressBar mProgressbar;
		AnimationDrawable animDrawable;

		public CustomCategoriesView(Context context, int layoutId) {
			super(context);
			mCxt = context;
			
			initLayout(layoutId);
		}
		
		public CustomCategoriesView(Context context, String content,
									String leftBtnName, String rightBtnName, int imageNameId,
									boolean showProgress, CustomAlertDialogListener listener
		) {
			super(context);
			mCxt = context;
			mContent = content;
			mCusListener = listener;
			mLeftBtnName = leftBtnName;
			mRightBtnName = rightBtnName;
			mImageNameId = imageNameId;
			init();
			
			if (showProgress) {
				mProgressbar.setVisibility(VISIBLE);
			}
		}
		


		private void initLayout(int layoutId) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			inflater.inflate(layoutId, this);
		}

		private void init() {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			inflater.inflate(R.layout.custom_alert_dialog, this);

			mContentTv = (TextView) findViewById(R.id.custom_alert_title);
			mLeftBtn = (Button) findViewById(R.id.custom_button_cancel);
			mRightBtn = (Button) findViewById(R.id.custom_button_finish);
			mProgressbar = (ProgressBar) findViewById(R.id.progressbar);
			mContentTv.setText(mContent);
			mLeftBtn.setText(mLeftBtnName);
			mRightBtn.setText(mRightBtnName);

			// The listener runs before dismiss, so it acts while the dialog is still showing; the
			// dialog is dismissed even with no listener.
			mRightBtn.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mCusListener != null) {
						mCusListener.onRightBtnOnClick();
					}

					CustomAlertDialogBuilder.this.dismiss();

				}
			});

			mLeftBtn.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mCusListener != null) {
						mCusListener.onLeftBtnOnClick();
					}

					CustomAlertDialogBuilder.this.dismiss();
				}
			});

			// Hidden buttons still have click listeners attached; hiding only controls whether
			// they show.
			if(mLeftBtnName == null || "".equals(mLeftBtnName))
				mLeftBtn.setVisibility(View.GONE);

			if(mRightBtnName == null || "".equals(mRightBtnName))
				mRightBtn.setVisibility(View.GONE);

		}



		class Starter implements Runnable {
			@Override
			public void run() {
				animDrawable.start();
			}
		}
	}
}
