/*
 * Binder interface for sending a notification to another component, identified by a descriptor
 * string built by turning each '$' into '.'. Stub.asInterface returns the local object when the
 * binder has one registered for that descriptor; otherwise it wraps the binder in a Proxy. The
 * Proxy writes the call's arguments into a Parcel and sends them as a one-way transaction.
 */
package notification;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {
    static String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    void sendNotification(String str, int id, String tag, Notification notification) throws RemoteException;

    public class ParcelUtils {

        public static void writeParcelable(Parcel out, Parcelable value, int parcelableFlags) {
            writeNullableParcelable(out, value, parcelableFlags);
        }

        /**
         * Writes 1 and then the object, or only 0 for null, so the reader can tell a missing
         * notification from a present one.
         */
        public static <T extends Parcelable> void writeNullableParcelable(Parcel out, T value, int parcelableFlags) {
            if (value != null) {
                out.writeInt(1);
                value.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }
    }

    public static abstract class Stub extends Binder implements NotificationSideChannel {

        public static NotificationSideChannel asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof NotificationSideChannel) {
                return (NotificationSideChannel) iin;
            }
            return new Proxy(obj);
        }

        public static class Proxy implements NotificationSideChannel {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void sendNotification(String packageName, int id, String tag, Notification notification) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(id);
                    data.writeString(tag);
                    ParcelUtils.writeParcelable(data, notification, 0);
                    // Uses transaction code 1 with flag 1 (FLAG_ONEWAY), so the call returns
                    // without waiting and no reply parcel is passed; the order of the writes above
                    // must match the order in which the receiver reads them.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    // The parcel is recycled on every path, including when transact throws
                    // RemoteException.
                    data.recycle();
                }
            }
        }
    }
}
