/*
 * Delivers one fetched result of type T, or the exception raised.
 */
package li.com.bobsonclinic.callbacks;

public interface OnSingleFetchCallback<T> {
    void onFailure(Exception exception);

    void onSuccess(T rsp);
}
