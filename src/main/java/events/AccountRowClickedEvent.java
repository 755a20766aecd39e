package events;

/** The account row of the cardless withdrawal was tapped to open the account list. */
public class AccountRowClickedEvent {
}
