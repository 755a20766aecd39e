package app.work;

import androidx.work.Data;

/**
 * Receives a string result together with a Data value; nothing else is declared here.
 */
public interface WorkResultCallback {
    void onResult(String result, Data workResult);
}
