// Stand-in for com.meltatec.client.android.sdk.contract.events.IEventListener of the MeltaTec
// behaviour client's contract, which no registry serves: a listener that MeltaTecClient takes and
// never calls.
package com.meltatec.client.android.sdk.contract.events;

public interface IEventListener {
}
