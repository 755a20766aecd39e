// Stand-in for com.swmansion.gesturehandler.core.NativeViewGestureHandler (react-native-gesture-
// handler, published on npm only): the handler that lets a native view (a scroll view, a switch)
// take part in the gesture system. Whether it cancels the other handlers once it is active is
// set by JavaScript's config.
package com.swmansion.gesturehandler.core;

public class NativeViewGestureHandler extends GestureHandler<NativeViewGestureHandler> {

    private boolean shouldCancelOthers;

    public boolean getShouldCancelOthers() {
        return shouldCancelOthers;
    }

    public NativeViewGestureHandler setShouldCancelOthers(boolean shouldCancelOthers) {
        this.shouldCancelOthers = shouldCancelOthers;
        return this;
    }
}
