/*
 * Butter Knife binding for the home screen. The constructors look up the drawer layout by id in
 * the decor view, or in a given view, and assign it to the activity's drawer field. unbind()
 * clears that field.
 */
package com.selnolia.hd.allvideodownloader.Home_Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolia.hd.allvideodownloader.R;

public class Home_Activity_ViewBinding implements Unbinder {
  private Home_Activity target;

  @UiThread
  public Home_Activity_ViewBinding(Home_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Home_Activity_ViewBinding(Home_Activity target, View source) {
    this.target = target;

    target.drawer = Utils.findRequiredViewAsType(source, R.id.hometown_drawer, "field 'drawer'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Home_Activity target = this.target;
    // A second unbind() throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawer = null;
  }
}
