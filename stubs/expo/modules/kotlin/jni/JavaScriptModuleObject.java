// Stand-in for expo.modules.kotlin.jni.JavaScriptModuleObject (expo-modules-core, published on npm
// only), the JavaScript object through which a native module shows its members. No JavaScript
// engine runs in this build, so the object keeps each registered property (its type, getter and
// setter) by name, a later registration under the same name replacing the earlier one.
package expo.modules.kotlin.jni;

import java.util.LinkedHashMap;
import java.util.Map;

public class JavaScriptModuleObject {

    private static final class Property {
        final ExpectedType type;
        final JNIFunctionBody getter;
        final JNIFunctionBody setter;

        Property(ExpectedType type, JNIFunctionBody getter, JNIFunctionBody setter) {
            this.type = type;
            this.getter = getter;
            this.setter = setter;
        }
    }

    private final Map<String, Property> properties = new LinkedHashMap<>();

    public void registerProperty(String name, ExpectedType desiredType, JNIFunctionBody getter,
                                 JNIFunctionBody setter) {
        properties.put(name, new Property(desiredType, getter, setter));
    }
}
