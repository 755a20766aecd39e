/*
 * Callback with no arguments, signalling that an operation finished.
 */
package bitmap;

public interface CompleteListener {

    void onComplete();

}
