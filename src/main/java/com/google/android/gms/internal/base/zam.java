/*
 * A SparseArrayCompat created with an initial capacity of zero.
 */
package com.google.android.gms.internal.base;

import androidx.collection.SparseArrayCompat;

public final class zam extends SparseArrayCompat {
    protected zam() {
        super(0);
    }
}
