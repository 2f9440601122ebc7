/*
 * Defines one content URI per data set under a single authority and registers each URI's last path
 * segment in a UriMatcher under its own integer code. Of the ContentProvider operations, only
 * update does real work: it posts a change notification for the given URI. The request classes
 * call it through the ContentResolver after storing fresh data in BOBDataManager, so observers of
 * a URI such as URI_Babies or URI_Camera can reload.
 */
package li.com.bobsonclinic.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class BOBProvider extends ContentProvider {

	public static final String AUTHORITY = "com.bobson.momcare.mobile.provider.BOBProvider";
	public static final Uri URI_Mather = Uri.parse("content://" + AUTHORITY
			+ "/Mather");
	public static final Uri URI_Babies = Uri.parse("content://" + AUTHORITY
			+ "/Babies");
	public static final Uri URI_Camera = Uri.parse("content://" + AUTHORITY
			+ "/Camera");
	public static final Uri URI_AboutUs = Uri.parse("content://" + AUTHORITY
			+ "/AboutUs");
	public static final Uri URI_EduInfo = Uri.parse("content://" + AUTHORITY
			+ "/EduInfo");
	public static final Uri URI_BabySwim = Uri.parse("content://" + AUTHORITY
			+ "/BabySwim");
	public static final Uri URI_AddService = Uri.parse("content://" + AUTHORITY
			+ "/AddService");
	public static final Uri URI_Consumer = Uri.parse("content://" + AUTHORITY
			+ "/Consumer");
	public static final Uri URI_MonthClass = Uri.parse("content://" + AUTHORITY
			+ "/MonthClass");
	public static final Uri URI_News = Uri.parse("content://" + AUTHORITY
			+ "/news");
	public static final Uri URI_TodayPlan = Uri.parse("content://" + AUTHORITY
			+ "/todayPlan");
	private static final String TAG = "BOBProvider";

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Only a change notification is sent and nothing is stored. The null observer means every
		// registered observer of the URI is told, and the method reports 0 rows changed whatever
		// the input.
		getContext().getContentResolver().notifyChange(uri, null);
		return 0;
	}

	/**
	 * Takes the text after the final '/', so the full URI_TodayPlan string gives todayPlan and the
	 * URI_Mather string gives Mather.
	 */
	protected static final String GetUriPath(Uri uri) {
		String uriText = uri.toString();
		return uriText.substring(uriText.lastIndexOf("/") + 1, uriText.length());
	}

	/**
	 * Match codes for the matcher, one distinct value from 1 to 11 for each registered path.
	 */
	private static final int Camera = 1;
	private static final int AboutUs = 2;
	private static final int EduInfo = 3;
	private static final int BabySwim = 4;
	private static final int AddService = 5;
	private static final int Consumer = 6;
	private static final int MonthClass = 7;
	private static final int news = 8;
	private static final int todayPlan = 9;

	private static final int Mather = 10;
	private static final int Babies = 11;
	private static final UriMatcher matcher;

	static {
		// Static initializers run in textual order, so the Uri constants above already exist when
		// this block reads them; any URI not registered here matches as NO_MATCH.
		matcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Taking each path from its Uri constant keeps the matcher paths identical to the
		// published URIs, including the lowercase news and todayPlan.
		matcher.addURI(AUTHORITY, GetUriPath(URI_Camera), Camera);
		matcher.addURI(AUTHORITY, GetUriPath(URI_AboutUs), AboutUs);
		matcher.addURI(AUTHORITY, GetUriPath(URI_EduInfo), EduInfo);
		matcher.addURI(AUTHORITY, GetUriPath(URI_BabySwim), BabySwim);
		matcher.addURI(AUTHORITY, GetUriPath(URI_AddService), AddService);
		matcher.addURI(AUTHORITY, GetUriPath(URI_Consumer), Consumer);
		matcher.addURI(AUTHORITY, GetUriPath(URI_MonthClass), MonthClass);
		matcher.addURI(AUTHORITY, GetUriPath(URI_News), news);
		matcher.addURI(AUTHORITY, GetUriPath(URI_TodayPlan), todayPlan);

		matcher.addURI(AUTHORITY, GetUriPath(URI_Mather), Mather);
		matcher.addURI(AUTHORITY, GetUriPath(URI_Babies), Babies);
	}
}
