package com.banking.bankinglibrary.biocatch

/**
 * The contexts (screens) the behaviour session is told about; a policy check names the context of
 * the action it guards.
 */
enum class BioCatchContext(val contextName: String) {
    LOGIN("login"),
    LANDING("landing"),
    ZELLE("zelle")
}
