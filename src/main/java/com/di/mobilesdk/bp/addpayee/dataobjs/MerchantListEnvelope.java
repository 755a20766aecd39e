/*
 * Maps a response root whose Merchants element wraps a list of merchant entries; other child
 * elements are ignored.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MerchantListEnvelope {
    @ElementList(name = "Merchants")
    private List<MerchantTag> merchants;

    public List<MerchantTag> getMerchants() {
        return merchants;
    }

}
