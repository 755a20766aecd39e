// Stand-in for com.google.firebase.storage.UploadTask (firebase-storage), which the registry does
// not serve: stores the bytes under the reference's path at once and tells the listeners how it
// went. A null payload fails.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class UploadTask {

    public class TaskSnapshot {
        public long getBytesTransferred() {
            return bytesTransferred;
        }
    }

    private final long bytesTransferred;
    private final Exception failure;

    UploadTask(StorageReference reference, byte[] bytes) {
        if (bytes == null) {
            bytesTransferred = 0;
            failure = new IllegalArgumentException("bytes cannot be null");
        } else {
            synchronized (reference.storage) {
                reference.storage.objects.put(reference.path, bytes.clone());
            }
            bytesTransferred = bytes.length;
            failure = null;
        }
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (failure == null) listener.onSuccess(new TaskSnapshot());
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        if (failure != null) listener.onFailure(failure);
        return this;
    }
}
