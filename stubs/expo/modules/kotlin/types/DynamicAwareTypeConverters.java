// Stand-in for expo.modules.kotlin.types.DynamicAwareTypeConverters (expo-modules-core, published
// on npm only): the base of the converters that take a value from JavaScript either as a React
// Native Dynamic or as a plain object, and turn it into the type the native side wants.
package expo.modules.kotlin.types;

import com.facebook.react.bridge.Dynamic;

import expo.modules.kotlin.jni.ExpectedType;

public abstract class DynamicAwareTypeConverters<T> {

    private final boolean isOptional;

    public DynamicAwareTypeConverters(boolean isOptional) {
        this.isOptional = isOptional;
    }

    /**
     * A missing value (null, or a Dynamic holding null) gives null when the value is optional and
     * is refused otherwise; any other value goes to the converter of its form.
     */
    public T convert(Object value) {
        if (value == null || (value instanceof Dynamic && ((Dynamic) value).isNull())) {
            if (isOptional) {
                return null;
            }
            throw new NullPointerException("Cannot convert null to a non-optional value");
        }
        if (value instanceof Dynamic) {
            return convertFromDynamic((Dynamic) value);
        }
        return convertFromAny(value);
    }

    public abstract ExpectedType getCppRequiredTypes();

    public abstract T convertFromDynamic(Dynamic value);

    public abstract T convertFromAny(Object value);
}
