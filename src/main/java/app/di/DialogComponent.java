package app.di;

import dagger.hilt.internal.GeneratedComponent;
import app.scopes.ServiceScope;

import push.ServiceInjector;

/**
 * Service-scoped component; despite its name it only provides ServiceInjector.
 */
public abstract class DialogComponent implements ServiceInjector, ServiceScope, GeneratedComponent {
}
