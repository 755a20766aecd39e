package q4;

/** The payee search text was cleared. */
public class MerchantSearchClearEvent {
}
