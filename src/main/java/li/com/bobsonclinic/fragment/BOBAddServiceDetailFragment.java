/*
 * Shows the details of one value-added service, chosen by the id in the arguments, and lets the
 * user sign up or cancel. onCreateView wires the back and sign-up buttons, reads the id and asks
 * the activity to request that service. setData takes the loaded service and fills the title,
 * date, fee, cover image and sign-up state, and it renders the entry HTML in a WebView. setCheck
 * updates only the button, and the sign-up button sends a check or uncheck request for the same id
 * through the activity.
 */
package li.com.bobsonclinic.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.data.BOBVas;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.request.base.BOBAPI;
import li.com.bobsonclinic.util.Picasso;

public class BOBAddServiceDetailFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup rootView;
    private TextView title, fee,date;
    private ImageView cover;
    private Button check;
    private String mVasId;
    public static BOBAddServiceDetailFragment createFragment(String id) {
        BOBAddServiceDetailFragment fragment = new BOBAddServiceDetailFragment();
        Bundle args = new Bundle();
        args.putString("vasid", id);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_add_service_detail, null);

        /*按鈕*/
        View leftBtn = rootView.findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(this);
        title = rootView.findViewById(R.id.class_name);
        fee = rootView.findViewById(R.id.class_fee);
        cover = rootView.findViewById(R.id.cover);
        check = rootView.findViewById(R.id.is_check);
        check.setOnClickListener(this);
        date = rootView.findViewById(R.id.date);

        // Arguments must carry this id: it is sent with the request and later compared with each
        // service passed to setData.
        mVasId =  getArguments().getString("vasid");

        ((MainActivity) getActivity()).postVas(mVasId);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return rootView;
    }
    /**
     * Leaves the view unchanged for a null service, for a call while the fragment is not added,
     * and for a service whose id differs from the requested one.
     */
    public void setData(BOBVas vas){
        if(vas==null){
            return;
        }
        if(!isAdded()){
            return;
        }
        if(!mVasId.equals(vas.getId())){
            return;
        }
        title.setText(vas.getTitle());
        {

            // The WebView is found through getView() and set up again on every call before
            // loading.
            WebView webView =getView().findViewById(R.id.webView);
            //設定自適應螢幕 兩者合用
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);//將圖片調整到適合webView的大小
            webView.getSettings().setLoadWithOverviewMode(true);// 縮放至螢幕的大小

            // 其他細節操作
            webView.getSettings().setDefaultFontSize(30);//设置 WebView 字体的大小，参数 i 的范围是 1~72，默认值是 16
            // A transparent background lets the layout behind the WebView show through around the
            // content.
            webView. setBackgroundColor(Color.TRANSPARENT);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);



            // The asset folder is the base URL, so relative links in the generated HTML resolve
            // against app assets.
            webView.loadDataWithBaseURL("file:///android_asset/", getHtml(vas.getEntry()), "text/html", "UTF-8",  "");
        }

        date.setText(vas.getUpdated_at());
        // Only a fee of exactly "0" shows the free label; any other value is shown followed by the
        // co string, e.g. "500" becomes 500 plus that string.
        if(vas.getFee().equals("0")){
            fee.setText(getString(R.string.free));
        }else{
            fee.setText(vas.getFee()+getString(R.string.co));
        }
        // The image path is appended to the auth domain URL, then fitted with a centre crop, with
        // a placeholder shown until it loads.
        Picasso.getInstance().load(BOBAPI.getAuthDomainURL()+vas.getImg()).fit().centerCrop().placeholder(R.drawable.placeholder_c).into(cover);
        Log.d("Milla","getJoin_status: ["+vas.getJoin_status()+"]");
        // Only the exact status "checked" marks the user as signed up; any other value shows the
        // not-signed-up label.
        if(vas.getJoin_status().equals("checked")) {
            check.setSelected(true);
            check.setText(R.string.is_class);
        }else{
            check.setSelected(false);
            check.setText(R.string.un_class);
        }
    }

    /**
     * Sets the selected state and the label, as setData does.
     */
    public void setCheck(boolean isCheck){
        check.setSelected(isCheck);
        if(isCheck){
            check.setText(R.string.is_class);
        }else{
            check.setText(R.string.un_class);
        }
    }

    /**
     * Wraps the entry in a full page whose head loads remote stylesheets and sets the body
     * background to the app's backgroundColor; the content is inserted as markup inside a font
     * tag.
     */
    private String getHtml(String content) {
        // Masking with 0x00ffffff drops the alpha byte, so only RGB hex remains, e.g. 0xFFF5E6E8
        // gives #f5e6e8.
        final String MyColor = "#" + Integer.toHexString(ContextCompat.getColor(
                getActivity(), R.color.backgroundColor) & 0x00ffffff);

        String mArticle = "<html lang='en'>" +

                "<head>" +

                "<meta charset='utf-8'>" +

                "<meta http-equiv='X-UA-Compatible' content='IE=edge'>" +

                "<meta name='viewport' content='width=device-width, initial-scale=1'>" +

                "<title>ACME產後護理照顧系統</title>" +

                // Styles

                "<link href='https://clinic.example/css/font-awesome.min.css' rel='stylesheet' type='text/css'>" +

                "<link href='https://clinic.example/css/bootstrap.min.css' rel='stylesheet'>" +

                "<link href='https://clinic.example/css/custom.css' rel='stylesheet' type='text/css' >" +

                "<style>" +

                ".fa-btn {" +

                "margin-right: 6px;" +

                "}" +
                " body {background: "+MyColor+" !important;font-family:sans-serif;margin:16px;align-content:center;font-weight:normal;word-break:break-all;}" +
                "</style>";
        // Closes the head started in mArticle; the scripts load at the end of the body, after the
        // content.
        String mBody = "</head>" +
                "<body id='app-layout'>" +
                "<div class='container'>" +
                "<div class=''>" +
                "<font color='#C4A5AF'>"+content+"</font>" +
                "</div>" +
                "</div>" +
                "<script src='https://clinic.example/js/jquery.min.js'></script>" +
                "<script src='https://clinic.example/js/bootstrap.min.js'></script>" +
                "</body></html>";
        return mArticle + mBody;
    }





    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.left_btn){
            getActivity().onBackPressed();
            // After going back, the add-service list is opened only when the new current fragment
            // is not already that list.
            if(!(((MainActivity) getActivity()).getCurrentFragment() instanceof BOBAddServiceFragment)) {
                ((MainActivity) getActivity()).goAddService();
            }
        }
        if(id == R.id.is_check){
            // A tap signs up, or cancels when already signed up.
            if(check.isSelected()){
                ((MainActivity) getActivity()).postUnCheckVas(mVasId);
            }else{
                ((MainActivity) getActivity()).postCheckVas(mVasId);
            }
        }
    }
}
