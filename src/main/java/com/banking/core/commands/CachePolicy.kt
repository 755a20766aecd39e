package com.banking.core.commands

/**
 * How long a command's response stays in CacheManager; NO_CACHE stores nothing.
 */
enum class CachePolicy(val ms: Long) {
    NO_CACHE(0L),
    FIVE_MINUTES(5 * 60 * 1000L)
}
