// Stand-in for com.meltatec.client.android.sdk.contract.State of the MeltaTec behaviour client's
// contract, which no registry serves: the states the client reports.
package com.meltatec.client.android.sdk.contract;

public enum State {
    STARTED,
    PAUSED,
    STOPPED
}
