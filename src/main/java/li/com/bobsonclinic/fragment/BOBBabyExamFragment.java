/*
 * Shows one baby exam record at a time from BOBDataManager's exam list: weight, milk amounts,
 * urination, defecation, breath, pulse, temperature, jaundice, a milk-time check and the exam
 * time. nowIndex selects the record. The left and right buttons move it within the list bounds,
 * and setData(int) redraws the fields after clearing them to a placeholder. Seven explanation
 * buttons each load a page into one shared WebView inside a 200dp popup, using the auth domain
 * plus a path taken from getExplain(). When a page finishes loading, WebClient calls injectCSS,
 * which adds a style element that sets the body's colors and font from app resources.
 */
package li.com.bobsonclinic.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.data.BOBBabyExam;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.manager.BOBSystemManager;
import li.com.bobsonclinic.request.base.BOBAPI;
import li.com.bobsonclinic.viewer.BOBQuickPopupView;

/**
 * Every button in the layout is routed through the single onClick, which switches on the view id.
 */
public class BOBBabyExamFragment extends BaseFragment implements View.OnClickListener  {

    private ViewGroup   rootView;
    private TextView    mDate,mWeight,mbottleMilk,mformulaMilk,mUrination,mDefecation,mBreath,mHeart,mTemperature ;

    private ImageView   mMilkTime;

    /**
     * Position of the shown exam in getBabyExamList(). It starts at 0; prevDate raises it toward
     * size - 1, and nextDate lowers it toward 0.
     */
    private int nowIndex  ;
    private TextView mJaundice;
    private TextView mTitle;

    private WebView mWebView;
    private String css;
    private Handler handler;
    private BOBQuickPopupView mExpPopView;
    private PopupWindow popWindow;
    /**
     * Inflated once in onCreateView and reused by every explanation popup, so all seven buttons
     * share one WebView and each tap replaces its page.
     */
    View popupView ;
    RelativeLayout.LayoutParams  params;
    /**
     * Only takes effect if called before onCreateView, which copies title into mTitle once. A
     * later call changes the field but not the screen.
     */
    public void setTitle(String string){
        title = string;
    }
    private String title;
    /**
     * odf parses the stored exam time with seconds, and df shows it without them, so 10:05:30 is
     * displayed as 10:05.
     */
    SimpleDateFormat odf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)getActivity()).postBabyExam();
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_baby_exam, null);
        rootView.findViewById(R.id.right_btn).setOnClickListener(this);
        rootView.findViewById(R.id.left_btn).setOnClickListener(this);

        rootView.findViewById(R.id.weight_exp).setOnClickListener(this);
        rootView.findViewById(R.id.milk_exp).setOnClickListener(this);
        rootView.findViewById(R.id.heart_exp).setOnClickListener(this);
        rootView.findViewById(R.id.jaundice_exp).setOnClickListener(this);
        rootView.findViewById(R.id.wc_exp).setOnClickListener(this);
        rootView.findViewById(R.id.breath_exp).setOnClickListener(this);
        rootView.findViewById(R.id.temperature_exp).setOnClickListener(this);

        mWeight =          (TextView)rootView.findViewById(R.id.weight);
        mbottleMilk =      (TextView)rootView.findViewById(R.id.m_milk_a);
        mformulaMilk =     (TextView)rootView.findViewById(R.id.m_milk_b);
        mUrination =       (TextView)rootView.findViewById(R.id.small_p);
        mDefecation =            (TextView)rootView.findViewById(R.id.big_p);
        mJaundice =          (TextView)rootView.findViewById(R.id.jaundice);
        mHeart =                 (TextView)rootView.findViewById(R.id.heart);
        mBreath =                (TextView)rootView.findViewById(R.id.breath);
        mTemperature =           (TextView)rootView.findViewById(R.id.temperature);
        mDate =           (TextView)rootView.findViewById(R.id.date);
        mMilkTime =         (ImageView)rootView.findViewById(R.id.m_milk_time_img);
        mTitle =         (TextView)rootView.findViewById(R.id.title);
        // Returning true marks each touch reaching the root view as handled, so it is not passed
        // back up to the parent.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        params = new RelativeLayout.LayoutParams(   ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        params.setMargins(66,5,5,28);
        mTitle.setText(title);
        // Created on the main thread, so the script that injectCSS posts through it runs on that
        // thread.
        handler = new Handler();
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.ui_view_popup_layout, null, false);

        return rootView ;
    }

    /**
     * Resets every value to the placeholder and the milk icon to unchecked, so a value missing
     * from the next exam never shows the previous exam's figure. The date is not reset here;
     * setTextView writes it for any non-null exam.
     */
    private void clear(){
        mWeight.setText(getString(R.string.ul_ul));
        mformulaMilk.setText(getString(R.string.ul_ul));
        mbottleMilk.setText(getString(R.string.ul_ul));
        mUrination.setText(getString(R.string.ul_ul));
        mUrination.setText(getString(R.string.ul_ul));
        mDefecation.setText(getString(R.string.ul_ul));
        mBreath.setText(getString(R.string.ul_ul));
        mTemperature.setText(getString(R.string.ul_ul));
        mJaundice.setText(getString(R.string.ul_ul));
        mHeart.setText(getString(R.string.ul_ul));
        mMilkTime.setImageResource(R.drawable.check_no);

    }

    /**
     * Does nothing when the list is missing, and otherwise moves up only while a higher position
     * exists. For example, with 3 exams and nowIndex 2, the tap is ignored; with nowIndex 1 it
     * moves to 2 and redraws.
     */
    private void prevDate(){
        if( BOBDataManager.getInstance() .getBabyExamList() != null){
            if ( nowIndex < BOBDataManager.getInstance() .getBabyExamList().size() - 1 ){
                ++nowIndex ;
                setData(nowIndex);
            }
        }
    }

    /**
     * Needs no list lookup because it only lowers the index; at 0 the tap is ignored and the
     * screen is left as it is.
     */
    private void nextDate(){

        if ( nowIndex > 0 ){
            --nowIndex ;
            setData( nowIndex );

        }

    }


    /**
     * Shows only the first exam: the loop walks the whole list but acts only at position 0. It
     * leaves nowIndex unchanged. A null or empty list leaves the fields as they were.
     */
    public void  setData(){
        List<BOBBabyExam> exams = BOBDataManager.getInstance() .getBabyExamList() ;

        if (exams == null ) return;

        int position =0 ;

        for ( BOBBabyExam e : exams){
            if ( position ==0){
                setTextView(e);
            }
            position++;
        }
    }

    /**
     * Walks the list until position equals index and shows that exam. An index at or past the end
     * matches nothing, so the fields keep their old values.
     */
    public void  setData(int index){

        List<BOBBabyExam> exams = BOBDataManager.getInstance() .getBabyExamList() ;
        int position =0 ;

        for ( BOBBabyExam e : exams){
            if ( position == index){
                setTextView( e );
                break;
            }
            position++;
        }
    }

    private void setTextView(BOBBabyExam e ){
        // Clearing first makes any field whose getter returns null fall back to the placeholder.
        clear();
        // A null exam leaves every value at the placeholder, while the date still shows the
        // previous exam's time.
        if (e == null) return;
        if (e.getWeight()!=null) mWeight.setText(e.getWeight());
        if (e.getFormula_milk()!=null)mformulaMilk.setText(e.getFormula_milk());
        if (e.getMom_bottle_milk()!=null)mbottleMilk.setText(e.getMom_bottle_milk());
        if (e.getUrination()!=null)mUrination.setText(e.getUrination());
        if (e.getDefecation()!=null)mDefecation.setText(e.getDefecation());
        if (e.getBreath()!=null)mBreath.setText(e.getBreath());
        if (e.getPulse()!=null)mHeart.setText(e.getPulse());

        // Any positive milk time shows the checked icon; zero or a negative value shows the
        // unchecked one.
        if ( e.getMom_milk_time() > 0  ){
            mMilkTime.setImageResource(R.drawable.check_yes);
        }else {
            mMilkTime.setImageResource(R.drawable.check_no);
        }

        if (e.getTemperature()!=null)mTemperature.setText(e.getTemperature());
        if (e.getJaundice_index()!=null)mJaundice.setText(e.getJaundice_index());
        Date d = null;
        try {
            // A time that does not match the pattern, such as one without seconds, makes parse
            // throw. d then stays null, and the raw string is shown unchanged below.
            d = odf.parse(e.getExam_datetime());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        if(d != null) {
            mDate.setText(df.format(d));
        }else{
            mDate.setText(e.getExam_datetime());
        }
    }

    @Override
    public void onClick(View view) {
        // The two arrow ids page through exams. Each remaining id opens the explanation popup with
        // a different getExplain() key; the steps are otherwise the same.
        switch ( view.getId() ){
            case R.id.left_btn :
                prevDate();
                break;

            case R.id.right_btn :
                nextDate();
                break;

            case R.id.heart_exp:
                mWebView = popupView.findViewById(R.id.webview);
                mWebView.getSettings().setJavaScriptEnabled(true);
                // Set before loadUrl so that this load's onPageFinished reaches WebClient and
                // therefore injectCSS.
                mWebView.setWebViewClient(new WebClient());
                // The map value stored under this key is appended to the auth domain to form the
                // page address; the other cases differ only in the key.
                mWebView.loadUrl(BOBAPI.getAuthDomainURL()+BOBDataManager.getInstance().getExplain().get("4"));
                // A transparent page background lets the popup's background drawable show through
                // behind the page text.
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // A 200dp square converted to pixels; the final true makes the popup focusable so
                // it takes input while shown.
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                // Anchors the popup below the tapped button with Gravity.CENTER as its alignment
                // and no offset.
                popWindow.showAsDropDown(view, 0,0,Gravity.CENTER);
                break;

            case R.id.temperature_exp:
                mWebView = popupView.findViewById(R.id.webview);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.setWebViewClient(new WebClient());
                mWebView.loadUrl(BOBAPI.getAuthDomainURL()+BOBDataManager.getInstance().getExplain().get("7"));
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                // Unlike the other explanation cases, this one uses the default drop-down
                // alignment.
                popWindow.showAsDropDown(view);
                break;

            case R.id.milk_exp:
                mWebView = popupView.findViewById(R.id.webview);
                mWebView.setWebViewClient(new WebClient());
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mWebView.loadUrl(BOBAPI.getAuthDomainURL()+BOBDataManager.getInstance().getExplain().get("9"));
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                popWindow.showAsDropDown(view, 0,0,Gravity.CENTER);
                break;

            case R.id.weight_exp:
                mWebView = popupView.findViewById(R.id.webview);
                mWebView.setWebViewClient(new WebClient());
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(BOBAPI.getAuthDomainURL()+BOBDataManager.getInstance().getExplain().get("6"));
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                popWindow.showAsDropDown(view, 0,0,Gravity.CENTER);
                break;

            case R.id.jaundice_exp:
                mWebView = popupView.findViewById(R.id.webview);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.setWebViewClient(new WebClient());
                mWebView.loadUrl(BOBAPI.getAuthDomainURL()+BOBDataManager.getInstance().getExplain().get("11"));
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                popWindow.showAsDropDown(view, 0,0,Gravity.CENTER);
                break;

            case R.id.wc_exp:
                mWebView = popupView.findViewById(R.id.webview);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.setWebViewClient(new WebClient());
                mWebView.loadUrl(BOBAPI.getAuthDomainURL()+BOBDataManager.getInstance().getExplain().get("10"));
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                popWindow.showAsDropDown(view, 0,0,Gravity.CENTER);
                break;

            case R.id.breath_exp:
                mWebView = popupView.findViewById(R.id.webview);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.setWebViewClient(new WebClient());
                mWebView.loadUrl(BOBAPI.getAuthDomainURL()+BOBDataManager.getInstance().getExplain().get("12"));
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                popWindow.showAsDropDown(view, 0,0,Gravity.CENTER);
                break;

        }
    }
    /**
     * The background keeps its alpha byte, as "#rrggbbaa". For the text color, masking with
     * 0x00ffffff drops the alpha byte. For example, 0xFF3F51B5 becomes "#3f51b5". The
     * CSS goes inside a single-quoted JavaScript string, so it must not contain single quotes or
     * line breaks.
     */
    private void injectCSS() {
        // The page may finish loading after the user has left this fragment.
        if (!isAdded()) return;
        // rotateLeft by 8 moves the ARGB alpha byte to the end, and %08x keeps leading zeros. For
        // example, 0x80112233 becomes 0x11223380, giving "#11223380".
        String colorBg = String.format("#%08x", Integer.rotateLeft(ContextCompat.getColor(getActivity(), R.color.transparent), 8));
        String colorText = "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.colorPrimary) & 0x00ffffff);
        // Each rule uses !important so it overrides the page's own body styles.
        css = "body {" +
                "background-color:"+colorBg+" !important;" +
                "font-size: 16px !important;" +
                "color: "+colorText+" !important;" +
                "font-family:sans-serif;" +
                "align-content:center;" +
                "font-weight:normal;" +
                "word-break:break-all;" +
                "}";
        try {
            // Posting defers the script until after onPageFinished has returned. The Runnable
            // reads mWebView and css only when it runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A javascript: address runs the script inside the loaded page, appending a
                    // style element that holds the css built above.
                    mWebView.loadUrl("javascript: var c = document.createElement('style');" +
                            "c.setAttribute('type','text/css');" + "c.innerHTML = '" + css + "';" +
                            "document.body.appendChild(c); ");
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attached to the shared WebView before each explanation load, so every finished page gets the
     * injected style.
     */
    public class WebClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every finished page load, before the default handling, so the style is
            // applied to whichever explanation is showing.
            injectCSS();
            super.onPageFinished(view, url);
        }
    }

}
