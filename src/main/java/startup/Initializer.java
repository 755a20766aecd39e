/*
 * Contract for building a startup value from a Context, naming prerequisite initializers.
 */
package startup;

import android.content.Context;

import java.util.List;

public interface Initializer<T> {

    T create(Context context);

    List<Class<? extends Initializer<?>>> dependencies();
}
