package v4;

/**
 * Told when an input view is touched.
 */
public interface ViewTouchListener {
    void onViewTouched();
}
