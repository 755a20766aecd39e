// Stand-in for com.swmansion.gesturehandler.core.GestureHandler (react-native-gesture-handler,
// published on npm only): a recognizer of one gesture on one view. Each handler carries the tag
// that JavaScript gave it, and the controller that decides how it interacts with the other
// handlers (app.gesture.GestureRelations, the app's form of that controller).
package com.swmansion.gesturehandler.core;

import app.gesture.GestureRelations;

public abstract class GestureHandler<T extends GestureHandler<T>> {

    private int tag;
    private GestureRelations interactionController;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @SuppressWarnings("unchecked")
    public T setInteractionController(GestureRelations controller) {
        interactionController = controller;
        return (T) this;
    }
}
