package app.work;

import androidx.work.g_2;

/**
 * Receives a string result together with a g_2 value; nothing else is declared here.
 */
public interface ResultCallback2 {
    void onResult(String result, g_2 workResult);
}
