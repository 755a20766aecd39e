/*
 * Service-scoped Hilt component type that also carries push.ServiceInjector's injection methods.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.components.ServiceComponent;

import push.ServiceInjector;

public abstract class DialogComponent implements ServiceInjector, ServiceComponent, GeneratedComponent {
}
