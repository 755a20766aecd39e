/*
 * Maps a RemoteDepositTransactions document to RemoteDepositTransaction objects, one per inline
 * transaction element; strict false skips unknown elements.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * RDC Transaction List data container.
 */
@Root(name = "RemoteDepositTransactions", strict = false)
public class RDCTransactionDataContainer extends BaseDataContainer {

    /**
     * With no transaction element present, the field keeps its empty list.
     */
    @ElementList(entry = "transaction", inline = true, required = false)
    List<RemoteDepositTransaction> mTransactions = new ArrayList<>();

    /**
     * Gets remote deposit transaction list
     * */
    public List<RemoteDepositTransaction> getRemoteDepositTransactionsList() {
        // Returns the live list, so callers' changes alter this container.
        return mTransactions;
    }
}
