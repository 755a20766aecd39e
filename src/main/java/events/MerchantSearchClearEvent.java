package events;

/** The payee search text was cleared. */
public class MerchantSearchClearEvent {
}
