package com.banking;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * A TabHost as the device runs it: its own code puts each tab's indicator in the TabWidget and
 * switches the tabs. Robolectric's ShadowTabHost adds the indicator to the TabHost itself, a
 * FrameLayout, where it lies over the tab's content the whole height (Pay People's tabs covered its
 * forms), and never lays it in the TabWidget.
 */
@Implements(TabHost.class)
public class ShadowDeviceTabHost extends ShadowViewGroup {
    /** The tab's spec as the device builds it (Robolectric's ShadowTabSpec keeps the indicator from TabHost.addTab). */
    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }
}
