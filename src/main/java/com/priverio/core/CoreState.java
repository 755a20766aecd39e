/*
 * Three states for the core: initialized, started and stopped.
 */
package com.priverio.core;

public enum CoreState {
    INITIALIZED,
    STARTED,
    STOPPED,
}
