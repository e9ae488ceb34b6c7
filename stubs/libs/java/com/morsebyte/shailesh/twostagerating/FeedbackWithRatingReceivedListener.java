// Stand-in for the two-stage rating library's FeedbackWithRatingReceivedListener.
package com.morsebyte.shailesh.twostagerating;

public interface FeedbackWithRatingReceivedListener {

    void onFeedbackReceived(float rating, String feedback);
}
