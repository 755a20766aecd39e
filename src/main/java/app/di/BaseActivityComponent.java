/*
 * Activity-scoped Hilt component type. It merges the injector interfaces of the activities and
 * controllers it serves with Hilt's ActivityComponent, the entry point for default activity
 * view-model factories, and the entry point used to build fragment components. It declares no
 * members, so its whole contract is what those interfaces declare, and a concrete subclass must
 * implement every injection method it inherits.
 */
package app.di;

import app.extensions.ExtensionActivityInjector;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.banking.bankinglibrary.activities.AccountDetailInjector;
import com.banking.bankinglibrary.activities.AppLinkInjector;
import com.banking.bankinglibrary.activities.LoginInjector;
import com.banking.bankinglibrary.activities.MCWQRSetupInjector;
import com.banking.bankinglibrary.activities.MCWServiceInjector;
import com.banking.bankinglibrary.activities.MFAAddChannelInjector;
import com.banking.bankinglibrary.activities.MFAConfirmIdInjector;
import com.banking.bankinglibrary.activities.MFAPollStatusInjector;
import com.banking.bankinglibrary.activities.PostLoginConditionsInjector;
import com.banking.bankinglibrary.activities.PushNotificationLandingInjector;
import com.banking.bankinglibrary.activities.SettingsInjector;
import com.banking.bankinglibrary.activities.SplashInjector;
import com.banking.bankinglibrary.controller.ControllerBinding;
import com.banking.home.controllers.HomePageControllerInjector;
import com.banking.nydig.flow.buy.controller.CryptoBuyControllerComponent;
import com.banking.nydig.flow.sell.controller.CryptoSellControllerComponent;
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmControllerComponent;
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailControllerComponent;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesControllerInjector;

import landingpageinjection.LandingPageComponent;

import registrationinjection.RegistrationComponent;

import tradeinjection.TradeComponent;

import webviewinjection.WebViewComponent;

/**
 * Giving a new activity or controller injection from this component means adding its injector
 * interface to this list. Removing an interface removes that inject method from the component.
 */
public abstract class BaseActivityComponent implements AccountDetailInjector, AppLinkInjector, LoginInjector, MCWQRSetupInjector, MCWServiceInjector, MFAAddChannelInjector, MFAConfirmIdInjector, MFAPollStatusInjector, PostLoginConditionsInjector, PushNotificationLandingInjector, SettingsInjector, SplashInjector, ControllerBinding, HomePageControllerInjector, LandingPageComponent, CryptoBuyControllerComponent, RegistrationComponent, CryptoSellControllerComponent, TradeComponent, CryptoTradeConfirmControllerComponent, CryptoTransactionDetailControllerComponent, WebViewComponent, ExtensionActivityInjector, AccountPreferencesControllerInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
