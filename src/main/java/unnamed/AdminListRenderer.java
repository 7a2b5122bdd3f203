/*
 * Rebuilds the list of incompatible device administrators on the UI thread, posted there by
 * AdminsRefreshTask. It stores the current valid active admins in the activity and dismisses the
 * progress dialog. If any admins remain, it inflates one labelled row per admin and registers a
 * LayoutListener to set the list shadow after layout. If none remain, it opens
 * FinishWizardActivity and closes this activity.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.wizard.DisableAdminsActivity;
import com.dorrarex.antitheft.gui.wizard.FinishWizardActivity;

final class AdminListRenderer implements Runnable {
  final AdminsRefreshTask owner;

  AdminListRenderer(AdminsRefreshTask owner) {
    this.owner = owner;
  }

  @Override public void run() {
    DisableAdminsActivity.setIncompatAdmins(owner.activity, DeviceAdminHelper.getValidActiveAdmins(owner.activity));
    DisableAdminsActivity.getProgressDialog(owner.activity).dismiss();
    if (DisableAdminsActivity.getIncompatAdmins(owner.activity).size() > 0) {
      DisableAdminsActivity.getIncompatAdminsLayout(owner.activity).removeAllViews();
      LayoutInflater inflater = LayoutInflater.from(owner.activity);
      PackageManager packageManager = owner.activity.getPackageManager();
      // 32 dp converted to pixels for the screen density, e.g. 64 px at density 2.0;
      // setCompoundDrawables draws with the drawable's own bounds, so the icon gets these bounds
      // first.
      final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, owner.activity.getResources().getDisplayMetrics());
      for (int i = 0; i < DisableAdminsActivity.getIncompatAdmins(owner.activity).size(); i++) {
        ApplicationInfo applicationInfo = null;
        // A package that can't be found leaves applicationInfo null, so the row falls back to the
        // package name and gets no icon.
        try {
          applicationInfo = packageManager.getApplicationInfo(((ComponentName) DisableAdminsActivity.getIncompatAdmins(owner.activity).get(i))
                  .getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        CharSequence appLabel = applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo)
                : ((ComponentName) DisableAdminsActivity.getIncompatAdmins(owner.activity).get(i)).getPackageName();
        TextView view = (TextView) inflater.inflate(R.layout.incompat_admin, DisableAdminsActivity.getIncompatAdminsLayout(owner.activity), false);
        view.setText(appLabel);
        // The tag is the row's index in the incompatible admin list.
        view.setTag(i);
        if (applicationInfo != null) {
          Drawable icon = packageManager.getApplicationIcon(applicationInfo);
          icon.setBounds(0, 0, pixels, pixels);
          view.setCompoundDrawables(icon, null, null, null);
        }
        // Only the last row gets the top-and-bottom line background; e.g. with 3 admins that is i
        // == 2.
        if (DisableAdminsActivity.getIncompatAdmins(owner.activity).size() - 1 == i) {
          view.setBackgroundResource(R.drawable.top_and_bottom_lines);
        }
        DisableAdminsActivity.getIncompatAdminsLayout(owner.activity).addView(view);
      }
      // The listener is stored in the activity so LayoutListener can later remove this same
      // instance.
      DisableAdminsActivity.setLayoutListener(owner.activity, new LayoutListener(this));
      DisableAdminsActivity.getScrollView(owner.activity).getViewTreeObserver()
              .addOnGlobalLayoutListener(DisableAdminsActivity.getLayoutListener(owner.activity));
    } else {
      owner.activity.startActivity(new Intent(owner.activity, FinishWizardActivity.class));
      owner.activity.finish();
    }
  }

}
