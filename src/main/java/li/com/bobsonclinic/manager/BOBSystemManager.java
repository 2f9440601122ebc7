/*
 * Collects device, app and session helpers behind one lazily created instance that holds the
 * application context and the telephony service. Login state and the token are read from the
 * preference store. Network checks ask the application object; the variant that takes a context
 * also raises a reusable dialog when offline. Screen helpers read the default display metrics and
 * turn pixels into dp by dividing by density, and the device id walks a chain of fallbacks. Static
 * helpers copy bytes between strings, streams and files.
 */
package li.com.bobsonclinic.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import li.com.bobsonclinic.BOBApplication;
import li.com.bobsonclinic.R;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.viewer.CustomAlertDialogBuilder;

public class BOBSystemManager {

	private static BOBSystemManager systemMgr;
	/**
	 * Static, so one flag is shared across the process whatever the instance; it stays false until
	 * setDebugOn is called.
	 */
	private static boolean DEBUG_MODE_ON ;

	private String mServiceEmail = "";
	private Context mContext;
	private TelephonyManager mTelephonyManager;
	
	private Dialog netWorkdialog;
	
	private BOBSystemManager() {
		mContext = BOBApplication.getAppContext();
		mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * synchronized makes the null check and the creation atomic, so concurrent first calls get one
	 * instance; the constructor needs BOBApplication's context to be available already.
	 */
	public static synchronized BOBSystemManager getInstance() {
		if (systemMgr == null) {
			systemMgr = new BOBSystemManager();
		}	
		return systemMgr;
	}
	
	public void setDebugOn(boolean isDebugOn) {
		DEBUG_MODE_ON = isDebugOn;
	}
	
	public boolean isDebugMode() {
		return DEBUG_MODE_ON;
	}

	/**
	 * A null or empty token counts as logged out; any other token, even one of only spaces, counts
	 * as logged in.
	 */
	public boolean isLogin() {
		String token = BOBPreferenceLogic.getInstance().getUserToken();
		if (token != null && !token.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public String getUserToken() {
		return BOBPreferenceLogic.getInstance().getUserToken();
	}

	//currentVersion
	public int getCurrentVersionCode() {
		PackageInfo pinfo = null;
		try {
			pinfo = BOBApplication.getAppContext().getPackageManager().getPackageInfo(BOBApplication.getAppContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pinfo.versionCode;
	}
	
	public String getCurrentVersionName() {
		PackageInfo pinfo = null;
		try {
			pinfo = BOBApplication.getAppContext().getPackageManager().getPackageInfo(BOBApplication.getAppContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(pinfo != null)
			return pinfo.versionName;
		else 
			return "";
	}

	public boolean checkNetWorkState() {
		return BOBApplication.getInstance().getNetworkConnectivity();
	}

	/**
	 * When offline it shows the network dialog in the given context and returns false; otherwise
	 * it returns the connectivity flag, which is read a second time.
	 */
	public boolean checkNetWorkState(Context context) {
		if (!BOBApplication.getInstance().getNetworkConnectivity()) {
			showNetworkDialog(context);
			return false;
		}
		return BOBApplication.getInstance().getNetworkConnectivity();
	}

	/**
	 * The dialog is built with the context passed in and reused while the same context calls
	 * again; another context (a later activity) gets a dialog of its own.
	 */
	public void showNetworkDialog(Context context) {
		// A themed dialog's getContext() is a wrapper, so its base context is compared with the
		// caller's; a different caller gets a newly built dialog, and the field then points at
		// that one.
		if (netWorkdialog == null || ((ContextWrapper) netWorkdialog.getContext()).getBaseContext() != context) {
			netWorkdialog = new CustomAlertDialogBuilder(context, R.style.customAlertDialog, R.layout.custom_alert_wifi);
			netWorkdialog.setCancelable(true);
			netWorkdialog.show();
		} else {
			netWorkdialog.show();
		}
	}
	
	//find the MANUFACTURER
	public String getManufacturer(){
		return Build.MANUFACTURER;
	}
	
	/**
	 * Compares the smaller screen side in dp with 600; isPad768 does the same with 768.
	 */
	public boolean isPad() {
		if (findWindowResolution() >= 600 ) {
			return true;
		} else {
			return false;
		}

	}
	
	public boolean isPad768() {
		if (findWindowResolution() >= 768 ) {
			return true;
		} else {
			return false;
		}
		
	}

	public String getDeviceParam () {
		if (isPad()) return "gpad";
		else return "gphone";
	}

	//find the window resolution (smallest side in dp)
	public int findWindowResolution(){
		// Returns the shorter side, so rotation does not change the result; e.g. 1080x1920 px at
		// density 3.0 gives 360x640 dp and returns 360, below both pad thresholds. Without an
		// application context it returns 400.
		if (BOBApplication.getAppContext() != null) {
			DisplayMetrics metrics =new DisplayMetrics();
			((WindowManager)BOBApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
			int height = (int)(metrics.heightPixels/metrics.density);
			int width =(int)(metrics.widthPixels/metrics.density);
			if(width >= height){
				return height;
			}else{
				return width;
			}
		}else{
			return 400;
		}

	}

	public int findWindowResolutionHeight(Context context) {

		DisplayMetrics metrics =new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		int height = (int)(metrics.heightPixels/metrics.density);
		return height;

	}


	public int findWindowResolutionWidth(){
		DisplayMetrics metrics =new DisplayMetrics();
		((WindowManager)BOBApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		int width = (int)(metrics.widthPixels/metrics.density);
		return width;

	}
	
	public int findWindowWidthPixes(){
		DisplayMetrics metrics =new DisplayMetrics();
		((WindowManager)BOBApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		return width;
	}
	
	public int findWindowHightPixes(){
		DisplayMetrics metrics =new DisplayMetrics();
		((WindowManager)BOBApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		int hight = metrics.heightPixels;
		return hight;
	}
	
	
	public int convertDpToPixel(float dp,Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // densityDpi/160 is the dp scale; e.g. 16 dp at 480 dpi gives 16*3 = 48 px, and the int
	    // cast drops any fraction.
	    float px = dp * (metrics.densityDpi / 160f);
	    return (int) px;
	}

	public int convertDpToPixel(float dp){
	    Resources resources = BOBApplication.getAppContext().getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float px = dp * (metrics.densityDpi / 160f);
	    return (int) px;
	}

	
	public static boolean hasJellyBean() {
		return true;
	}

	public static boolean hasLollipop() {
		return true;
	}
	
	//find the OS Version
	public String getOSVersion(){
		return Build.VERSION.RELEASE.replace(" ", "_");
	}
	
	public String getModel(){
		return Build.MODEL.replace(" ", "_");
	}
	
	public String getDevice(){
		return Build.DEVICE;
	}
	
	public String getBrand(){
		return Build.BRAND.replace(" ", "_");
	}
	
	//find the IMEI, falling back to ANDROID_ID, then a model hash, then a fixed id
	public String getIMEI(){
		// A candidate is rejected when it is null, blank or shorter than two characters, and each
		// rejection moves on to the next source in the chain.
		String imeiStr = mTelephonyManager.getDeviceId();
		if ( imeiStr == null || imeiStr.trim().equals("") || imeiStr.length()<2 ){
			imeiStr = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		}
		if ( imeiStr == null || imeiStr.trim().equals("") || imeiStr.length()<2 ){
			String mDeviceId = "";

			mDeviceId = getModel();
			int hashCode = 0;
			if (mDeviceId != null) {
				hashCode = mDeviceId.hashCode();
				// The prefix records the sign of the hash: a positive hash gives "nop" plus its
				// digits, while zero or a negative hash gives "non" plus the value, keeping any
				// minus sign.
				if (hashCode > 0) {
					mDeviceId = "nop" + hashCode;
				} else {
					mDeviceId = "non" + hashCode;
				}
			}
			
			imeiStr = mDeviceId;		
		}
		if ( imeiStr == null || imeiStr.trim().equals("") || imeiStr.length()<2 ){
			imeiStr = "no2250952";
		}
		if ( imeiStr == null || imeiStr.equals("") ){
			throw new RuntimeException("what!?");
		}
		return imeiStr;
	}

	public static InputStream StringTOInputStream(String in) throws Exception{
	    // getBytes() here and new String in InputStreamTOString both use the platform default
	    // charset, so a round trip holds only under the same charset; a null string throws.
	    ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes());
	    return is;
	}

	public static String InputStreamTOString(InputStream in) throws Exception{
	    int BUFFER_SIZE = 1024;
	    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	    byte[] data = new byte[BUFFER_SIZE];
	    int count = -1;
	    // Reads in 1024-byte chunks until read returns -1; the stream is left open for the caller
	    // to close.
	    while((count = in.read(data, 0, BUFFER_SIZE)) != -1)
	        outStream.write(data, 0, count);
	    data = null;
	    return new String(outStream.toByteArray());
	}
	
	/**
	 * Returns false when the copy failed part way; both streams are closed either way.
	 */
	public static boolean InputstreamToFile(InputStream ins,File file) {
		  // try-with-resources closes both the given stream and the file stream even when the copy
		  // throws; an existing file at that path is overwritten.
		  try (InputStream in = ins; OutputStream os = new FileOutputStream(file)) {
		   int bytesRead = 0;
		   byte[] buffer = new byte[1024];
		   while ((bytesRead = in.read(buffer)) != -1) {
		    os.write(buffer, 0, bytesRead);
		   }
		   os.flush();
		   return true;
		  } catch (IOException e) {
			  Log.d("LogSystem", "InputstreamToFile failed", e);
			  return false;
		  }
		 }
	
}
