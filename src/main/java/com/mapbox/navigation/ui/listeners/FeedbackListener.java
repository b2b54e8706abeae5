/*
 * Callbacks for a feedback item being opened, sent with its item, or cancelled.
 */
package com.mapbox.navigation.ui.listeners;

import com.mapbox.navigation.ui.feedback.FeedbackItem;

public interface FeedbackListener {
  void onFeedbackSent(FeedbackItem feedbackItem);
  void onFeedbackCancelled();
  void onFeedbackOpened();
}
