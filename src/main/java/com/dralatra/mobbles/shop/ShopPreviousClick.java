/*
 * Back navigation in PayActivity's flipper: it swaps in reverse animations, steps to the previous
 * child, then restores the forward animations so later showNext calls animate forward.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.ui.FadeOutAnimation;

final class ShopPreviousClick
  implements View.OnClickListener
{
  final PayActivity activity;
  
  ShopPreviousClick(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void onClick(View paramView)
  {
    int i = this.activity.flipper.getDisplayedChild();
    // Leaving child 1 also fades out listBackButton over 400 ms.
    if (i == 1)
    {
      FadeOutAnimation localFadeOutAnimation = new FadeOutAnimation(400L);
      this.activity.listBackButton.startAnimation(localFadeOutAnimation);
    }
    this.activity.flipper.setInAnimation(this.activity, 2130968579);
    this.activity.flipper.setOutAnimation(this.activity, 2130968580);
    this.activity.flipper.showPrevious();
    this.activity.flipper.setInAnimation(this.activity, 2130968577);
    this.activity.flipper.setOutAnimation(this.activity, 2130968578);
  }
}
