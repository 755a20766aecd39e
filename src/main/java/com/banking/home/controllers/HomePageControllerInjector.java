/*
 * Contract for a component that fills a HomePageController's dependencies.
 */
package com.banking.home.controllers;

public interface HomePageControllerInjector {
  void injectHomePageController(HomePageController controller);
}
