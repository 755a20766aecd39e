// Stand-in for com.meltatec.client.android.sdk.contract.LogLevel of the MeltaTec behaviour
// client's contract, which no registry serves: how much the client logs.
package com.meltatec.client.android.sdk.contract;

public enum LogLevel {
    NONE,
    ERROR,
    INFO,
    DEBUG
}
