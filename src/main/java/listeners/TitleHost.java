package listeners;

/**
 * A screen whose title a hosted fragment sets.
 */
public interface TitleHost {
    void setScreenTitle(String title);
}
