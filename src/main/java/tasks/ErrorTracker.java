/*
 * Holds a run method that always ends by throwing NullPointerException.
 */
package tasks;

public class ErrorTracker {

    public void run() {
        throw null;
    }
}
