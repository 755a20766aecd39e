/*
 * Holds the details shown after a successful remote check deposit and carries them between screens
 * as a Bundle. One constructor copies fields from the image-processing result; the other reads
 * them from a Bundle written by toBundle under the same six keys, so the two form a round trip. It
 * also builds a hold notice from the remote-deposit feature configuration.
 */
package alerts;

import android.os.Bundle;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.FeatureConfigLookup;
import app.support.AmountFormatter;

/**
 * Keeps the confirmation information related to a successful remote deposit capture attempt.
 */
public class RdcConfirmationData {
    /**
     * All fields are final and are set only by the constructors.
     */
    public final String accountName;
    public final String accountNumber;
    public final String amount;
    public final String confirmationNumber;
    public final String depositStatus;
    public final String depositStatusMessage;

    public RdcConfirmationData(
            RDCImageProcessDataContainer dataContainer,
            String accountName,
            String accountNumber,
            String amount
    ) {
        // A null status message from the container is stored as an empty string; other container
        // values are copied as returned.
        String sanitizedMessage = dataContainer.getDepositStatusMessage() == null ?  "" : dataContainer.getDepositStatusMessage();

        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.amount = amount;
        this.confirmationNumber = dataContainer.getConfirmationNumber();
        this.depositStatus = dataContainer.getDepositStatus();
        this.depositStatusMessage = sanitizedMessage;
    }

    public RdcConfirmationData(Bundle bundle) {
        // Keys must match those written by toBundle; Bundle.getString returns null for a missing
        // key, and no empty-string substitution happens on this path.
        this.accountName = bundle.getString("CONFIRMATION_DATA_ACCOUNT_NAME");
        this.accountNumber = bundle.getString("CONFIRMATION_DATA_ACCOUNT_NUMBER");
        this.amount = bundle.getString("CONFIRMATION_DATA_AMOUNT");
        this.confirmationNumber = bundle.getString("CONFIRMATION_DATA_CONFIRMATION_NUMBER");
        this.depositStatus = bundle.getString("CONFIRMATION_DATA_DEPOSIT_STATUS");
        this.depositStatusMessage = bundle.getString("CONFIRMATION_DATA_DEPOSIT_STATUS_MESSAGE");
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getFormattedAmount() {

        // The amount is kept as raw text and formatted only when requested.
        return AmountFormatter.formatCurrency(amount);
    }

    public Bundle toBundle(){
        Bundle result = new Bundle();
        result.putString("CONFIRMATION_DATA_ACCOUNT_NAME", accountName);
        result.putString("CONFIRMATION_DATA_ACCOUNT_NUMBER", accountNumber);
        result.putString("CONFIRMATION_DATA_AMOUNT", amount);
        result.putString("CONFIRMATION_DATA_CONFIRMATION_NUMBER", confirmationNumber);
        result.putString("CONFIRMATION_DATA_DEPOSIT_STATUS", depositStatus);
        result.putString("CONFIRMATION_DATA_DEPOSIT_STATUS_MESSAGE", depositStatusMessage);
        return result;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public String getDepositStatusMessage() {
        return depositStatusMessage;
    }

    public String getHoldMessage() {
        RDCConfiguration RdcConfig = FeatureConfigLookup.getFeatureConfig(RDCConfiguration.class);
        // The configured success message supplies the hold text; when it is empty, an empty string
        // is returned and no hold notice is built.
        String holdDateText = RdcConfig.getSuccessMessage().getString();
        if (!TextUtils.isEmpty(holdDateText)) {
            return String.format(Utils.getStringOrNull(R.string.Txt_hold_check), holdDateText);
        }
        return "";
    }
}
