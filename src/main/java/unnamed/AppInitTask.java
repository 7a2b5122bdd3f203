/*
 * Runs on the thread that SignInFragment.onCreate starts. It initializes the activity's
 * KMSApplication, then sends message code 3 to the fragment's handler, where SignInMessageHandler
 * hides the loading progress.
 */
package unnamed;

import com.evvania.kmsshared.KMSApplication;

final class AppInitTask implements Runnable {
    private SignInFragment host;

    AppInitTask(final SignInFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        ((KMSApplication) host.getActivity().getApplication()).initialize();
        host.getHandler().sendEmptyMessage(3);
    }
}
