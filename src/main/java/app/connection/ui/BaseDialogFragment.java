/*
 * Base for dialog fragments that bind to a view model through a lazily created ViewModelBinder.
 * The first onResume builds the binder, which resolves the view model from this fragment's
 * ViewModelStore and subscribes render, handleMessage and uiEvents to it. onPause drops those
 * subscriptions and the next onResume makes them again, while the view model and its state
 * pipeline live on. Subclasses supply the layout and view model class, and may set
 * viewModelFactory, before the first resume.
 */
package app.connection.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.calnonia.vpn.R;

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
public abstract class BaseDialogFragment<ViewStateT, UiEventT, MessageT, ViewModelT extends
        BaseViewModel<ViewStateT, UiEventT, MessageT, ?>> extends DialogFragment implements
        ConnectionView<ViewStateT, UiEventT, MessageT> {
    /**
     * Read by the binder only when the lazy binder is first created, so a value assigned after the
     * first onResume is not seen.
     */
    public Function0<ViewModelT> viewModelFactory;
    /**
     * Holds the ViewModelBinder; it is built on first getValue, not in the constructor, where
     * subclass overrides such as getViewModelClass could see uninitialized fields.
     */
    public final Lazy viewModelLazy;
    /**
     * Pushes results as they arrive; as a PublishSubject it gives each one only to observers
     * subscribed at that moment.
     */
    public final PublishSubject<ActivityResult> activityResult;
    public HashMap viewCache;

    public BaseDialogFragment() {
        viewModelLazy = LazyKt.lazy(new ViewModelProducer());
        activityResult = PublishSubject.create();
    }

    public Function0<ViewModelT> getViewModelFactory() {
        return this.viewModelFactory;
    }

    public abstract Class<ViewModelT> getViewModelClass();

    /**
     * The cache map may still be null; clearing on onDestroyView stops views of a destroyed
     * hierarchy from being handed out later.
     */
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // No title, and the app's Dialog theme, applied before the dialog is built.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Not attached here (false), because the fragment manager adds the returned view to its
        // container itself.
        return layoutInflater.inflate(this.getLayoutRes(), viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void render(ViewStateT viewState) {
    }

    @Override
    public void handleMessage(MessageT message) {
    }

    /**
     * With no events by default the binder subscribes but never calls the view model; subclasses
     * override to feed it events.
     */
    @Override
    public Observable<UiEventT> uiEvents() {
        return Observable.never();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume subscribes anew; bind also starts the view model's state pipeline the first
        // time it runs.
        ViewModelBinder binder = (ViewModelBinder) this.viewModelLazy.getValue();
        binder.bind(this.requireActivity());
    }

    /**
     * Clear, not dispose, so the same CompositeDisposable takes the next bind's subscriptions;
     * disposing the message subscription interrupts its reader thread, and unread messages stay
     * queued for the next resume.
     */
    @Override
    public void onPause() {
        ((ViewModelBinder) this.viewModelLazy.getValue()).disposables.clear();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.activityResult.onNext(new ActivityResult(requestCode, resultCode, data));
    }

    public abstract int getLayoutRes();

    /**
     * Passes this fragment as both the Fragment that owns the ViewModelStore and the view that
     * renders states.
     */
    private final class ViewModelProducer
            implements Function0<ViewModelBinder<ViewStateT, UiEventT, MessageT, ViewModelT>> {
        @Override
        public ViewModelBinder<ViewStateT, UiEventT, MessageT, ViewModelT> invoke() {
            BaseDialogFragment<ViewStateT, UiEventT, MessageT, ViewModelT> fragment = BaseDialogFragment.this;
            return new ViewModelBinder<>(fragment, fragment, fragment.getViewModelClass(),
                    fragment.getViewModelFactory());
        }
    }

}
