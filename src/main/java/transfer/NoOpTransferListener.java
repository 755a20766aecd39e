/*
 * Gives TransferManager a listener whose transfer callbacks all do nothing, for places where a
 * listener must be supplied.
 */
package transfer;

import events.Event;

public class NoOpTransferListener implements TransferManager.TransferListener {

	@Override public void onStart(Event pEvent, String pUrl, int pCount) {
	}

	@Override public void onComplete(String pUrl) {
	}

	@Override public void onCancel(String pUrl) {
	}

	@Override public void onNetworkChanged(boolean networkActive) {
	}

	@Override public void onRetry(Event pEvent, String pUrl) {
	}

	@Override public void onFinish(String pUrl, TransferManager.TaskCallback pCallback, long pEnqueued) {
	}

	/**
	 * Returning false reports every event as not ignored.
	 */
	@Override public boolean isIgnored(Event pEvent) {
		return false;
    }
}
