package events;

/** The user asks to add a payee that the search did not find. */
public class MerchantAddNewEvent {
}
