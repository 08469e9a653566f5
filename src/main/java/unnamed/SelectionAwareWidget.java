package unnamed;

/**
 * Marks a widget whose look depends on whether it is selected, so ScrollPane lays out again when
 * the selection moves onto or off it.
 */
public interface SelectionAwareWidget {
}
