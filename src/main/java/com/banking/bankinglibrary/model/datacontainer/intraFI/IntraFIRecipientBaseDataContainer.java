/*
 * Contract for a recipient record: subclasses supply its id, display name, nickname, account type
 * and a displayable account number.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

public abstract class IntraFIRecipientBaseDataContainer extends BaseDataContainer {

    public abstract String getId();

    public abstract String getIntraFIRecipientName();

    public abstract String getNickName();

    public abstract String getAccountType();

    public abstract String getDisplayAccountNumber();

}
