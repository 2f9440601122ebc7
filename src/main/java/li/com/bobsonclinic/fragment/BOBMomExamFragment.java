/*
 * Shows one maternal exam record at a time and opens web-page explanations for each measurement.
 * onCreateView asks MainActivity to post the exam and explanation requests, wires the buttons,
 * resets every field to a placeholder and shows the record stored under key 0 of the data
 * manager's exam map. The left and right buttons move nowIndex through that map, and every display
 * goes through setTextView, which clears the fields before filling them. Each explanation button
 * loads a page into the WebView held by the shared popupView and shows it in a new popup. When the
 * page finishes loading, WebClient calls injectCSS, which appends a style block to the page.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Map;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.data.BOBMomExam;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.manager.BOBSystemManager;
import li.com.bobsonclinic.request.base.BOBAPI;
import li.com.bobsonclinic.viewer.BOBQuickPopupView;

public class BOBMomExamFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup rootView;
    private TextView mWeight, mMomMilk, mHeart,
            mSystolcBlood, mDaistolcBlood, mBreath, mTemperature, mDate;
    private PopupWindow popWindow;
    private WebView mWebView;
    private BOBQuickPopupView mExpPopView;
    /**
     * Read only once, in onCreateView, so setTitle must be called before the view is created;
     * later calls do not change the shown title.
     */
    private String title = "";
    /**
     * Rebuilt by each injectCSS call and read by the runnable it posts.
     */
    private String css = "";
    /**
     * Key of the exam now shown in the momExamMap; setData() resets it to 0, and the navigation
     * methods keep it between 0 and size - 1.
     */
    private int nowIndex;
    private Handler handler;
    RelativeLayout.LayoutParams params;
    /**
     * Inflated once and reused by every popup, so all explanations share the one WebView inside
     * it.
     */
    View popupView;

    public void setTitle(String text) {
        this.title = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivity) getActivity()).postMomExam();
        ((MainActivity) getActivity()).postExplain();

        // Created in onCreateView, which runs on the main thread, so runnables posted to it by
        // injectCSS run on the UI thread.
        handler = new Handler();
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_mom_exam, null);

        rootView.findViewById(R.id.right_btn).setOnClickListener(this);
        rootView.findViewById(R.id.left_btn).setOnClickListener(this);
        rootView.findViewById(R.id.weight_exp).setOnClickListener(this);
        rootView.findViewById(R.id.milk_exp).setOnClickListener(this);
        rootView.findViewById(R.id.heart_exp).setOnClickListener(this);
        rootView.findViewById(R.id.blood_exp).setOnClickListener(this);
        rootView.findViewById(R.id.breath_exp).setOnClickListener(this);
        rootView.findViewById(R.id.temperature_exp).setOnClickListener(this);

        mWeight = (TextView) rootView.findViewById(R.id.weight);
        mMomMilk = (TextView) rootView.findViewById(R.id.milk);
        mHeart = (TextView) rootView.findViewById(R.id.heart);
        mSystolcBlood = (TextView) rootView.findViewById(R.id.systolc_blood);
        mDaistolcBlood = (TextView) rootView.findViewById(R.id.diastolc_blood);
        mBreath = (TextView) rootView.findViewById(R.id.breath);
        mTemperature = (TextView) rootView.findViewById(R.id.temperature);
        mDate = (TextView) rootView.findViewById(R.id.date);

        // Must come after the findViewById calls above, because clear() writes to every TextView
        // field.
        clear();


        // Returning true consumes touches that no child handles, so they do not reach views
        // beneath this fragment's layout.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The map may still be empty at this point; setData() then leaves the placeholders in
        // place.
        setData();

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(5, 5, 5, 20);


        ((TextView) rootView.findViewById(R.id.title)).setText(title);

        popupView = LayoutInflater.from(getContext()).inflate(R.layout.ui_view_popup_layout, null, false);

        return rootView;
    }

    /**
     * Shows the record under key 0 if the map has any entries, and in every case resets nowIndex
     * to 0 so navigation restarts from that record.
     */
    public void setData() {
        Map<Integer, BOBMomExam> momExamMap = BOBDataManager.getInstance().getMomExamMap();
        if (momExamMap.size() > 0) {
            BOBMomExam momExam = momExamMap.get(0);
            setTextView(momExam);
        }
        nowIndex = 0;
    }

    /**
     * Clearing first means a field missing from this record shows the placeholder instead of the
     * previous record's value; a null record leaves every field cleared.
     */
    private void setTextView(BOBMomExam momExam){
        clear();

        if (momExam == null) return;

        if(momExam.getWeight() != null) mWeight.setText(momExam.getWeight());

        if(momExam.getBreast_milk() != null) mMomMilk.setText(momExam.getBreast_milk());

        if(momExam.getPulse() != null) mHeart.setText(momExam.getPulse());

        if(momExam.getSystolic_pressure() != null) mSystolcBlood.setText(momExam.getSystolic_pressure());

        if(momExam.getDiastolic_pressure() != null) mDaistolcBlood.setText(momExam.getDiastolic_pressure());

        if(momExam.getBreath() != null) mBreath.setText(momExam.getBreath());

        if(momExam.getTemperature() != null) mTemperature.setText(momExam.getTemperature());

        if(momExam.getExam_date() != null) mDate.setText(momExam.getExam_date());

    }

    private void clear(){
        mWeight.setText(getString(R.string.ul_ul));

        mMomMilk.setText(getString(R.string.ul_ul));

        mHeart.setText(getString(R.string.ul_ul));

        mSystolcBlood.setText(getString(R.string.ul_ul));

        mDaistolcBlood.setText(getString(R.string.ul_ul));

        mBreath.setText(getString(R.string.ul_ul));

        mTemperature.setText(getString(R.string.ul_ul));

        mDate.setText(getString(R.string.ul_ul));

    }

    /**
     * The left button moves to the next higher key and stops at the last one (size - 1).
     */
    private void prevDate(){
        if(nowIndex < BOBDataManager.getInstance().getMomExamMap().size() - 1){
            nowIndex ++;
            setData(nowIndex);
        }
    }

    /**
     * The right button moves to the next lower key and stops at 0. With 3 records and nowIndex 2,
     * two taps show keys 1 and 0, and a third tap does nothing.
     */
    private void nextDate(){
        if(nowIndex > 0){
            nowIndex --;
            setData(nowIndex);
        }
    }

    /**
     * Shows every exam whose date is a substring of dateTime, in list order. Each match clears and
     * refills the fields, so when several match, the last one stays on screen. nowIndex is not
     * changed.
     */
    public void setData(String dateTime) {
        for (BOBMomExam momExam : BOBDataManager.getInstance().getMomExamList())
        {
            if (momExam.getExam_date() != null && dateTime.contains(momExam.getExam_date())) {
                setTextView(momExam);
            }
        }
    }

    public void setData(int index) {
        Map<Integer, BOBMomExam> momExamMap = BOBDataManager.getInstance().getMomExamMap();
        // The size check only bounds the index. If the map has no entry under that key, get
        // returns null and setTextView just clears the fields.
        if(momExamMap.size() > index) {
            setTextView(momExamMap.get(index));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                nextDate();
                break;
            case R.id.left_btn:
                prevDate();
                break;
            // Every explanation case follows the same steps. It looks up an explanation path by a
            // fixed string key (here "2"; the other cases use "1", "4", "13", "3" and "5"),
            // appends it to the auth domain and loads it. It then creates a new focusable 200dp by
            // 200dp popup and shows it anchored to the tapped view.
            case R.id.weight_exp:
                mWebView = (WebView) popupView.findViewById(R.id.webview);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(BOBAPI.getAuthDomainURL() + BOBDataManager.getInstance().getExplain().get("2"));
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mWebView.setWebViewClient(new WebClient());
                // The last argument, true, makes the popup focusable, so it takes input while it
                // is shown.
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                popWindow.showAsDropDown(v, 0, 0, Gravity.CENTER);
                break;
            case R.id.milk_exp:
                mWebView = (WebView) popupView.findViewById(R.id.webview);
                mWebView.loadUrl(BOBAPI.getAuthDomainURL() + BOBDataManager.getInstance().getExplain().get("1"));
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.setWebViewClient(new WebClient());
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                popWindow.showAsDropDown(v, 0, 0, Gravity.CENTER);
                break;
            case R.id.heart_exp:
                mWebView = (WebView) popupView.findViewById(R.id.webview);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(BOBAPI.getAuthDomainURL() + BOBDataManager.getInstance().getExplain().get("4"));
                // The background color is fully transparent, so the popup's gray background
                // drawable shows behind the page.
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                // Software rendering goes with the transparent background set just above.
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mWebView.setWebViewClient(new WebClient());
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                popWindow.showAsDropDown(v, 0, 0, Gravity.CENTER);
                break;
            case R.id.blood_exp:
                mWebView = (WebView) popupView.findViewById(R.id.webview);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(BOBAPI.getAuthDomainURL() + BOBDataManager.getInstance().getExplain().get("13"));
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mWebView.setWebViewClient(new WebClient());
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                popWindow.showAsDropDown(v, 0, 0, Gravity.CENTER);
                break;
            case R.id.breath_exp:
                mWebView = (WebView) popupView.findViewById(R.id.webview);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(BOBAPI.getAuthDomainURL() + BOBDataManager.getInstance().getExplain().get("3"));
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mWebView.setWebViewClient(new WebClient());
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                popWindow.showAsDropDown(v, 0, 0, Gravity.CENTER);
                break;
            case R.id.temperature_exp:
                mWebView = (WebView) popupView.findViewById(R.id.webview);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(BOBAPI.getAuthDomainURL() + BOBDataManager.getInstance().getExplain().get("5"));
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mWebView.setWebViewClient(new WebClient());
                popWindow = new PopupWindow(popupView, BOBSystemManager.getInstance().convertDpToPixel(200), BOBSystemManager.getInstance().convertDpToPixel(200), true);
                popWindow.setAnimationStyle(R.style.Popup_Fade_In_Out_Animation);
                popWindow.setTouchable(true);
                popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_gray_bg));
                popWindow.showAsDropDown(v, 0, 0, Gravity.CENTER);
                break;
        }
    }

    /**
     * Styles every page the WebView finishes loading by calling injectCSS.
     */
    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            injectCSS();
            super.onPageFinished(view, url);
        }

    }

    /**
     * The background keeps its alpha byte, as "#rrggbbaa". For the text color, masking with
     * 0x00ffffff drops the alpha byte before formatting. For example, 0xFF3F51B5 becomes 0x3F51B5,
     * giving "#3f51b5".
     */
    private void injectCSS() {
        // The page may finish loading after the user has left this fragment.
        if (!isAdded()) return;
        // The colors are read when a page finishes, so the current resource values are applied
        // each time.
        String colorBg = String.format("#%08x", Integer.rotateLeft(ContextCompat.getColor(getActivity(), R.color.transparent), 8));
        String colorText = "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.colorPrimary) & 0x00ffffff);

        // The rule is embedded inside single quotes in the JavaScript below, so it must not
        // contain a single quote.
        css = "body {background-color:" + colorBg + " !important;font-size: 16px !important;color: " + colorText + " !important;font-family:sans-serif;align-content:center;font-weight:normal;word-break:break-all;}";

        try {
            // Posting defers the script to the UI thread's queue. The runnable reads mWebView when
            // it runs, so it targets whichever WebView the field holds at that moment.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript: var c = document.createElement('style');c.setAttribute('type','text/css');c.innerHTML = '" + css + "';document.body.appendChild(c); ");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
