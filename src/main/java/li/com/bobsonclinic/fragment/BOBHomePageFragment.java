/*
 * Drives the home page: the mother's name and check-in and check-out dates, a pager of babies, and
 * a password-reset dialog. At creation it asks MainActivity for mother and baby data. Changes
 * under URI_Mather or URI_Babies, plus every resume, queue a delayed message whose handler calls
 * setData. setData dismisses the activity's loading indicator and refills both views from
 * BOBDataManager. The pager and BOBDataManager's baby id stay linked: each page selection or
 * refresh stores the id of the baby on the current page.
 */
package li.com.bobsonclinic.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import li.com.bobsonclinic.BOBApplication;
import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.adapter.BOBBabyPagerAdapter;
import li.com.bobsonclinic.data.BOBBabies;
import li.com.bobsonclinic.data.BOBMomData;
import li.com.bobsonclinic.data.server.base.BOBRequestListener;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.fragment.dialog.base.BaseDialogFragment;
import li.com.bobsonclinic.fragment.dialog.base.DialogPickerDialogListener;
import li.com.bobsonclinic.logic.BOBDialogLogic;
import li.com.bobsonclinic.logic.CommunicationLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.manager.BOBSystemManager;
import li.com.bobsonclinic.provider.BOBProvider;

public class BOBHomePageFragment extends BaseFragment implements View.OnClickListener{
    private ViewGroup rootView;
    /**
     * Zero until onCreateView reads the display density, so dpToPixel returns 0 before then.
     */
    private float SCREEN_DENSITY = 0.0F;
    private ViewPager babyViewPager;
    
    /**
     * Refresh queue created in initHandler; the separate handler below serves toasts and delayed
     * keyboard hiding.
     */
    private Handler mHandler;
    private ContentObserver infoObserver;
    private ContentObserver babyObserver;
    
    BOBBabyPagerAdapter mBabyAdapter;

    TextView momName;
    TextView inDate;
    TextView outDate;
    
    private InputMethodManager inputMethodManager = null;
    private Handler handler = new Handler();

    /**
     * The open reset-password dialog, or null; popupResetPassword uses it to toggle the dialog.
     */
    private BaseDialogFragment dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
    	DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        SCREEN_DENSITY = outMetrics.density;

        // Must run before the observers are built so they receive a non-null handler.
        initHandler();

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_homepage, null);
        
        rootView.findViewById(R.id.title_modified_password).setOnClickListener(this);

        mBabyAdapter = new BOBBabyPagerAdapter(getActivity());
        babyViewPager = (ViewPager) rootView.findViewById(R.id.baby_view_pager);

        momName = (TextView) rootView.findViewById(R.id.mom_name);
        inDate = (TextView) rootView.findViewById(R.id.in_date);
        outDate = (TextView) rootView.findViewById(R.id.out_date);
        
        // Clicks in the baby adapter jump the pager to that page with a smooth scroll.
        mBabyAdapter.setListenet(new BOBBabyPagerAdapter.BabyListener() {
			
			@Override
			public void onClick(int position) {
		        if (babyViewPager == null) return;

		        final int count = mBabyAdapter.getCount();
		        // Out-of-range positions are ignored. With three babies, positions 0 to 2 scroll,
		        // and 3 or -1 do nothing.
		        if (position < 0 || position >= count){
		        	return;
		        }
		        
		        babyViewPager.setCurrentItem(position, true);
			}
		});
        
        babyViewPager.setAdapter(mBabyAdapter);
        
        // Consumes every touch on the root view; the listener set further down replaces this one
        // with the same behaviour.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        
        
        babyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page index also indexes BOBDataManager's baby list, which holds because
                // setBabyPager feeds the adapter that same list.
                List<BOBBabies> data = BOBDataManager.getInstance().getBabyLst();
                BOBDataManager.getInstance().setBabyId(data.get(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });        

        // Mother and baby changes both lead to the same full refresh through loadInfo.
        infoObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadInfo();
            }
        };
        babyObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadInfo();
            }
        };
        
        ((MainActivity)getActivity()).getMomData();
        ((MainActivity)getActivity()).postBabyData();
        
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);        

    }
    
    @Override
    public void onResume() {
        super.onResume();

        // Refreshes 500 ms after every resume, since changes made while paused reach no observer.
        loadInfo();
        // The true arguments also report changes on descendant URIs; both observers are removed
        // again in onPause.
        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_Mather, true, infoObserver);
        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_Babies, true, babyObserver);
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().getContentResolver().unregisterContentObserver(infoObserver);
        getActivity().getContentResolver().unregisterContentObserver(babyObserver);

    }    

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                
                // Only what 0 triggers setData; other messages are consumed and ignored.
                switch (msg.what) {
                    case 0:
                        setData();
                        break;
                }
                return true;
            }
        });
    }
    
    private void loadInfo(){

        // Pending messages are not removed, so each notification within the 500 ms window causes
        // its own setData call.
        Message msg = mHandler.obtainMessage();
        msg.what = 0;
        msg.obj = null;
        mHandler.sendMessageDelayed(msg, 500);

    }
    
    public void setData(){
		// The message can arrive after the fragment is detached, when getActivity could be null,
		// so the pass stops before dismissing the loading indicator.
		if(!isAdded()) return;
    	
    	((MainActivity)getActivity()).dismissLoading();
    	
    	setMomData();
    	setBabyPager();
    }
    
    public void setMomData(){
		// Each public setter repeats the isAdded guard because it can be called directly.
		if(!isAdded()) return;
        
    	BOBMomData data = BOBDataManager.getInstance().getMomeyData();
    	
    	// With no mother data, the three text views keep their previous text.
    	if(data != null){

    		momName.setText(data.getName());
    		inDate.setText(data.getCheck_in_date());
    		outDate.setText(data.getCheck_out_date());

    	}
    }

    public void setBabyPager(){
		if(!isAdded()) return;
        
        List<BOBBabies> dataLst = BOBDataManager.getInstance().getBabyLst();

    	// With two babies on page 1, the id of baby 1 is stored. If the list shrinks to one while
    	// page 1 is shown, the stored id is left unchanged.
    	if(dataLst != null){
            
    		if(mBabyAdapter != null) {
    			mBabyAdapter.setList(dataLst);
    		}
            
            // Every refresh selects the baby of the page the pager shows.
            if(dataLst.size() > babyViewPager.getCurrentItem()) BOBDataManager.getInstance().setBabyId(dataLst.get(babyViewPager.getCurrentItem()).getId());
            Log.d("setBabyPager","setBabyPager " + BOBDataManager.getInstance().getBabyId());
    	}
    }
    
    
    @Override
    public void onClick(View v){
        int id = v.getId();
        
        // Only the change-password title is handled here.
        if(id == R.id.title_modified_password){
    		popupResetPassword();
        }
    }
    
    protected synchronized void popupResetPassword(){
        // A second tap while the dialog is visible closes it instead of opening another, so the
        // method toggles the dialog.
        if(dialog != null && dialog.isVisible()){
            dialog.dismiss();
            dialog = null;
            return;
        }

        // On OK the dialog's data is cast to String, the reset request is posted, and the dialog
        // is dismissed; other picker types do nothing here.
        dialog = BOBDialogLogic.getInstance().showResetPasswordDialog(getActivity(), true, new DialogPickerDialogListener(){

            @Override
            public void onClickDialogPicker(DialogPickerType type, Object data){
                if(type == DialogPickerType.OK){
                	String password = (String)data;
                	
                	postResetPassword(password);
                    dialog.dismiss();
                }

            }});

        // Every dismissal, by OK or otherwise, hides the keyboard 200 ms later.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyboard(200);
            }
        });
        // Shows the keyboard as soon as the dialog opens, for typing the new password.
        showKeyboard();
    }
    
    private void postResetPassword(String password){

    	// Sends the stored user token with the new password; the result only drives a toast.
    	CommunicationLogic.getInstance().postResetPassword(BOBSystemManager.getInstance().getUserToken(), password, new BOBRequestListener() {
			
			@Override
			public void onResult(boolean success, Object result) {
				// Posts to the handler created with the fragment, so the toast runs on that
				// handler's looper whatever thread delivers the result. The application context
				// keeps the toast working after the fragment is gone.
				handler.post(new Runnable() {
					
					@Override
					public void run() {

						if(success){
				    		// One message for success and another for failure, each shown for the
				    		// short duration.
				    		Toast.makeText(BOBApplication.getAppContext(), "密碼置換成功!", Toast.LENGTH_SHORT).show();
						}
						else{
				    		Toast.makeText(BOBApplication.getAppContext(), "密碼置換失敗!", Toast.LENGTH_SHORT).show();

						}
						
					}
				});
			}
		});
    	
    }
    
    public int dpToPixel(int dp) {

        // Truncates toward zero: density 2.0 turns 24 dp into 48 px, and density 1.5 turns 5 dp
        // into 7 px.
        return (int)(dp * SCREEN_DENSITY);
    }    
    
    public void hideKeyboard() {
    	try {

    		// Any exception here, such as getActivity returning null after detachment, is caught
    		// and only printed.
    		View view = getActivity().getWindow().getDecorView();
    		if (inputMethodManager != null && view != null){
    			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
    		}	
    	}catch(Exception e){
    		
    		e.printStackTrace();
    	}
    }
    
    public void showKeyboard() {

    	if(inputMethodManager != null){
    		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
    		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    	}
    }
    
	public void hideKeyboard(long delay) {
		
		// Defers hiding by the given milliseconds, letting the dialog finish closing first.
		handler.postDelayed(new Runnable() {

		@Override
		public void run() {
			hideKeyboard();
		}
		}, delay);
	}    
}
