package listeners;

/**
 * Told when an input view is touched.
 */
public interface ViewTouchListener {
    void onViewTouched();
}
