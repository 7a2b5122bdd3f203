package unnamed;

/**
 * Told by BottomReachScrollView on every scroll; the argument is true while content remains below
 * the visible area.
 */
public interface BottomReachListener {
    void onBottomReached(boolean canScroll);
}
