// Stand-in for the zk.android.networking library (not served anywhere reachable): a small working
// replacement on HttpURLConnection, written from this app's callers. One HTTP exchange per
// execute(): form fields as application/x-www-form-urlencoded (UTF-8), or multipart/form-data when
// a file entity was added; a 2xx body goes to onRequestFinished, anything else to onRequestFail.
package zk.android.networking.request;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import zk.android.networking.Request;
import zk.android.networking.RequestError;

/**
 * Runs one POST per execute() on a manager worker thread: it opens the connection and publishes it
 * in mConnection so that onCancel, called from another thread, can disconnect it. It then writes
 * the form or multipart body, passes a 2xx body to onRequestFinished, and passes any other status
 * or an IOException to onRequestFail through fail, which prints whatever that callback throws.
 * Cancellation is checked after opening and again once the response arrives, and a cancelled
 * request reports nothing. The body stream is closed in the finally block, so subclasses must read
 * it inside onRequestFinished or onRequestFail. The multipart length is summed up front from
 * header bytes and file sizes for fixed-length streaming.
 */
public class HttpRequest extends Request {

    public enum RequestType {
        POST
    }

    /** The body of the current response (the error body after an HTTP error); null before. */
    protected InputStream mInputStream;

    private final String mUrl;
    private RequestType mRequestType = RequestType.POST;
    private int mConnectionTimeout = 30 * 1000;
    private int mReadTimeout = 30 * 1000;
    private final List<NameValuePair> mEntities = new ArrayList<NameValuePair>();
    private final List<NameValuePair> mFileEntities = new ArrayList<NameValuePair>();
    private volatile HttpURLConnection mConnection;

    public HttpRequest(long requestID, String url) {
        super(requestID);
        mUrl = url;
    }

    public void setRequestMethod(RequestType requestType) {
        mRequestType = requestType;
    }

    public void setConnectionTimeout(int millis) {
        mConnectionTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        mReadTimeout = millis;
    }

    /** A form field; a null value is sent as an empty string. */
    public void addEntity(String name, String value) {
        mEntities.add(new BasicNameValuePair(name, value));
    }

    /** A file field (sent as multipart/form-data): name = field name, filePath = file to send. */
    public void addFileEntity(String name, String filePath) {
        mFileEntities.add(new BasicNameValuePair(name, filePath));
    }

    /** The filename sent for a file entity (pair: field name, file path). Default: the file's name. */
    protected String getFileEntityName(NameValuePair pair) {
        return new File(pair.getValue()).getName();
    }

    /** Called with the body of a 2xx response. The default reports success without reading it. */
    protected void onRequestFinished(InputStream inputStream) {
        onSuccess(null);
    }

    @Override
    protected void execute() throws Exception {
        HttpURLConnection conn = null;
        InputStream body = null;
        int code = -1;
        mInputStream = null;
        try {
            try {
                conn = (HttpURLConnection) new URL(mUrl).openConnection();
                mConnection = conn;
                if (isCancelled()) {
                    return;
                }
                conn.setConnectTimeout(mConnectionTimeout);
                conn.setReadTimeout(mReadTimeout);
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setRequestMethod(mRequestType.name());
                if (mFileEntities.isEmpty()) {
                    writeForm(conn);
                } else {
                    writeMultipart(conn);
                }
                code = conn.getResponseCode();
                body = (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream();
            } catch (IOException e) {
                if (!isCancelled()) {
                    RequestError.ErrorType type = e instanceof SocketTimeoutException
                            ? RequestError.ErrorType.TIMEOUT : RequestError.ErrorType.EXCEPTION;
                    fail(new RequestError(type, code, null));
                }
                return;
            }
            mInputStream = body;
            if (isCancelled()) {
                return;
            }
            if (code >= 200 && code < 300) {
                onRequestFinished(body);
            } else {
                fail(new RequestError(RequestError.ErrorType.EXCEPTION, code, body));
            }
        } finally {
            mConnection = null;
            if (body != null) {
                try {
                    body.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onCancel() {
        HttpURLConnection conn = mConnection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private void fail(RequestError error) {
        try {
            onRequestFail(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeForm(HttpURLConnection conn) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : mEntities) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(nonNull(pair.getValue()), "UTF-8"));
        }
        byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        conn.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private void writeMultipart(HttpURLConnection conn) throws IOException {
        String boundary = "----zkNetworkingBoundary" + Long.toHexString(System.nanoTime());
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        for (NameValuePair pair : mEntities) {
            fields.write(ascii("--" + boundary + "\r\n"));
            fields.write(utf8("Content-Disposition: form-data; name=\"" + quote(pair.getName()) + "\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + nonNull(pair.getValue()) + "\r\n"));
        }
        List<byte[]> fileHeads = new ArrayList<byte[]>();
        long length = fields.size();
        for (NameValuePair pair : mFileEntities) {
            String fileName = getFileEntityName(pair);
            byte[] head = utf8("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + quote(pair.getName())
                    + "\"; filename=\"" + quote(fileName) + "\"\r\n"
                    + "Content-Type: image/png\r\n\r\n");
            fileHeads.add(head);
            length += head.length + new File(pair.getValue()).length() + 2;
        }
        byte[] end = ascii("--" + boundary + "--\r\n");
        length += end.length;

        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(length);
        OutputStream out = conn.getOutputStream();
        try {
            fields.writeTo(out);
            byte[] buffer = new byte[8192];
            for (int i = 0; i < mFileEntities.size(); i++) {
                out.write(fileHeads.get(i));
                InputStream in = new FileInputStream(mFileEntities.get(i).getValue());
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write(ascii("\r\n"));
            }
            out.write(end);
        } finally {
            out.close();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String quote(String s) {
        return s.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
