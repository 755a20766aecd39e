/*
 * Holds the list of recipients parsed from a Recipients XML element, plus an error flag. Every
 * read and change goes through getRecipients, which sorts the list in place by the recipients'
 * natural order on each call.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Recipients", strict = false)
public class IntraFIRecipientsDataContainer extends BaseDataContainer {

    @ElementList(inline = true, required = false)
    private ArrayList<IntraFIRecipientDataContainer> mRecipientList = new ArrayList<>();

    /**
     * This field has no XML annotation, so it is set only through setError.
     */
    private boolean mError = false;


    public Boolean addRecipient(IntraFIRecipientDataContainer recipient) {

        return getRecipients().add(recipient);
    }

    public void clearRecipients() {

        getRecipients().clear();
    }

    /**
     * @return List of all recipients in sorted order.
     */
    public List<IntraFIRecipientDataContainer> getRecipients() {

        // A null list, for example after setRecipientList(null), is replaced by an empty one.
        if (mRecipientList == null) {
            mRecipientList = new ArrayList<>(0);
        }

        // This sorts the live list, not a copy, so a caller holding the returned list sees it
        // reordered and may change it directly.
        Collections.sort(mRecipientList);

        return mRecipientList;
    }

    public boolean isError() {

        return mError;
    }

    public Boolean removeRecipient(IntraFIRecipientDataContainer recipient) {

        // Every entry whose id matches is removed. Ids are compared with Objects.equals, so two
        // null ids count as a match.
        return getRecipients().removeIf(rec -> Objects.equals(rec.getId(), recipient.getId()));
    }

    public void setError(boolean error) {

        mError = error;
    }

    public void setRecipientList(ArrayList<IntraFIRecipientDataContainer> recipientList) {

        this.mRecipientList = recipientList;
    }

    public int size() {

        return getRecipients().size();
    }

    @Override
    public String toString() {

        return "IntraFIRecipientsDataContainer{"
            + "mRecipientList="
            + mRecipientList.toString()
            + ", mError="
            + mError
            + '}';
    }
}
