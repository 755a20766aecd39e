/*
 * Empty class with no fields or methods.
 */
package app.webview;

public class WebViewPlaceholder { }
