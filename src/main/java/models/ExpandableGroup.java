package models;

import java.util.List;

/**
 * A titled group of child items in an expandable list: one group row followed by its children
 * while the group is expanded.
 */
public interface ExpandableGroup<T> {

    String getTitle();

    String getIconUrl();

    int getItemCount();

    List<T> getItems();
}
