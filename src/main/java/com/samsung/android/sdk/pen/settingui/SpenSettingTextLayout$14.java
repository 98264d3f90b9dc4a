/*
 * Sets mTextCoverLayout to GONE when its animation ends or is cancelled, so the cover never stays
 * on screen after the animation stops.
 */
package com.samsung.android.sdk.pen.settingui;

import android.animation.Animator;

class SpenSettingTextLayout$14
  implements Animator.AnimatorListener
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$14(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  /**
   * Android also calls onAnimationEnd after a cancel, so the layout may be set to GONE twice,
   * which has no further effect.
   */
  public void onAnimationCancel(Animator paramAnimator)
  {
    if (this.this$0.mTextCoverLayout != null) {
      this.this$0.mTextCoverLayout.setVisibility(8);
    }
  }

  public void onAnimationEnd(Animator paramAnimator)
  {
    if (this.this$0.mTextCoverLayout != null) {
      this.this$0.mTextCoverLayout.setVisibility(8);
    }
  }

  public void onAnimationRepeat(Animator paramAnimator)
  {
  }

  public void onAnimationStart(Animator paramAnimator)
  {
  }
}
