package app.calendar;

import android.content.Context;

import app.brivoro.WidgetSettings;

import com.gmail.mrt.another.R;

/**
 * A simple random-indexer class. This chooses one out of a list of sayings from
 * the resources and saves its index. This uses {@link Math#random()}.
 */
public class WiseSayingPicker {

  /** Chooses a random item from `wise_saying` and saves its index to the settings object.
   *  @param settings WidgetSettings
   *  @param context Context
   */
  public static void pickRandomSaying(WidgetSettings settings, Context context) {
    String[] sayings = context.getResources().getStringArray(R.array.wise_saying);
    // Math.random() is below 1, so the index is 0 to length - 1. An empty array still saves 0.
    settings.wiseSayingIndex = (int)(Math.random() * sayings.length);
    settings.savePreferences();
  }
}
