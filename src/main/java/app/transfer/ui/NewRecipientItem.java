/*
 * A placeholder row for adding a new recipient. It reports category RECIPIENT and type 93, and
 * returns null for its name, number, target, id, account type and description. Its selection and
 * highlight setters do nothing.
 */
package app.transfer.ui;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

public class NewRecipientItem implements TransferListItem {
    @Override
    public String getCategory() {
        return "RECIPIENT";
    }

    @Override
    public String getDisplayNumber() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public Object getTarget() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public int getType() {
        return 93;
    }

    @Override
    public String getFiAccountType() {
        return null;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public void setHighlighted(boolean b) {

    }

    @Override
    public void setSelected(boolean checked) {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Every NewRecipientItem equals every other one, since the row has no state to compare.
        return o != null && getClass() == o.getClass();

    }

    @Override
    public TransferUtils.StringPair describe(Context context) {
        return null;
    }
}
