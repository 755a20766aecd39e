/*
 * A section header row in the transfer list. It keeps the raw title as its category and shows a
 * display name that TransferUtils.getCategoryTitle derives once, at construction. It reports
 * isHeader true and type 94, and has no number, id, target or description. Equality and hashing
 * both use the title and the display name.
 */
package app.transfer.ui;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

import java.util.Objects;

public class TransferHeaderItem implements TransferListItem {
    /**
     * This field is public and not final, but reassigning it does not recompute normalizedName, so
     * the two can drift apart.
     */
    public String title;
    public final String normalizedName;

    public TransferHeaderItem(String title) {
        this.title = title;
        this.normalizedName = TransferUtils.getCategoryTitle(title);
    }

    @Override
    public String getCategory() {
        return title;
    }

    @Override
    public String getDisplayNumber() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return normalizedName;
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
        return true;
    }

    @Override
    public int getType() {
        return 94;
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
        if (!(o instanceof TransferHeaderItem)) return false;
        TransferHeaderItem that = (TransferHeaderItem) o;
        // Both fields are compared in a null-safe way. hashCode uses the same two fields, so equal
        // headers hash alike.
        return Objects.equals(normalizedName, that.normalizedName) &&
                Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(normalizedName, title);
    }

    @Override
    public TransferUtils.StringPair describe(Context context) {
        return null;
    }
}
