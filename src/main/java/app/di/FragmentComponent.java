/*
 * Fragment-scoped Hilt component type. It merges the injector and callback interfaces used by
 * fragments and their controllers with Hilt's FragmentComponent and the entry point for default
 * fragment view-model factories. It declares no members, so its contract is exactly what those
 * interfaces declare, and the concrete component must implement all of them.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.banking.bankinglibrary.activities.fragment.ActivityInjectionTarget;
import com.banking.bankinglibrary.activities.fragment.CheckDepositConfirmationInjector;
import com.banking.bankinglibrary.activities.fragment.DispAttributionCallback;
import com.banking.bankinglibrary.activities.fragment.EventHandler;
import com.banking.bankinglibrary.activities.fragment.FragmentInjectionTarget;
import com.banking.bankinglibrary.activities.fragment.P2PErrorFragmentInjector;
import com.banking.bankinglibrary.activities.fragment.P2PFragmentCallback;
import com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragmentInjector;
import com.banking.bankinglibrary.activities.fragment.PinPromptListener;
import com.banking.bankinglibrary.activities.fragment.SRTViewFragmentInjector;
import com.banking.bankinglibrary.activities.fragment.SettingsFragmentCallback;
import com.banking.bankinglibrary.activities.fragment.TransferDetailCallback;
import com.banking.bankinglibrary.activities.fragment.UpdateListener;
import com.banking.bankinglibrary.controller.ControllerBinder;
import com.banking.nydig.flow.welrelia.controller.CryptoWelreLiaFragmentComponent;
import com.banking.nydig.flow.transactions.controller.CryptoTransactionsFragmentComponent;

/**
 * Hilt's FragmentComponent is written with its full name because this class has the same simple
 * name, and importing it would clash.
 */
public abstract class FragmentComponent implements ActivityInjectionTarget, EventHandler, CheckDepositConfirmationInjector, DispAttributionCallback, FragmentInjectionTarget, P2PFragmentCallback, P2PRegistrationFragmentInjector, P2PErrorFragmentInjector, SRTViewFragmentInjector, UpdateListener, SettingsFragmentCallback, TransferDetailCallback, PinPromptListener, ControllerBinder, CryptoWelreLiaFragmentComponent, CryptoTransactionsFragmentComponent, dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
