package listeners;

/**
 * Listens to the selection of an IFSSpinner, which keeps no listener and calls none.
 */
public interface OnSpinnerSelectionListener {
}
