/*
 * Each instance holds one final field fixed to BarcodeFormat2.DEFAULT.
 */
package app.contacts;

public final class DefaultFormat {
    public final BarcodeFormat2 format = BarcodeFormat2.DEFAULT;
}
