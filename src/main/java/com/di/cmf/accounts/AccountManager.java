/*
 * Bridges Java to a native account converter. The static create method returns an AccountManager
 * from native code, and toNativeAccount turns an AccountDto, plus its config and suppressed
 * attributes, into a NativeAccount. CppProxy holds the native handle, forwards each call with it,
 * and releases the handle once, either through destroy or when finalized.
 */
package com.di.cmf.accounts;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public abstract class AccountManager {
    public static native AccountManager create();
    
    public abstract NativeAccount toNativeAccount(
            @NonNull AccountDto dto,
            @NonNull AccountConfig config,
            @NonNull NativeSuppressedAttributes suppressedAttributes
    );

    public static final class CppProxy extends AccountManager
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at once, since every later native call passes this value.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet lets the release happen once even if destroy and finalize race, or destroy
            // is called twice.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public NativeAccount toNativeAccount(AccountDto dto, AccountConfig config,
                                             @NonNull NativeSuppressedAttributes suppressedAttributes
        ) {
            return native_toNativeAccount(this.nativeRef, dto, config, suppressedAttributes);
        }
        private native NativeAccount native_toNativeAccount(long _nativeRef,
                                                            AccountDto dto,
                                                            AccountConfig config,
                                                            @NonNull NativeSuppressedAttributes suppressedAttributes);
    }
}
