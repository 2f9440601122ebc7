/*
 * Lazily created singleton that keeps login state in the li.com.bobsonclinic.pad SharedPreferences
 * file. It stores the registration id, user token, video source and push token, each read back as
 * an empty string when absent. The password lives only in the mPassword field. Every write uses
 * commit, which blocks until the file is written. logoutData blanks the token and video source but
 * keeps the registration id and the push token.
 */
package li.com.bobsonclinic.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import li.com.bobsonclinic.BOBApplication;

public class BOBPreferenceLogic {

	private static final String TAG = BOBPreferenceLogic.class.getSimpleName();
	private static final String PREF_USER_REGISTRATION_ID = "member_user_regstration_id";
	private static final String PREF_USER_TOKEN = "member_user_token";
	private static final String PREF_USER_PASSWORD = "member_user_password";
	private static final String PREF_USER_VIDEO_SOURCE = "member_user_video_source";
	protected static final String PREF_HEADER = "li.com.bobsonclinic.pad";
	public static final String PROPERTY_REG_ID = "property_reg_id";
	public static final String PROPERTY_APP_VERSION = "property_app_version";
	private String mAccount = "guest";
	/**
	 * Starts empty, so getUserPassword returns "" until setUserPassword runs in this process.
	 */
	private String mPassword = "";
	protected Context mContext;
	protected SharedPreferences mPreference;
	private static BOBPreferenceLogic prefMgr;
	
	/**
	 * Built on the first call; synchronized so two threads cannot each build one.
	 */
	public static synchronized BOBPreferenceLogic getInstance(){
		if (prefMgr == null) {
			prefMgr = new BOBPreferenceLogic();
		}
		return prefMgr;
	}

	private BOBPreferenceLogic() {
		mContext = BOBApplication.getAppContext();
		// Opened once here. The push-token methods open the same file name on their own, with
		// MODE_PRIVATE.
		mPreference = mContext.getSharedPreferences(PREF_HEADER, Context.MODE_MULTI_PROCESS);
	}

	public void logoutData() {
		// Writes empty strings instead of removing keys, which the getters cannot tell apart from
		// absent keys, since their default is also empty.
		mPreference.edit()
		.putString(PREF_USER_TOKEN, "")
		.putString(PREF_USER_VIDEO_SOURCE, "").commit();
	}

	/**
	 * 取得GCM Token
	 */
	public String getGCMToken() {
		SharedPreferences pref = BOBApplication.getAppContext().getSharedPreferences(PREF_HEADER, Context.MODE_PRIVATE);
		return pref.getString(PROPERTY_REG_ID, "");
	}
	
	/**
	 * 儲存GCM Token
     */
	public void saveGCMToken(String gcm_token) {
		// An empty token is ignored, so this method never clears a token already stored.
		if(!"".equals(gcm_token)){
			Log.i(TAG, "儲存GCM Token");
			SharedPreferences pref = BOBApplication.getAppContext().getSharedPreferences(PREF_HEADER, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(PROPERTY_REG_ID, gcm_token).commit();
		}
	}
	
	
	/**
	 * 儲存register_id
	 */
	public void setUserRgistrationId(String id){
		// Overwrites any previous id, and logoutData leaves the value in place.
		mPreference.edit().putString(PREF_USER_REGISTRATION_ID, id).commit();
	}
	
	/**
	 * 取得register_id
	 */
	public String getUserRgistrationId(){
		return mPreference.getString(PREF_USER_REGISTRATION_ID, "");
	}
	
	
	/**
	 * 儲存使用者token
	 */
	public void setUserToken(String token){
		mPreference.edit().putString(PREF_USER_TOKEN, token).commit();
	}
	
	/**
	 * 取得使用者token
	 */
	public String getUserToken(){
		
		return mPreference.getString(PREF_USER_TOKEN,"");
	}

	/**
	 * 儲存使用者密碼: kept in memory only, for this process; a copy left in the preferences file
	 * is removed.
	 */
	public void setUserPassword(String password){
		mPassword = password;
		mPreference.edit().remove(PREF_USER_PASSWORD).commit();
	}
	
	/**
	 * 取得使用者密碼
	 */
	public String getUserPassword(){
		
		return mPassword;
	}
	
	public void setUserRTSP(String rtsp){
		mPreference.edit().putString(PREF_USER_VIDEO_SOURCE, rtsp).commit();
	}
	
	public String getUserRTSP(){
		return mPreference.getString(PREF_USER_VIDEO_SOURCE, "");
	}
	
	
}
