/*
 * Defaults are offset 0, page size 10 and total count requested. Subclasses inherit these unless
 * callers use the setters before the request is sent.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Base class for P2P request information objects whose results
 * are fetched in pages.
 *
 */
public class P2PPagedInfoObj extends P2PBaseInfoObj
{


    protected int mPageOffset = 0;
    
    public int getPageLimit() {
        return mPageLimit;
    }


    public int getPageOffset() {
        return mPageOffset;
    }


    public boolean isReturnTotalContactCount() {
        return mReturnTotalContactCount;
    }


    /**
     * No range check; zero or negative values are stored as given.
     */
    public void setPageLimit(int mPageLimit) {
        this.mPageLimit = mPageLimit;
    }


    public void setPageOffset(int mPageOffset) {
        this.mPageOffset = mPageOffset;
    }


    public void setReturnTotalContactCount(boolean mReturnTotalContactCount) {
        this.mReturnTotalContactCount = mReturnTotalContactCount;
    }

    protected int mPageLimit = 10;
    protected boolean mReturnTotalContactCount = true;


   
    
}
