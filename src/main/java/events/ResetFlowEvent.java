package events;

/** The cardless withdrawal flow is left and starts over. */
public class ResetFlowEvent {
}
