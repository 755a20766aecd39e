// Stand-in for expo.modules.kotlin.functions.SyncFunctionComponent (expo-modules-core, published on
// npm only): a native function that JavaScript calls synchronously, with the kinds of the
// arguments it takes.
package expo.modules.kotlin.functions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import expo.modules.kotlin.jni.ExpectedType;

public class SyncFunctionComponent {

    /** The function's own work, given the call's arguments. */
    public interface Body {
        Object invoke(Object[] args);
    }

    private final List<ExpectedType> argsTypes;
    private final Body body;

    public SyncFunctionComponent(ExpectedType[] argsTypes, Body body) {
        this.argsTypes = Collections.unmodifiableList(Arrays.asList(argsTypes));
        this.body = body;
    }

    /** The kinds of the arguments, in order. */
    public List<ExpectedType> getCppRequiredTypes() {
        return argsTypes;
    }

    public Object call(Object[] args) {
        return body.invoke(args);
    }
}
