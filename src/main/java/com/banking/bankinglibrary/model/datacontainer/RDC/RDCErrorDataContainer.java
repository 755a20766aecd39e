package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import org.simpleframework.xml.Root;

/**
 *RDC Error DataContainer . Holds all error messages while accessing the particular
 * use case.
 */
@Root(name = "Status", strict = false)
public class RDCErrorDataContainer extends ErrorDataContainer {

    /**
     * Returns mAllErrorMessages from the parent, i.e. every collected message rather than a single
     * one.
     */
    @Override
    public String getErrorMessage() {
        return mAllErrorMessages;
    }
}
