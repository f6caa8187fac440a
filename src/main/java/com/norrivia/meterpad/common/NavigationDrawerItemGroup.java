/*
 * Holds a drawer entry's child items. The drawer's adapter counts, shows and looks up children
 * through this list, and a group with no children shows no expander.
 */
package com.norrivia.meterpad.common;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerItemGroup extends NavigationDrawerItem {

   private List<NavigationDrawerItem> mChildren = new ArrayList<NavigationDrawerItem>();

   public NavigationDrawerItemGroup(String text, Integer image) {
      super(text, image);
   }

   public NavigationDrawerItemGroup(String string, Integer integer, boolean enabled) {
      super(string, integer, enabled);
   }

   public NavigationDrawerItem addChild(NavigationDrawerItem child) {
      this.mChildren.add(child);
      // The child is returned so a caller can keep its reference while building the menu.
      return child;
   }

   public List<NavigationDrawerItem> getChildren() {
      // The field itself is returned, so changes made through it change the group.
      return mChildren;
   }

}
