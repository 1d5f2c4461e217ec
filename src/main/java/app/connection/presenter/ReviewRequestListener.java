/*
 * Completion listener for a Play review-info request. On success it sends the presenter a
 * LaunchGoogleReviewFlow effect carrying the returned ReviewInfo. On failure it passes the task's
 * exception to the presenter for tracking.
 */
package app.connection.presenter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewRequestListener<ResultT> implements OnCompleteListener<ReviewInfo> {

    public final MainPresenter viewModel;

    public ReviewRequestListener(MainPresenter mainPresenter) {
        this.viewModel = mainPresenter;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        Intrinsics.checkExpressionValueIsNotNull(task, "task");
        // Checked before getResult, which throws when the task did not succeed.
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Intrinsics.checkExpressionValueIsNotNull(reviewInfo, "task.result");
            this.viewModel.sendMessage(new MainPresenter.MainEffect.LaunchGoogleReviewFlow(reviewInfo));
        } else {
            this.viewModel.trackReviewRequestFailure(task.getException());
        }
    }
}
