/*
 * Static setters that assign a CacheManager to a HomePageController's commands field and a
 * Navigator to its dataSource field.
 */
package com.banking.home.controllers;

import com.banking.core.commands.CacheManager;

import app.navigation2.Navigator;

public final class HomePageControllerInjections {
  public static void injectCommands(HomePageController instance, CacheManager commands) {
    instance.commands = commands;
  }

  public static void injectDataSource(HomePageController instance, Navigator dataSource) {
    instance.dataSource = dataSource;
  }
}
