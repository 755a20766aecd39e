/*
 * Runs dependency injection for a HomePageController once its context becomes available. The
 * constructor registers a listener that calls inject(). The `injected` flag makes any repeat call
 * a no-op. inject() casts this object to a GeneratedComponentManager to get a
 * HomePageControllerInjector, which fills the controller's dependencies.
 */
package com.banking.home.controllers;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HomePageController extends IFSActivityController {

  public boolean injected = false;

  public Hilt_HomePageController() {
    registerContextListener14();
  }

  private void registerContextListener14() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((HomePageControllerInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectHomePageController((HomePageController) UnsafeCasts.unsafeCast(this));
    }
  }
}
