package app.connection.presenter;

import com.google.android.play.core.review.ReviewInfo;

/**
 * Receives the in-app review request result: on success it asks the view to launch the review
 * flow, otherwise it records the failure.
 */
public final class ReviewRequestListener<ResultT> implements g.d.a.d.a.g.a<ReviewInfo> {

    public final MainPresenter viewModel;

    public ReviewRequestListener(MainPresenter mainPresenter) {
        this.viewModel = mainPresenter;
    }

    @Override
    public final void a(g.d.a.d.a.g.r<ReviewInfo> task) {
        l.p.c.h_2.a(task, "task");
        if (task.f()) {
            MainPresenter mainPresenter = this.viewModel;
            Object objectD = task.d();
            l.p.c.h_2.a(objectD, "task.result");
            mainPresenter.sendMessage(new MainPresenter.MainEffect.LaunchReviewFlow((ReviewInfo) objectD));
        } else {
            this.viewModel.trackReviewRequestFailure(task.c());
        }
    }
}
