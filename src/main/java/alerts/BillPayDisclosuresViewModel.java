/*
 * Shows the user, one at a time, the disclosures that need agreement, and reports progress through
 * LiveData fields that observers watch. Network results arrive in handleMessage. A successful load
 * result filters the list through loadDisclosures. A successful acceptance advances through
 * moveToNextDisclosure, and anything else sets error. The shared state is the disclosures list and
 * currentIndex. loadDisclosures must run before moveToNextDisclosure, because disclosures stays
 * null until then.
 */
package alerts;

import android.os.Message;

import androidx.lifecycle.MutableLiveData;

import com.banking.bankinglibrary.arch.BaseViewModel;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.Disclosure;

import app.support.BillPayUtils;

import java.util.LinkedList;
import java.util.List;

public class BillPayDisclosuresViewModel extends BaseViewModel implements NetworkEventListener {
    /**
     * Position in disclosures of the one now shown. moveToNextDisclosure increments it before it
     * compares against the size.
     */
    public int currentIndex = 0;
    public List<Disclosure> disclosures;
    public MutableLiveData<Disclosure> currentDisclosure = new MutableLiveData<>();
    public MutableLiveData<Boolean> completed = new MutableLiveData<>();
    public MutableLiveData<Boolean> error = new MutableLiveData<>();
    public MutableLiveData<Boolean> noDisclosures = new MutableLiveData<>();

    public MutableLiveData<Disclosure> getCurrentDisclosure() {
        return currentDisclosure;
    }

    public MutableLiveData<Boolean> getError() {
        return error;
    }

    public MutableLiveData<Boolean> getNoDisclosures() {
        return noDisclosures;
    }

    public MutableLiveData<Boolean> getCompleted() {
        return completed;
    }

    public void loadDisclosures(List<Disclosure> _disclosure) {
        // The list is rebuilt on each load and currentIndex is reset, so a second load starts
        // from the first disclosure.
        disclosures = new LinkedList<>();
        currentIndex = 0;
        if(_disclosure != null) {
            for (Disclosure disclosure : _disclosure) {
                // Only disclosures that need agreement are kept. For example, an input of three
                // where only the second needs agreement gives a one-item list, and that item is
                // shown at index 0.
                if (disclosure.isAgreementRequired()) {
                    disclosures.add(disclosure);
                }
            }
        }
        // An empty filtered list, from null input or from none needing agreement, sets
        // noDisclosures and leaves currentDisclosure unchanged.
        if(disclosures.size() > 0) {
            currentDisclosure.setValue(disclosures.get(currentIndex));
        } else {
            noDisclosures.setValue(true);
        }
    }

    /**
     * MutableLiveData.setValue must be called on the main thread, so these messages must be
     * delivered there.
     */
    @Override
    public void handleMessage(Message message) {
        // arg2 identifies the event (1100: disclosures loaded, 1101: disclosure accepted); arg1 2002 means success
        switch(message.arg2) {
            case 1100:
                if(message.arg1 == 2002) {
                    loadDisclosures(BillPayUtils.getDisclosuresContainer().getDisclosures());
                } else {
                    // A failed load is reported as noDisclosures, not error, so observers see it
                    // the same way as an empty set.
                    noDisclosures.setValue(true);
                }
                break;
            case 1101:
                if(message.arg1 == 2002) {
                    AcceptDisclosureStatusDataContainer response = BillPayUtils.getAcceptDisclosureStatusContainer();
                    // Each link in the chain must be non-null and report success. Otherwise error
                    // is set and currentIndex stays put, so the same disclosure remains current.
                    if(response != null && response.getDocumentResult() != null && response.getDocumentResult().isSuccess()) {
                        moveToNextDisclosure();
                    } else {
                        error.setValue(true);
                    }
                } else {
                    error.setValue(true);
                }
                break;
        }
    }

    public void moveToNextDisclosure() {
        // Pre-increment: with two disclosures at index 0, the first acceptance moves to index 1
        // and shows the second. The next makes the index 2, which is not below 2, so completed is
        // set.
        if(++currentIndex < disclosures.size()) {
            currentDisclosure.setValue(disclosures.get(currentIndex));
        } else {
            completed.setValue(true);
        }
    }
}
