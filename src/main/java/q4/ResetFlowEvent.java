package q4;

/** The cardless withdrawal flow is left and starts over. */
public class ResetFlowEvent {
}
