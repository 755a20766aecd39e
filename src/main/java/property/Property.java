package property;

import android.content.Context;

/**
 * A group of settings that PropertyFactory keeps one instance of and initializes at start-up.
 */
public interface Property {

    /** Loads the settings; called once from PropertyFactory.initializeAll. */
    void initialize(Context context);
}
