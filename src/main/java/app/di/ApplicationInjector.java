/*
 * Lets the app component inject dependencies into the IFSApplication instance.
 */
package app.di;

import com.banking.IFSApplication;

public interface ApplicationInjector {
    void inject(IFSApplication application);
}
