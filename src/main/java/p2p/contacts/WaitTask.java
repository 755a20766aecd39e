package p2p.contacts;

import android.os.Handler;
import android.os.Looper;

import listeners.P2PServiceListener;

/**
 * Waits the set time on the main thread, then tells its listener through onWaitComplete: the P2P
 * data manager's pause before it asks again for data the server has not refreshed yet.
 */
public class WaitTask implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private P2PServiceListener listener;
    private long waitTime;

    public void setListener(P2PServiceListener listener) {
        this.listener = listener;
    }

    /** The wait in milliseconds. */
    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public void execute() {
        handler.postDelayed(this, waitTime);
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onWaitComplete();
        }
    }
}
