package com.banking.bankinglibrary.controller;

/**
 * Injects a screen that has no injector of its own; implemented by the activity component.
 */
public interface ControllerBinding {
    void inject(IFSActivityController controller);
}
