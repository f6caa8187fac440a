package com.norrivia.meterpad.common;

/**
 * One entry of the navigation drawer: its text, the drawable id of its image, and whether it can
 * be picked.
 */
public class NavigationDrawerItem {
   private final String mText;
   private final Integer mImage;
   private final boolean mEnabled;

   /**
    * An item made with this constructor can always be picked.
    */
   public NavigationDrawerItem(String text, Integer image) {
      this(text, image, true);
   }

   public NavigationDrawerItem(String text, Integer image, boolean enabled) {
      mText = text;
      mImage = image;
      mEnabled = enabled;
   }

   public String getText() {
      return mText;
   }

   public boolean getEnabled() {
      return mEnabled;
   }

   public Integer getImage() {
      return mImage;
   }
}
