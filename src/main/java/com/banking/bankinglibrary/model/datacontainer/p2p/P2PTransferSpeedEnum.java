/*
 * Names the two transfer speed options, and each one holds a display string resolved through
 * Utils.getStringOrNull from its string resource when the enum is initialised.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Root;

/**
 * Wrapper for simpleML that holds the transfer speed/term option
 */
@Root(name = "transferSpeedOption", strict = false)
public enum P2PTransferSpeedEnum {
    NEXT_DAY(R.string.p2p_next_business_day),
    STANDARD(R.string.p2p_3_business_days);

    /**
     * valueOf throws IllegalArgumentException for any text that is not an exact constant name, so
     * differences in case or spacing fail.
     */
    public static P2PTransferSpeedEnum fromValue(String value) {
        return P2PTransferSpeedEnum.valueOf(value);
    }

    public final String transferSpeed;

    P2PTransferSpeedEnum(int strResId) {
        transferSpeed = Utils.getStringOrNull(strResId);
    }

    public String value() {
        return name();
    }
}
