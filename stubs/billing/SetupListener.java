package billing;

/**
 * Stand-in for the store billing service's plain setup listener; it declares no callback.
 */
public interface SetupListener {
}
