/*
 * Animation listener that waits for a fragment's view animation to end, then hands the state
 * change to FragmentManagerImpl$3$1. Start and repeat events are ignored.
 */
package androidx.fragment.app;

import android.view.ViewGroup;
import android.view.animation.Animation;

class FragmentManagerImpl$3
  implements Animation.AnimationListener
{
  final FragmentManagerImpl manager;
  final ViewGroup container;
  final Fragment fragment;
  
  FragmentManagerImpl$3(FragmentManagerImpl manager, ViewGroup container, Fragment fragment)
  {
    this.manager = manager;
    this.container = container;
    this.fragment = fragment;
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    // Posting through the container defers the state change until after this animation callback
    // has returned.
    container.post(new FragmentManagerImpl$3$1(this));
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation) {}
}
