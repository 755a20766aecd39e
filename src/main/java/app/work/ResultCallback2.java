package app.work;

import androidx.work.Data;

/**
 * Receives a string result together with a Data value; nothing else is declared here.
 */
public interface ResultCallback2 {
    void onResult(String result, Data workResult);
}
