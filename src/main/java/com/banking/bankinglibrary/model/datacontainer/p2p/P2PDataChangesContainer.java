package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Collects every P2PDataChange element under ResponseCollection of a Success response into a list,
 * which the constructor starts empty.
 */
@Root(name = "Success", strict = false)
public class P2PDataChangesContainer extends BaseDataContainer {

    @ElementList(inline = true, name = "P2PDataChange", required = false)
    @Path("ResponseCollection")
    private List<P2PDataChangeContainer> mDataChanges;

    public P2PDataChangesContainer() {
        mDataChanges = new ArrayList<P2PDataChangeContainer>();
    }

    /**
     * Returns the held list itself rather than a copy, so changes made by callers alter this
     * container.
     */
    public List<P2PDataChangeContainer> getDataChanges() {
        return mDataChanges;
    }

    @Override
    public String toString() {
        return "P2PDataChangesContainer [dataChanges=" + mDataChanges + "]";
    }

}
