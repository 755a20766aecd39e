package com.google.android.gms.internal.base;

import sparsearray.h_2;

public final class zam extends h_2 {
    /**
     * Passes 0 to the superclass constructor; protected, so only this package or subclasses can
     * create it.
     */
    protected zam() {
        super(0);
    }
}
