package unnamed;

import android.os.Build;

/**
 * Runs the account connection off the main thread. The result comes back through the fragment's
 * handler.
 */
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
        // Both branches give the same value, and productModel is not used afterwards.
        final String productModel = android.os.Build.MODEL.contains(android.os.Build.MANUFACTURER) ? android.os.Build.MODEL :
                android.os.Build.MODEL;
        final UcpAccountHelper accountHelper = new UcpAccountHelper(host.getHandler());
        accountHelper.connectToUcp(false, email, password, false);
    }
}
