package listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A row of a grouped list that draws its own cell and group header and handles a tap on it.
 */
public interface ListItemRenderer {
    View getCellView(View view, Context context);

    View getHeaderView(View view, Context context);

    /**
     * @return the group of the row; rows of one group share a header
     */
    long getGroupId();

    void handleClick(Activity activity);
}
