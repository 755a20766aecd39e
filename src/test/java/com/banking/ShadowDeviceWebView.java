package com.banking;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.HiddenApi;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A WebView laid out as the device lays it out: WebView.setFrame hands the frame its parent gives it to
 * the device's WebView, which sets it on the view. Robolectric's stand-in for the device's WebView does
 * nothing there, so every page stayed 0x0 wherever its screen laid it out.
 */
@Implements(WebView.class)
public class ShadowDeviceWebView extends ShadowWebView {
    @RealObject
    private WebView page;

    @HiddenApi
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewFrame.class, page).setFrame(left, top, right, bottom);
    }

    /** The view's own setFrame, which the device's WebView calls. */
    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
