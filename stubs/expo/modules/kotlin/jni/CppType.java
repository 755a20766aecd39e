// Stand-in for expo.modules.kotlin.jni.CppType (expo-modules-core, published on npm only): the
// C++ side's kind of a value that a JavaScript-facing property or argument takes. The app names
// only NONE, the kind of a property that has no setter.
package expo.modules.kotlin.jni;

public enum CppType {
    NONE
}
