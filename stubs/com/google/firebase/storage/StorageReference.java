// Stand-in for com.google.firebase.storage.StorageReference (firebase-storage), which the registry
// does not serve: a path in a bucket of the in-memory FirebaseStorage.
package com.google.firebase.storage;

public class StorageReference {
    final FirebaseStorage storage;
    final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference to a path below this one; the leading and trailing slashes are dropped. */
    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(this, bytes);
    }
}
