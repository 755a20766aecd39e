package activities;

/**
 * A host activity whose back navigation a screen can turn off while it shows a step the user must
 * finish (the location priming turns it off while it is shown and on again when its view goes).
 */
public interface NavigationActivity {

    void setNavigationEnabled(boolean enabled);
}
