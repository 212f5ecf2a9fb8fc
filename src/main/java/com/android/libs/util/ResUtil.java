/*
 * Helpers for finding views in a view hierarchy and for converting units. Each search method walks
 * a ViewGroup's children depth-first in index order, recursing into nested groups, and returns the
 * first match or null. The group passed in is never tested itself. The methods differ only in what
 * they compare: the class name, the trimmed content description, the view's toString text, or the
 * shown text with the description as fallback. getViewFromID(Activity) starts that walk at the
 * window's decor view.
 */
package com.android.libs.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.jy.taofanfan.StringDecoder;

public class ResUtil
{
  public static int dp2px(Context context, float dp)
  {
    // The cast truncates: at density 2.75, 3 dp gives 8.25 and returns 8.
    return (int)(dp * context.getResources().getDisplayMetrics().density);
  }
  
  /**
   * Follows a path of child indexes from group, so indexes {1, 0} returns child 0 of child 1. With
   * no indexes it returns group itself. It returns null once a step lands on a view that is not a
   * ViewGroup, including the null that getChildAt gives for an index past the end.
   */
  public static View getChildViewFromArray(ViewGroup group, int... indexes)
  {
    int length = indexes.length;
    View view = group;
    int i = 0;
    while (i < length)
    {
      int index = indexes[i];
      // group is null only when the caller passed null. After that it always holds the last group
      // visited.
      if ((group == null) || (!(view instanceof ViewGroup)))
      {
        view = null;
        break;
      }
      group = (ViewGroup)view;
      view = group.getChildAt(index);
      i++;
    }
    return view;
  }
  
  /**
   * Climbs from view through its parents until one is clickable, testing view itself first.
   * Returns null when the chain reaches a parent that is not a View, such as the view root.
   */
  public static View getClickableView(View view)
  {
    if (view == null) {
      return null;
    }
    if (view.isClickable()) {
      return view;
    }
    ViewParent parent = view.getParent();
    if ((parent instanceof View)) {
      return getClickableView((View)parent);
    }
    return null;
  }
  
  public static int getResId(Context context, String name, String type)
  {
    // Looks up a resource by name in the app's own package. getIdentifier returns 0 when nothing
    // matches.
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }
  
  public static ViewGroup getRootView(Activity activity)
  {
    return (ViewGroup)activity.getWindow().getDecorView();
  }
  
  /**
   * Compares the exact class name, so a subclass of the wanted class does not match.
   */
  public static View getViewFromClassName(ViewGroup group, String className)
  {
    for (int i = 0; i < group.getChildCount(); i++)
    {
      View child = group.getChildAt(i);
      if (child.getClass().getName().equals(className)) {
        return child;
      }
      if ((child instanceof ViewGroup))
      {
        child = getViewFromClassName((ViewGroup)child, className);
        if (child != null) {
          return child;
        }
      }
    }
    return null;
  }
  
  public static View getViewFromDesc(ViewGroup group, String description)
  {
    // Both sides are trimmed, so surrounding spaces on either description still match. A null
    // description argument throws here.
    description = description.trim();
    for (int i = 0; i < group.getChildCount(); i++)
    {
      View child = group.getChildAt(i);
      CharSequence childDescription = child.getContentDescription();
      if ((childDescription != null) && (description.equals(childDescription.toString().trim()))) {
        return child;
      }
      if ((child instanceof ViewGroup))
      {
        child = getViewFromDesc((ViewGroup)child, description);
        if (child != null) {
          return child;
        }
      }
    }
    return null;
  }
  
  public static View getViewFromID(Activity activity, String id)
  {
    return getViewFromID(getRootView(activity), id);
  }
  
  public static View getViewFromID(ViewGroup group, String id)
  {
    for (int i = 0; i < group.getChildCount(); i++)
    {
      View child = group.getChildAt(i);
      // Matches by substring search in the view's toString output, with id placed between two
      // decoded markers.
      if (child.toString().contains(StringDecoder.decode("HQJJ") + id + StringDecoder.decode("CQ=="))) {
        return child;
      }
      if ((child instanceof ViewGroup))
      {
        child = getViewFromID((ViewGroup)child, id);
        if (child != null) {
          return child;
        }
      }
    }
    return null;
  }
  
  public static View getViewFromText(ViewGroup group, String text)
  {
    text = text.trim();
    CharSequence label = null;
    for (int i = 0; i < group.getChildCount(); i++)
    {
      View child = group.getChildAt(i);
      // A TextView with non-empty text is compared by that text. Any other view, or a TextView
      // with empty text, is compared by its content description.
      if (((child instanceof TextView)) && (!TextUtils.isEmpty(((TextView)child).getText()))) {
        label = ((TextView)child).getText();
      } else {
        label = child.getContentDescription();
      }
      // TextUtils.equals compares by content, but only the search text is trimmed. A label with
      // spaces around it therefore does not match.
      if (TextUtils.equals(text, label)) {
        return child;
      }
      if ((child instanceof ViewGroup))
      {
        child = getViewFromText((ViewGroup)child, text);
        if (child != null) {
          return child;
        }
      }
    }
    return null;
  }
}
