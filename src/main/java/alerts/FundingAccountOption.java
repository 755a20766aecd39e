/*
 * Adapts a FundingAccount to PickerListItem so it can be listed in a picker. Name, number and id
 * come from the account's nickname, provider account number and funding id. Each falls back to an
 * empty string when the account is null. Header, subtitle and detail are empty, and it is never
 * active.
 */
package alerts;

import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

import app.picker.PickerListItem;

public class FundingAccountOption implements PickerListItem {

    public FundingAccount fundingAccount;

    /**
     * Wraps a funding account for display as a picker item.
     */
    public FundingAccountOption(FundingAccount _fundingAccount) {
        fundingAccount = _fundingAccount;
    }

    @Override
    public String getHeader(){
        return "";
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public String getDetail() {
        return "";
    }

    @Override
    public boolean hasDetail() {
        return false;
    }

    @Override
    public String getName() {
        return (fundingAccount !=null ? fundingAccount.getNickName() : "");
    }

    @Override
    public String getNumber() {
        return (fundingAccount !=null ? fundingAccount.getProviderAccountNumber() : "");
    }

    public String getFundingAccountId() {
        return (fundingAccount !=null ? fundingAccount.getFundingAccId() : "");
    }
}
