// Stand-in for expo.modules.ReactNativeHostWrapper (expo-modules-core, published on npm only): a
// ReactNativeHost that hands every setting to the host it wraps. The real one also lets Expo
// modules hook into the host; no Expo module is linked in this build.
package expo.modules;

import android.app.Application;

import com.facebook.react.JSEngineResolutionAlgorithm;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.lang.reflect.Method;
import java.util.List;

public class ReactNativeHostWrapper extends ReactNativeHost {
    private final ReactNativeHost host;

    public ReactNativeHostWrapper(Application application, ReactNativeHost host) {
        super(application);
        this.host = host;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return host.getUseDeveloperSupport();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<ReactPackage> getPackages() {
        return (List<ReactPackage>) invokeHost("getPackages");
    }

    @Override
    protected String getJSMainModuleName() {
        return (String) invokeHost("getJSMainModuleName");
    }

    @Override
    protected String getJSBundleFile() {
        return (String) invokeHost("getJSBundleFile");
    }

    @Override
    protected String getBundleAssetName() {
        return (String) invokeHost("getBundleAssetName");
    }

    @Override
    protected JSEngineResolutionAlgorithm getJSEngineResolutionAlgorithm() {
        return (JSEngineResolutionAlgorithm) invokeHost("getJSEngineResolutionAlgorithm");
    }

    /** Calls the wrapped host's own (protected) method of that name. */
    private Object invokeHost(String name) {
        for (Class<?> type = host.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(host);
            } catch (NoSuchMethodException e) {
                // declared higher up
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot call " + name + " on the React Native host", e);
            }
        }
        throw new IllegalStateException("The React Native host has no " + name);
    }
}
