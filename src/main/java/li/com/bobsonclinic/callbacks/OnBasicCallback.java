/*
 * Reports that an operation with no result finished, or its exception.
 */
package li.com.bobsonclinic.callbacks;

public interface OnBasicCallback {
    void onSuccess();
    void onFailure(Exception e);
}
