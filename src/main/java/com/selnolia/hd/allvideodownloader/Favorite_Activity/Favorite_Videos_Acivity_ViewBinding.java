/*
 * Butter Knife binding for the favorites screen. The constructors look up the toolbar by id in the
 * decor view, or in a given view, and assign it to the activity's toolbar field. unbind() clears
 * that field.
 */
package com.selnolia.hd.allvideodownloader.Favorite_Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolia.hd.allvideodownloader.R;

public class Favorite_Videos_Acivity_ViewBinding implements Unbinder {
  private Favorite_Videos_Acivity target;

  @UiThread
  public Favorite_Videos_Acivity_ViewBinding(Favorite_Videos_Acivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Favorite_Videos_Acivity_ViewBinding(Favorite_Videos_Acivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.favor_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Favorite_Videos_Acivity target = this.target;
    // A second unbind() throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
