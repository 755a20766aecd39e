package com.banking.core.net

/**
 * Back-end environments the app can be pointed at; EnvironmentSelector parses the configured
 * name into one of these.
 */
enum class Environment {
    PROD,
    QAL1,
    QAL2,
    STAGE,
    HTTPSIM
}
