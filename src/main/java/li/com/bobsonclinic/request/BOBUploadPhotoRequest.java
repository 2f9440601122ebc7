/*
 * Uploads one photo for a baby as a POST with the token, the baby id and the media type photo. The
 * file part is added only when the given path names an existing file, and its upload name comes
 * from the clock, not from the local path. The reply is only read and logged; reporting success or
 * failure is left to the base class.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import li.com.bobsonclinic.request.base.BOBRequest;

import org.apache.http.NameValuePair;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBUploadPhotoRequest extends BOBRequest {

	public final String RequestName = "BOBUploadPhotoRequest";

	/**
	 * Kept only for callers through getPhotoId; it is never added to the request.
	 */
	private  String photoId;
	
	public String getPhotoId(){
		return photoId;
	}
	
	public BOBUploadPhotoRequest(long requestId, String url, String token, String babyId,
			String photo, String photoId) {
		super(requestId, url);
		this.photoId = photoId;
		
		this.setRequestMethod(HttpRequest.RequestType.POST);
		
		this.addEntity("token", token);
		this.addEntity("baby_id", babyId);
		this.addEntity("media_type", "photo");
		
		// A null path or a missing file skips the file part, and the request then goes out with
		// the text fields alone.
		if(photo != null && new File(photo).exists())
			this.addFileEntity("filefield", photo);

	}

	@Override
	protected String getFileEntityName(NameValuePair pair){
		
		// Ignores the pair and uses the current time in milliseconds, giving names such as
		// 123456.png, so the name differs from call to call.
		return System.currentTimeMillis() + ".png";
	}
	
	@Override
	protected void onRequestFinished(InputStream pInputStream) {
		// The base handler runs first; the body is then read here only for the log.
		super.onRequestFinished(pInputStream);
		
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					pInputStream, "UTF-8"));
			StringBuffer response = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			
			Log.d("BOBRequest", RequestName + " onRequestFinished.." + response.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onRequestFail(RequestError error) throws Exception {
		super.onRequestFail(error);
		
	}
	
}
