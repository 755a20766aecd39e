package app.network2

import com.banking.core.net.Environment

/**
 * Type to define the type safe method to parse strings into an [Environment].
 */
interface EnvironmentSelector {

    /**
     * Parses [value] into an [Environment], falling back to QAL1 for unknown values.
     */
    fun parseEnvironment(value : String) : Environment{
        // Matching is exact and case-sensitive, so "prod" falls to QAL1.
        val environment : Environment = when(value){
            "PROD" -> Environment.PROD
            "QAL1" -> Environment.QAL1
            "QAL2" -> Environment.QAL2
            "STAGE" -> Environment.STAGE
            "HTTPSIM" -> Environment.HTTPSIM
            else -> { Environment.QAL1 }
        }

        // Never throws for an unknown value; callers catching IllegalArgumentException only guard
        // an overriding implementation.
        return environment
    }
}
