package listeners;

/**
 * Told when the app rating dialog is built and can be shown under the given dialog id.
 */
public interface RatingListener {
    void onRatingDialogReady(int dialogId);
}
