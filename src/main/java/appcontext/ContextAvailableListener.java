package appcontext;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Told once a context is attached; injected activities inject themselves from it.
 */
public interface ContextAvailableListener extends OnContextAvailableListener {
}
