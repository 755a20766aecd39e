package com.banking.home.controllers;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

import appcontext.ContextAvailableListener;

import injection.ComponentProvider;
import injection.ComponentCastHelper;

/**
 * Base class that injects dependencies once a context becomes available.
 */
public abstract class Hilt_HomePageController extends IFSActivityController {

  public boolean injected = false;

  public Hilt_HomePageController() {
    registerContextListener14();
  }

  private void registerContextListener14() {
    addOnContextAvailableListener(new ContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    // The flag makes injection run at most once, even if the context listener fires again.
    if (!injected) {
      injected = true;
      ((HomePageControllerInjector) ((ComponentProvider) ComponentCastHelper.unsafeCast(this)).getComponent())
          .injectHomePageController((HomePageController) ComponentCastHelper.unsafeCast(this));
    }
  }
}
