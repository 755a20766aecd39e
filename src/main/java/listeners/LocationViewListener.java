package listeners;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Told by the location views what the user asks for.
 */
public interface LocationViewListener {
    void onCurrentLocationRequested();

    void onListModeToggled();

    boolean isListShown();

    boolean onSearchEditorAction(TextView v, int keyCode, KeyEvent event);
}
