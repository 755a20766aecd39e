package app.contacts;

/**
 * The barcode format a scan is set to; DEFAULT leaves the choice to the reader (QR codes, and
 * Code 93 through {@link Code93Reader}).
 */
public enum BarcodeFormat2 {
    DEFAULT
}
