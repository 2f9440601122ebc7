/*
 * Delivers a list of fetched entities of type E, or the exception.
 */
package li.com.bobsonclinic.callbacks;

import java.util.List;

public interface OnFetchCallback<E> {
    void onSuccess(List<E> entities);
    void onFailure(Exception e);
}
