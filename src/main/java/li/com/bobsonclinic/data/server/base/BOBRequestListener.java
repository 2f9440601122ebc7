/*
 * Callback contract that reports whether a request succeeded, together with its response object.
 */
package li.com.bobsonclinic.data.server.base;

public interface BOBRequestListener {
    void onResult(boolean isSuccess, Object response);
}
