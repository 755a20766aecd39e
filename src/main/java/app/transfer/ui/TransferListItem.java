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

    /**
     * Whether the row is selected: a recipient row is selected by a swipe or a long press and then
     * shows its remove button. Other rows are never selected.
     */
    default boolean isSelected() {
        return false;
    }

    void setSelected(boolean selected);

    /**
     * The remove state of a recipient row: its remove button pressed, the row marked for removal
     * while the removal is confirmed, and whether it is swiped open. Rows that cannot be removed
     * keep none of it.
     */
    default boolean isRemovePressed() {
        return false;
    }

    default void setRemovePressed(boolean pressed) {
    }

    default boolean isMarkedForRemoval() {
        return false;
    }

    default void setMarkedForRemoval(boolean marked) {
    }

    default void setSwiped(boolean swiped) {
    }

}
