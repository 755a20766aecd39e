/*
 * A row identified by a string key and a kind that is always 91 or 92. Kind 91 reports category
 * ACCOUNT and kind 92 reports RECIPIENT. The key is used as the display name. Equality and hashing
 * use both key and kind, and every other accessor returns null, false or nothing.
 */
package app.transfer.ui;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

public class TypedItem implements TransferListItem {

    public final String key;
    public final int kind;

    public TypedItem(String key, int kind) {
        this.key = key;
        // Any kind other than 91 is stored as 92. For example, new TypedItem("x", 5) gets kind 92
        // and category RECIPIENT.
        if (91 == kind) {
            this.kind = kind;
        } else {
            this.kind = 92;
        }
    }

    @Override
    public String getCategory() {
        return 91 == kind ? "ACCOUNT" : "RECIPIENT";
    }

    @Override
    public String getDisplayNumber() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return key;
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
        return kind;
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
        if (o == null || getClass() != o.getClass()) return false;

        TypedItem typedItem = (TypedItem) o;

        if (kind != typedItem.kind) return false;
        // A null key equals only another null key.
        return key != null ? key.equals(typedItem.key) : typedItem.key == null;

    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        // Key hash times 31 plus kind. A null key counts as 0, so a null key with kind 91 hashes
        // to 91, matching equals.
        result = 31 * result + kind;
        return result;
    }

    @Override
    public TransferUtils.StringPair describe(Context context) {
        return null;
    }
}
