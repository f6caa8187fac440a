/*
 * Stores an integer preference that the user picks on a NumberPicker in a dialog, bounded by
 * minimum and maximum XML attributes that default to 0 and 100. The initial load, a confirmed
 * dialog and a range change all go through setValue, which clamps, persists and refreshes the
 * summary. The dialog message serves as the units label beside the picker and as the suffix of the
 * summary.
 */
package com.norrivia.meterpad.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

public class NumberPickerPref extends DialogPreference {

   private static final int DEFAULT_MIN_VALUE = 0;
   private static final int DEFAULT_MAX_VALUE = 100;
   private static final int DEFAULT_VALUE = 0;

   private NumberPicker mNumberPicker;
   private int mValue;
   private int mMinValue, mMaxValue;

   public NumberPickerPref(Context context, AttributeSet attrs) {
      super(context, attrs);

      TypedArray ta = context.getTheme()
            .obtainStyledAttributes(attrs, R.styleable.NumberPickerPref, 0, 0);
      try {
         // The minimum is set while mMaxValue is still 0, so with a minValue attribute of 5 the
         // value becomes max(min(0, 0), 5) = 5 and stays 5 after the maximum is set to 100.
         setMinValue(ta.getInteger(R.styleable.NumberPickerPref_minValue, DEFAULT_MIN_VALUE));
         setMaxValue(ta.getInteger(R.styleable.NumberPickerPref_maxValue, DEFAULT_MAX_VALUE));
      } finally {
         ta.recycle();
      }

      setDialogLayoutResource(R.layout.number_picker_pref_dialog);
   }

   @Override
   protected void onBindDialogView(View v) {
      super.onBindDialogView(v);

      TextView tv = (TextView) v.findViewById(R.id.text_units);
      tv.setText(getDialogMessage());

      mNumberPicker = (NumberPicker) v.findViewById(R.id.number_picker);
      mNumberPicker.setMinValue(mMinValue);
      mNumberPicker.setMaxValue(mMaxValue);
      mNumberPicker.setValue(mValue);
      // Blocking descendant focus keeps the picker's text field from taking focus, so no keyboard
      // opens and values can only be scrolled.
      mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
   }

   @Override
   protected void onSetInitialValue(boolean restore, Object defaultValue) {
      // Both the persisted and the default value pass through setValue, so a stored 150 with a
      // maximum of 100 is shown and persisted as 100.
      setValue(restore ? getPersistedInt(DEFAULT_VALUE) : (Integer) defaultValue);
   }

   @Override
   protected Object onGetDefaultValue(TypedArray a, int index) {
      return a.getInteger(index, DEFAULT_VALUE);
   }

   @Override
   protected void onDialogClosed(boolean positiveResult) {
      super.onDialogClosed(positiveResult);

      if (positiveResult) {
         int numberPickerValue = mNumberPicker.getValue();
         // A registered change listener can veto the pick, and a false return keeps the old value.
         if (callChangeListener(numberPickerValue)) {
            setValue(numberPickerValue);
         }
      }
   }

   public int getMinValue() {
      return mMinValue;
   }

   public void setMinValue(int minValue) {
      mMinValue = minValue;
      // Raising the minimum pulls the current value up; for example, value 3 with a new minimum of
      // 5 becomes 5.
      setValue(Math.max(mValue, mMinValue));
   }

   public int getMaxValue() {
      return mMaxValue;
   }

   public void setMaxValue(int maxValue) {
      mMaxValue = maxValue;
      // Lowering the maximum pulls the current value down in the same way.
      setValue(Math.min(mValue, mMaxValue));
   }

   public int getValue() {
      return mValue;
   }

   public void updateSummary() {
      setSummary(String.valueOf(mValue) + " " + getDialogMessage());
   }

   public void setValue(int value) {
      // Clamp the value into the allowed range.
      value = Math.max(Math.min(value, mMaxValue), mMinValue);

      // Equal values skip persisting and notifyChanged; the summary shows the value either way.
      if (value != mValue) {
         mValue = value;
         if (shouldPersist()) {
            persistInt(value);
         }
         notifyChanged();
      }
      updateSummary();
   }

}
