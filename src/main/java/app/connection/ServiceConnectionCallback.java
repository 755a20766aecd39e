package app.connection;

/**
 * Told how binding to the custom tabs service goes.
 */
public interface ServiceConnectionCallback {
    void onConnecting();

    void onServiceConnected();

    void onServiceDisconnected();

    void onBindingFailed();
}
