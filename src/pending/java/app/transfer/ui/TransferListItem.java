package app.transfer.ui;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

/**
 * A unified type of items in transfer adapter
 */
public interface TransferListItem {

    String getCategory();

    String getDisplayNumber();

    String getDisplayName();

    /**
     * Returns null unless overridden; AccountItem overrides it.
     */
    default String getAccountType() {
        return null;
    }

    TransferUtils.StringPair describe(Context context);

    String getFiAccountType();

    Object getTarget();

    String getId();

    boolean isHeader();

    /**
     * Implementations here return 0, 91 or 92, 93 and 94 respectively.
     */
    int getType();

    boolean isReadOnly();

    void setHighlighted(boolean selected);

    void setChecked(boolean selected);

}
