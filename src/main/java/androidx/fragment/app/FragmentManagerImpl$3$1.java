/*
 * Runs after a fragment's exit animation ends. If the fragment is still marked as animating away,
 * it clears that mark and moves the fragment to the state it was held back from.
 */
package androidx.fragment.app;

class FragmentManagerImpl$3$1
  implements Runnable
{
  final FragmentManagerImpl$3 outer;
  
  FragmentManagerImpl$3$1(FragmentManagerImpl$3 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    // When the mark is already null, the run does nothing, so no state move happens.
    if (this.outer.fragment.getAnimatingAway() != null)
    {
      this.outer.fragment.setAnimatingAway(null);
      FragmentManagerImpl$3 listener = this.outer;
      FragmentManagerImpl manager = listener.manager;
      Fragment fragment = listener.fragment;
      manager.moveToState(fragment, fragment.getStateAfterAnimating(), 0, 0, false);
    }
  }
}
