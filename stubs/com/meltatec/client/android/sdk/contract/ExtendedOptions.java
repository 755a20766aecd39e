// Stand-in for com.meltatec.client.android.sdk.contract.ExtendedOptions of the MeltaTec behaviour
// client's contract, which no registry serves: the options handed to MeltaTecClient.start, which
// the client in this tree does not read.
package com.meltatec.client.android.sdk.contract;

public class ExtendedOptions {
}
