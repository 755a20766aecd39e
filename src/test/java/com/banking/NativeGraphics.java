package com.banking;

/**
 * The test classes that draw with native graphics (@GraphicsMode(NATIVE)). Robolectric runs them in a sandbox, a class
 * loader, of their own, and a JVM lets only one class loader load a native library (the accounts stand-in,
 * libaccounts.so, which home's rows need): surefire runs this category in a JVM of its own (pom.xml).
 */
public interface NativeGraphics {
}
