// Stand-in for expo.modules.kotlin.exception.UnsupportedClass (expo-modules-core, published on npm
// only): thrown when a value of a class that no converter handles reaches the native side.
package expo.modules.kotlin.exception;

import kotlin.reflect.KClass;

public class UnsupportedClass extends RuntimeException {

    public UnsupportedClass(KClass<?> clazz) {
        super("Unsupported type: '" + clazz + "'");
    }
}
