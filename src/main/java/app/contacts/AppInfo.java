/*
 * Process-wide static height and width integers, plus a static lock instance of an empty nested
 * class.
 */
package app.contacts;

public final class AppInfo {
    public static int webViewHeight;
    public static int webViewWidth;
    public static final ViewSizeState lock = new ViewSizeState();

    public static final class ViewSizeState {}
}
