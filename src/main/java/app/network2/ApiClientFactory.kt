package app.network2

import com.banking.core.net.Environment
import logging.Logger

/**
 * Resolves and stores the [Environment] the app runs against.
 */
object  ApiClientFactory : EnvironmentSelector {

    /**
     * Return the value assigned to **`EnvironmentStore.environment`**
     * property.
     */
    fun getEnvironment(): Environment {

        // Logs before resolution, so the first call prints null.
        Logger.appLogger.log("Environment!!! --- %s", EnvironmentStore.environment)

        /*
         * On first call resolve the environment value
         * and assign it to `EnvironmentStore.environment`.
         */

        if (EnvironmentStore.environment == null) {

           try{
                // The first resolution always parses the fixed string QAL1, whatever was in use
                // before.
                val value : String = "QAL1"
                /*
                 * Initialize EnvironmentStore.environment.
                 */
                EnvironmentStore.environment = parseEnvironment(value)
            }
           catch(e : IllegalArgumentException)
           {
               Logger.appLogger.log("Environment NOT FOUND!!!")
               // Keeps the store non-null if an overriding parseEnvironment throws.
               EnvironmentStore.environment = Environment.QAL1
           }
        }

        // Safe to assert because both branches above assign a value.
        return EnvironmentStore.environment!!
    }


    /**
     * Parses the given value and stores it as the current environment.
     */
    fun setEnvironment(environmentValue: String){

        /*
         Set the environment type to QAL1 when the
         string value is not supported.
         */
        var environment :Environment

        try {
            // Unknown strings already map to QAL1 here; the catch covers an overriding
            // implementation.
            environment = parseEnvironment(environmentValue)

        }
        catch(e : IllegalArgumentException)
        {
            environment = Environment.QAL1
        }
        EnvironmentStore.environment = environment

        // Logs the raw input and the resolved value, so a fallback to QAL1 can be seen.
        Logger.appLogger.log("Set Environment Value --- %s", environmentValue)
        Logger.appLogger.log("Set Environment --- %s", EnvironmentStore.environment)
    }
}
