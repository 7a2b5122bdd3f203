package unnamed;

/**
 * Implemented by the activities hosting the account fragments: a message shows the progress
 * dialog with that text; null or hideProgress hides it.
 */
public interface ProgressHost {
    void showProgress(String message);

    void hideProgress();
}
