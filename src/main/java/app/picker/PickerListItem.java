package app.picker;

/**
 * A row of the bill-pay pickers (funding accounts, payees, eBill amounts): a name with its number,
 * grouped under a header, with an optional subtitle and detail line.
 */
public interface PickerListItem {

    /** The section the row is listed under; empty when the row has none. */
    String getHeader();

    /** The secondary label under the name. */
    String getSubtitle();

    /** True when the row is marked active (a payee with an active eBill). */
    boolean isActive();

    /** The secondary information line, shown when {@link #hasDetail()} is true. */
    String getDetail();

    boolean hasDetail();

    /** The primary label. */
    String getName();

    /** The number shown beside the name; empty when there is none. */
    String getNumber();
}
