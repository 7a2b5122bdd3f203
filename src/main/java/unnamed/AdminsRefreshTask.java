/*
 * Posts an AdminListRenderer to the activity's UI thread, so it can be run from any thread.
 */
package unnamed;

import com.dorrarex.antitheft.gui.wizard.DisableAdminsActivity;

public final class AdminsRefreshTask implements Runnable {
  final DisableAdminsActivity activity;

  public AdminsRefreshTask(DisableAdminsActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.runOnUiThread(new AdminListRenderer(this));
  }

}
