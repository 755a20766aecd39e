// Stand-in for expo.modules.kotlin.jni.JNIFunctionBody (expo-modules-core, published on npm only):
// the native body that JavaScript runs when it calls a function or reads or writes a property.
package expo.modules.kotlin.jni;

public interface JNIFunctionBody {
    Object invoke(Object[] args);
}
