/*
 * Wraps the input connection that the WebView hands to the keyboard, so every editor action the
 * keyboard sends reaches the page as IME_ACTION_NEXT. The requested action id and each incoming
 * action are logged at error level.
 */
package com.norrivia.meterpad.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.webkit.WebView;

public class MeterpadWebView extends WebView {

   private static final String TAG = "CustomWebView";

   public MeterpadWebView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
      Log.e(TAG, "onCreateInputConnection(): EditorInfo(actionId=" + outAttrs.actionId + ")");

      InputConnection connection = super.onCreateInputConnection(outAttrs);
      // When the WebView offers no connection, null is passed back unwrapped rather than wrapping
      // an empty target.
      if (connection == null) {
         return null;
      }

      // Passing true for mutable lets the wrapper's target be replaced later through setTarget.
      return new MyConnection(connection, true);
   }

   private class MyConnection extends InputConnectionWrapper {

      public MyConnection(InputConnection target, boolean mutable) {
         super(target, mutable);
      }

      @Override
      public boolean performEditorAction(int editorAction) {
         // The incoming action id is only logged and then dropped.
         Log.e(TAG, "performEditorAction(" + editorAction + ")");

         // Every editor action is performed as "next".
         return super.performEditorAction(EditorInfo.IME_ACTION_NEXT);
      }
   }
}
