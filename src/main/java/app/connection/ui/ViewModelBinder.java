package app.connection.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

/**
 * Connects one view to one view model. The view model is resolved lazily from the fragment's
 * ViewModelStore, so it outlives the view while that store does. bind starts the screen and
 * subscribes the view to states, messages and UI events, and every subscription goes into
 * disposables, which the owner clears on pause. Each bind must be matched by such a clear: binding
 * twice without one would render twice and start two message reader threads.
 */
public final class ViewModelBinder<ViewStateT, UiEventT, MessageT, ViewModelT extends BaseViewModel<ViewStateT, UiEventT, MessageT, ?>> {
    public final Lazy<ViewModelT> viewModelLazy;
    public final Fragment fragment;
    public final ConnectionView<ViewStateT, UiEventT, MessageT> view;
    public final Class<ViewModelT> viewModelClass;
    public final Function0<ViewModelT> viewModelProducer;
    /**
     * Holds only this binding's subscriptions; the view model keeps its own.
     */
    public final CompositeDisposable disposables;

    public ViewModelBinder(Fragment fragment, ConnectionView<ViewStateT, UiEventT, MessageT> view,
            Class<ViewModelT> viewModelClass,
            Function0<? extends ViewModelT> viewModelProducer) {
        this.fragment = fragment;
        this.view = view;
        this.viewModelClass = viewModelClass;
        this.viewModelProducer = (Function0<ViewModelT>) viewModelProducer;
        KClass<ViewModelT> kotlinClass = JvmClassMappingKt.getKotlinClass(this.viewModelClass);
        ViewStoreProducer storeProducer = new ViewStoreProducer(this);
        ViewModelFactoryReference factoryProducer = new ViewModelFactoryReference(this);
        // ViewModelLazy reads the store and factory producers on first access, so nothing is
        // created until getViewModel runs.
        this.viewModelLazy = new ViewModelLazy<>(kotlinClass, storeProducer, factoryProducer);
        this.disposables = new CompositeDisposable();
    }

    public final ViewModelT getViewModel() {
        return this.viewModelLazy.getValue();
    }

    public final void bind(Activity activity) {
        // Runs first so the state pipeline exists before the view subscribes; it does nothing once
        // already started.
        this.getViewModel().startScreen(activity);

        Observable<ViewStateT> states = this.getViewModel().viewStates();
        // The state relay replays its latest value, so the view renders the current state as soon
        // as this subscribes.
        Disposable statesDisposable = states.subscribe(new ConsumerAdapter(state -> {
            this.view.render((ViewStateT) state);
            return Unit.INSTANCE;
        }));
        this.disposables.add(statesDisposable);

        // Starts a message reader thread; messages queued while unbound are delivered now.
        Observable<MessageT> messages = this.getViewModel().sideEffects();
        Disposable messagesDisposable = messages.subscribe(new ConsumerAdapter(message -> {
            this.view.handleMessage((MessageT) message);
            return Unit.INSTANCE;
        }));
        this.disposables.add(messagesDisposable);

        Observable<UiEventT> uiEvents = this.view.uiEvents();
        // Subscribed last, so render and handleMessage are in place before any event reaches the
        // view model.
        Disposable uiEventsDisposable = uiEvents.subscribe(new ConsumerAdapter(new UiEventConsumer(this.getViewModel())));
        this.disposables.add(uiEventsDisposable);
    }

}
