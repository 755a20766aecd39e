/*
 * Declares a client that connects to an install referrer source, reports setup through a listener,
 * returns referrer details and disconnects. Instances come from newBuilder, which wraps a Context.
 */
package referrer;

import android.content.Context;
import android.os.RemoteException;

public abstract class InstallReferrerClient {
    
    public static final class Builder {
        public final Context context;
        
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A null Context is rejected here, at build time, not when the Builder is created.
         */
        public InstallReferrerClient build() {
            if (this.context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new InstallReferrerClientImpl(this.context);
           
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void disconnect();

    public abstract ReferrerDetails getReferrerDetails() throws RemoteException;

    public abstract void startConnection(InstallReferrerStateListener installReferrerStateListener);
}
