// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage), which the registry
// does not serve. The real one uploads to a cloud bucket; this one keeps each bucket's objects in
// memory for the life of the process, so nothing leaves the device.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static final Map<String, FirebaseStorage> INSTANCES = new HashMap<>();

    final Map<String, byte[]> objects = new HashMap<>();

    private FirebaseStorage() {
    }

    /** One instance per bucket URL. */
    public static synchronized FirebaseStorage getInstance(String url) {
        FirebaseStorage storage = INSTANCES.get(url);
        if (storage == null) {
            storage = new FirebaseStorage();
            INSTANCES.put(url, storage);
        }
        return storage;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
