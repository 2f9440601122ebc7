// Stand-in for the zk.android.networking library (not served anywhere reachable): a small working
// replacement on HttpURLConnection, written from this app's callers. This is the base of every
// request: its id, its listener and the hooks that RequestManager drives on a worker thread.
package zk.android.networking;

import java.util.concurrent.atomic.AtomicLong;

public abstract class Request {

    /** Callbacks of one request, all made on the manager's worker thread. */
    public interface RequestListener {
        void onStart(Request request);

        void onSuccess(Request request, Object result);

        void onFail(Request request, RequestError error);

        void onEnd(Request request);
    }

    private static final AtomicLong sNextId = new AtomicLong(1);

    private final long mId;
    private volatile RequestListener mListener;
    private volatile boolean mCancelled;

    protected Request(long requestId) {
        mId = requestId;
    }

    /**
     * Returns a new id on every call: unique, increasing and never 0. The arguments are accepted
     * for the callers' sake and do not affect the value.
     */
    public static long generateRequestId(Class<?> cls, boolean flag) {
        return sNextId.getAndIncrement();
    }

    public long getId() {
        return mId;
    }

    public void setRequestListener(RequestListener listener) {
        mListener = listener;
    }

    RequestListener getRequestListener() {
        return mListener;
    }

    /** Performs the request; called by RequestManager on a worker thread. */
    protected abstract void execute() throws Exception;

    /** Failure hook; the default reports the error to the listener. */
    protected void onRequestFail(RequestError error) throws Exception {
        onFail(error);
    }

    protected void onSuccess(Object result) {
        mListener.onSuccess(this, result);
    }

    protected void onFail(RequestError error) {
        mListener.onFail(this, error);
    }

    /** True once the manager has cancelled this request (removeRequest / stopRequests). */
    protected boolean isCancelled() {
        return mCancelled;
    }

    /** Called on the cancelling thread when a running request is cancelled; subclasses abort I/O. */
    protected void onCancel() {
    }

    void setCancelled(boolean cancelled) {
        mCancelled = cancelled;
    }
}
