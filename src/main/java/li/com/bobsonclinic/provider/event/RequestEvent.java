/*
 * Carries the state of one request as it moves through the Event stages. The response code,
 * message and payload are filled in by setters after construction, and the object prints itself as
 * JSON.
 */
package li.com.bobsonclinic.provider.event;

import com.google.gson.Gson;

public class RequestEvent{
	
	private long mRequestId;
	// transient: Gson cannot write a Class, so toString leaves it out.
	private transient Class<?> mRequestClass;
	private Event mEvent;
	private Object data;
	
	/**
	 * Stays -1 until setResponseCode is called, so -1 means no response code has been recorded.
	 */
	private int mResponseCode = -1;
	private int mResponseType = -1;
	private String mMessage = "";
	
	public RequestEvent(Class<?> requestClass, long requestId, Event event) {
		mRequestClass = requestClass;
		mRequestId = requestId;
		mEvent = event;
	}

	public long getRequestId() {
		return mRequestId;
	}
	
	public Class<?> getRequestClass() {
		return mRequestClass;
	}

	public Event getRequestEvent() {
		return mEvent;
	}
	
	public void setMessage(String message) {
		mMessage = message;
	}
	
	public String getMessage() {
		return mMessage;
	}
	
	public void setResponseCode(int responseCode) {
		mResponseCode = responseCode;
	}
	
	public int getResponseCode() {
		return mResponseCode;
	}
	
	public Object getData() {
		return data;
	}
	
	public void setData(Object data) {
		this.data = data;
	}
	
	public enum Event {
		START,
		SUCCEED,
		ERROR,
		TIMEOUT,
		END,
		PAUSE
	}
	
	@Override
	public String toString() {
		// A new Gson writes every non-transient field, so the request class is left out of the
		// text.
		return new Gson().toJson(this, RequestEvent.class);
	}
}
