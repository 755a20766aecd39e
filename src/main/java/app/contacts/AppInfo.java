package app.contacts;

public final class AppInfo {
    public static int countB;
    public static int countA;
    public static final ViewSizeState lock = new ViewSizeState();

    public static final class ViewSizeState {}
}
