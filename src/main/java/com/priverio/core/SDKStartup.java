/*
 * A startup callback with one success method and one failure method that carries a LoginError.
 */
package com.priverio.core;

public interface SDKStartup {
    void onSDKStarted();

    void onSDKFailed(LoginError error, String message);
}
