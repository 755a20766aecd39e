/*
 * Carries the key, URL and title of one SSO launch in public mutable fields.
 */
package app.sso.model;

public class SsoParams {
    public String key;
    public String title;
    public String url;

    /**
     * Arguments come as key, url, title; a null title is stored as "".
     */
    public SsoParams( String key, String url, String title) {
        this.key = key;
        this.title = title != null ? title : "";
        this.url = url;
    }
}
