package unnamed;

/**
 * Implemented by the activities hosting the account fragments: a message shows the progress
 * dialog with that text, null or onEmailValid hides it.
 */
public interface EmailCallback {
    void onEmailError(String message);

    void onEmailValid();
}
