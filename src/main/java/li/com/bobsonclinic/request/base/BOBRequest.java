/*
 * Base HTTP request for server calls, extending HttpRequest with connection and read timeouts, a
 * count of execute attempts, an optional BOBRequestListener and posting of events to the shared
 * bus. checkResponse lets response handling divert statuses 601 and 602 into a RequestError.
 */
package li.com.bobsonclinic.request.base;

import li.com.bobsonclinic.data.server.base.BOBRequestListener;
import li.com.bobsonclinic.data.server.base.BOBResponse;
import li.com.bobsonclinic.provider.BusNotifyProvider;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBRequest extends HttpRequest {

    protected BOBRequestListener mBOBListener;

    /**
     * Counts every execute call, the first included, so it is 1 after a single attempt.
     */
    protected int retryCount = 0;

    public BOBRequest(long requestID, String url) {
        super(requestID, url);

        // Both timeouts get 10 * 1000 = 10000, in the units HttpRequest uses.
        setConnectionTimeout(10 * 1000);
        setReadTimeout(10 * 1000);
    }

    @Override
    protected void execute() throws Exception {
        // Incremented before super.execute, so an attempt that throws is still counted.
        retryCount++;
        super.execute();
    }

    public void sendRequestEvent(Object event) {
        // A null event is dropped rather than posted.
        if (event != null) {
            BusNotifyProvider.getInstance().post(event);
        }
    }

    public int getRetryCount() {
        return retryCount;
    }

    // Statuses 601 and 602 are passed on as a RequestError; returns false in that case
    protected boolean checkResponse(BOBResponse response) {
        // Status is compared as a string, so a null status throws NullPointerException; any other
        // value, such as "600", returns true.
        if (response.getStatus().equals("601")||response.getStatus().equals("602")) {
            RequestError requestError = new RequestError(RequestError.ErrorType.EXCEPTION);
            requestError.setErrorMsg(response.getMessage());
            requestError.setErrorCode(response.getStatus());
            // The error is delivered through onSuccess, so a caller receiving false should stop
            // processing the response.
            onSuccess(requestError);
            return false;
        }
        return true;
    }

    public BOBRequestListener getBOBListener() {
        return mBOBListener;
    }

    public void setBOBListener(BOBRequestListener BOBRequestListener) {
        this.mBOBListener = BOBRequestListener;
    }
}
