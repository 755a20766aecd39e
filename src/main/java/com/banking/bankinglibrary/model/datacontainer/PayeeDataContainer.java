/*
 * Reads a payee list from a "Success" XML response and, once parsing ends, keeps it in two forms:
 * a full list and a filtered list for display. The commit callback first copies every parsed payee
 * into the unfiltered list and then removes hidden payees, payees with no type and convenience fee
 * payees from the parsed list itself. addPayee appends to both lists without filtering.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * DataContainer holder for the payees response
 *
 */
@Root(name = "Success", strict = false)
public class PayeeDataContainer extends BaseDataContainer {

    @ElementList(name = "Payees", required = false)
    private List<Payee> mPayees = new ArrayList<>();
    private List<Payee> mUnfilteredPayees = new ArrayList<>();

    @Commit
    private void build() {
        // This copy has to come before the loop below, because the loop removes entries from
        // mPayees itself; done later, the unfiltered list would lose the removed payees.
        mUnfilteredPayees.addAll(mPayees);

        // mPayees is the filtered list: hidden payees, payees without a type and
        // convenience fee payees are removed from it
        List<Payee> payeeListCopy = mPayees;
        // payeeListCopy is the same list object as mPayees, not a copy, so removing through the
        // iterator changes mPayees without a ConcurrentModificationException.
        for (Iterator<Payee> iterator = payeeListCopy.iterator(); iterator.hasNext(); ) {
            final Payee payee = iterator.next();
            if (payee.isHidden() || (payee.getPayeeType() == null) || Payee.PayeeType.CONVENIENCE_FEE.toString().equalsIgnoreCase(payee.getPayeeType())) {
                iterator.remove();
            }
        }
    }

    public void addPayee(Payee payee) {
        mPayees.add(payee);
        mUnfilteredPayees.add(payee);
    }

    /**
     * Returns the live filtered list, so changes made by callers show up here.
     */
    public final List<Payee> getPayeeList() {
        return mPayees;
    }

    public List<Payee> getUnfilteredPayees() {
        return mUnfilteredPayees;
    }
}
