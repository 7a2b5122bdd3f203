/*
 * One-shot layout listener for the incompatible-admin list. After layout, it compares the list's
 * full size with the part the scroll view shows and turns the list shadow on when any of it is
 * hidden. It then removes itself using the instance stored in the activity.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.dorrarex.antitheft.gui.wizard.DisableAdminsActivity;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  private AdminListRenderer owner;

  LayoutListener(AdminListRenderer owner) {
    this.owner = owner;
  }

  @Override public void onGlobalLayout() {
    Rect actual = new Rect(0, 0, DisableAdminsActivity.getIncompatAdminsLayout(owner.owner.activity).getWidth(),
            DisableAdminsActivity.getIncompatAdminsLayout(owner.owner.activity).getHeight());
    Rect visible = new Rect(actual);
    DisableAdminsActivity.getScrollView(owner.owner.activity).getChildVisibleRect(DisableAdminsActivity.getIncompatAdminsLayout(owner.owner.activity), visible, null);
    // E.g. a list 600 px tall with only 400 px visible turns the shadow on.
    if (visible.height() < actual.height() || visible.width() < actual.width()) {
      DisableAdminsActivity.setListShadowVisible(owner.owner.activity, true);
    } else {
      DisableAdminsActivity.setListShadowVisible(owner.owner.activity, false);
    }
    DisableAdminsActivity.getScrollView(owner.owner.activity).getViewTreeObserver()
            .removeGlobalOnLayoutListener(DisableAdminsActivity.getLayoutListener(owner.owner.activity));
  }
}
