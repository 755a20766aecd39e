// Stand-in for expo.modules.kotlin.jni.ExpectedType (expo-modules-core, published on npm only):
// the set of C++ kinds that one JavaScript value may have.
package expo.modules.kotlin.jni;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExpectedType {

    private final List<CppType> possibleTypes;

    public ExpectedType(CppType... possibleTypes) {
        this.possibleTypes = Collections.unmodifiableList(Arrays.asList(possibleTypes));
    }

    public List<CppType> getPossibleTypes() {
        return possibleTypes;
    }
}
