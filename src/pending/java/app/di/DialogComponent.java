package app.di;

import app.generated.ComponentMarker;
import app.scopes.ServiceScope;

import push.ServiceInjector;

/**
 * Service-scoped component; despite its name it only provides ServiceInjector.
 */
public abstract class DialogComponent implements ServiceInjector, ServiceScope, ComponentMarker {
}
