/*
 * Base for full-screen fragments that bind to a view model the same way as the dialog base: a lazy
 * ViewModelBinder subscribes on each onResume and its subscriptions are cleared on each onPause.
 * It adds a per-view cache of findViewById lookups, a stream of activity results that is delivered
 * after resume, and a back-navigation helper. Subclasses supply the layout, the view model class
 * and optionally viewModelFactory before the first resume.
 */
package app.connection.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Base class for fragments that implement the MVI architecture pattern. It will:
 *
 *  1. Create a [ViewModelBinder] and expose the associated [ViewModel].
 *  2. Manage the binding lifecycle, activating and deactivating the binding on resume and pause.
 *  3. Create the layout, by clients overriding [getLayoutRes].
 */

public abstract class BaseFragment<ViewStateT, UiEventT, MessageT, ViewModelT extends
        BaseViewModel<ViewStateT, UiEventT, MessageT, ?>>
        extends Fragment implements ConnectionView<ViewStateT, UiEventT, MessageT> {
    /**
     * Read only when the lazy binder is first created, at the first onResume.
     */
    public Function0<ViewModelT> viewModelFactory;
    public final Lazy viewModelLazy;
    /**
     * Fed by onActivityResult and exposed read-only through activityResults.
     */
    public final PublishSubject<ActivityResult> activityResultSubject;
    public HashMap viewCache;

    public BaseFragment() {
        viewModelLazy = LazyKt.lazy(new ViewModelProducer());
        activityResultSubject = PublishSubject.create();
    }

    public Function0<ViewModelT> getViewModelFactory() {
        return this.viewModelFactory;
    }

    public abstract Class<ViewModelT> getViewModelClass();

    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    /**
     * Looks up views once per view lifetime; onDestroyView clears the cache.
     */
    public View findCachedViewById(int viewId) {
        // Created on first lookup and emptied, not dropped, when the view is destroyed.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View root = getView();
            // Before onCreateView or after onDestroyView there is no root view, so nothing is
            // looked up or cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            // An id that is not found is stored as null, so the next call misses the cache and
            // searches the hierarchy again.
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public Observable<UiEventT> uiEvents() {
        // Never emits, so the view model gets no UI events unless a subclass overrides this.
        return Observable.never();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The binder and view model come from the lazy holder, so the view model is resolved on
        // the first resume and reused afterwards.
        ViewModelBinder binder = (ViewModelBinder) this.viewModelLazy.getValue();
        binder.bind(this.requireActivity());
    }

    /**
     * Clearing keeps the composite usable for the next resume; the view model's own subscriptions
     * are untouched.
     */
    @Override
    public void onPause() {
        ((ViewModelBinder) this.viewModelLazy.getValue()).disposables.clear();
        super.onPause();
    }

    public final Observable<ActivityResult> activityResults() {
        // Hidden so callers can subscribe but cannot push results into the subject.
        return this.activityResultSubject.hide();
    }

    public final void navigateBack() {
        // Detached fragments have no activity, so the call does nothing then.
        ComponentActivity activity = this.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Returns the inflated view unattached; the fragment manager places it in the container.
        return layoutInflater.inflate(this.getLayoutRes(), viewGroup, false);
    }

    @Override
    public void render(ViewStateT viewState) {
    }

    @Override
    public void handleMessage(MessageT message) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A PublishSubject does not replay and a result comes before onResume subscribes again,
        // so it is passed on once the resume is done.
        new Handler(Looper.getMainLooper()).post(() -> this.activityResultSubject.onNext(new ActivityResult(requestCode, resultCode, data)));
    }

    public abstract int getLayoutRes();

    /**
     * Builds the binder with this fragment as owner of the ViewModelStore and as the view that
     * receives states and messages.
     */
    private final class ViewModelProducer
            implements Function0<ViewModelBinder<ViewStateT, UiEventT, MessageT, ViewModelT>> {
        @Override
        public ViewModelBinder<ViewStateT, UiEventT, MessageT, ViewModelT> invoke() {
            BaseFragment<ViewStateT, UiEventT, MessageT, ViewModelT> fragment = BaseFragment.this;
            return new ViewModelBinder<>(fragment, fragment, fragment.getViewModelClass(),
                    fragment.getViewModelFactory());
        }
    }

}
