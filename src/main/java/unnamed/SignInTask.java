/*
 * Runs on the background thread that attemptSignIn starts, handing UcpAccountHelper the fragment's
 * handler together with the email and password already checked there.
 */
package unnamed;

final class SignInTask implements Runnable {
    private SignInFragment host;
    private String email, password;

    SignInTask(final SignInFragment host, final String email, final String password) {
        this.host = host;
        this.email = email;
        this.password = password;
    }

    @Override
    public final void run() {
        final UcpAccountHelper accountHelper = new UcpAccountHelper(host.getHandler());
        accountHelper.connectToUcp(false, email, password, false);
    }
}
