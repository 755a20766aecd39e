/*
 * Static checks on form input: US phone numbers and ZIP codes by regular expression, plus
 * case-insensitive matching of fixed response codes. isSessionActive simply returns
 * BillPayUtils.isPayeePhoneNumberRequired.
 */
package app.support;

public class FieldValidator {
  
  public static Boolean isSessionActive() {
    return BillPayUtils.isPayeePhoneNumberRequired();
  }
  public static boolean isIpemer018Code(String code) {
    return "IPEMER018".equalsIgnoreCase(code);
  }
  public static boolean isPhoneNumber(String phoneNumber) {
    // matches() needs the whole string to fit: ten digits, optional parentheses around the first
    // three, optional space or dash separators, e.g. "(555) 123-4567" or "5551234567".
    String regex1 = "[(]?\\d{3}[)]?\\s?-?\\s?\\d{3}\\s?-?\\s?\\d{4}";
    return phoneNumber.matches(regex1);
  }
  public static boolean isZipCode(String zip) {
    String regex = "\\d{5}(-\\d{4})?";
    return zip.matches(regex);
  }

  public static boolean isExcludedCode(String code) {
    return "IPEMER017".equalsIgnoreCase(code) || "IPEMER018".equalsIgnoreCase(code) || "IPEMER021".equalsIgnoreCase(code)
        || "IPECPY107".equalsIgnoreCase(code) || "IPEMER026".equalsIgnoreCase(code);
  }
}
