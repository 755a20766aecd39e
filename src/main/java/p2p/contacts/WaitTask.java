package p2p.contacts;

import android.os.Handler;
import android.os.Looper;

import v4.P2PServiceListener;

/**
 * Waits the given time and then tells the listener, on the main thread, that the wait is over
 * (the P2P data load waits so before it retries a request).
 */
public class WaitTask {

    private P2PServiceListener listener;
    private int waitTime;

    public void setListener(P2PServiceListener listener) {
        this.listener = listener;
    }

    /**
     * @param waitTime the wait in milliseconds
     */
    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public void execute() {
        final P2PServiceListener target = listener;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onWaitComplete();
                }
            }
        }, waitTime);
    }
}
