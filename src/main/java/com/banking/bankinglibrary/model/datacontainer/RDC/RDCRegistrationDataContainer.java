package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * RDC Registration data container.Holds registration related information.
 */
@Root(name = "Registration", strict = false)
public class RDCRegistrationDataContainer extends RDCAcceptRegistrationDataContainer {

    /*
     * From Account details
     */
    @Element(name = "accounts", required = false)
    private AccountDetailsDataContainer mAccountDetailsDataContainer;

    /*
     * From rdc session
     */
    @Element(name = "rdcSessionId", required = false)
    private String                      mSessionId;

    /*
     * From acceptable image properties
     */
    @Element(name = "compressionQuality", required = false)
    @Path("acceptableImageProperties")
    private String                      mCompressionQuality;

    /**
     * These image properties are all read from inside one acceptableImageProperties element, and
     * each is null when absent.
     */
    @Element(name = "imageFormat", required = false)
    @Path("acceptableImageProperties")
    private String                      mImageFormat;

    /**
     * Kept as the raw string from the XML; callers must parse it to a number themselves.
     */
    @Element(name = "imageMaxPixelWidth", required = false)
    @Path("acceptableImageProperties")
    private String                      mImageMaxPixelWidth;

    /**
     * The library value is passed through unchanged from the acceptableImageProperties element.
     */
    @Element(name = "library", required = false)
    @Path("acceptableImageProperties")
    private String                      mLibrary;

    /**
     * Null when the accounts element is absent.
     */
    public AccountDetailsDataContainer getAccountDetailsDataContainer() {
        return mAccountDetailsDataContainer;
    }

    public String getCompressionQuality() {
        return mCompressionQuality;
    }

    /**
     * Gets the Image format.
     * @return Image format
     */
    public String getImageFormat() {
        return mImageFormat;
    }

    /**
     * Gets the Image max pixel width.
     * @return Image max pixel width
     */
    public String getImageMaxPixelWidth() {
        return mImageMaxPixelWidth;
    }

    /**
     * Gets the Library.
     * @return Library
     */
    public String getLibrary() {
        return mLibrary;
    }

    /**
     * Gets the RDC Session Id.
     * @return RDC Session Id
     */
    public String getSessionId() {
        // This class keeps its own rdcSessionId field; the parent exposes no session id getter.
        return mSessionId;
    }
}
