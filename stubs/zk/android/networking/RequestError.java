// Stand-in for the zk.android.networking library (not served anywhere reachable): a small working
// replacement on HttpURLConnection, written from this app's callers. The error passed to
// onRequestFail/onFail: its kind, the HTTP response code (-1 when there was none), the error body
// stream and the optional code/message that the app sets itself.
package zk.android.networking;

import java.io.InputStream;

public class RequestError {

    public enum ErrorType {
        EXCEPTION,
        TIMEOUT
    }

    private final ErrorType mErrorType;
    private final int mResponseCode;
    private final InputStream mInputStream;
    private String mErrorCode;
    private String mErrorMsg;

    public RequestError(ErrorType errorType) {
        this(errorType, -1, null);
    }

    public RequestError(ErrorType errorType, int responseCode, InputStream inputStream) {
        mErrorType = errorType;
        mResponseCode = responseCode;
        mInputStream = inputStream;
    }

    public ErrorType getErrorType() {
        return mErrorType;
    }

    /** The HTTP status code, or -1 when no response was received. */
    public int getResponseCode() {
        return mResponseCode;
    }

    /** The error body of an HTTP error response; may be null. */
    public InputStream getInputStream() {
        return mInputStream;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }
}
