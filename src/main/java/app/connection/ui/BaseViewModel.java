/*
 * Holds a screen's state and turns UI events into state changes and one-off messages. Subclasses
 * post changes with postStateChange; once startScreen has run, reduce folds them into a
 * BehaviorRelay that viewStates replays on the main thread. Messages from sendMessage wait in a
 * deque until the thread started for a sideEffects subscriber takes them, so messages sent while
 * no view is bound wait for the next one. UI events are handled one at a time on a private
 * single-thread executor, and onCleared drops the subscriptions and shuts that executor down.
 */
package app.connection.ui;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import app.logging.LogEntry;
import app.logging.Logger;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Base class for ViewModels that implement the MVI architecture pattern. It will:
 *
 *  1. Process UI events, transform them into state changes or side effect messages.
 *  2. Process the stream of state changes to perform state reductions
 *  3. Provide [Observable]s for binding to views.
 *
 */
public abstract class BaseViewModel<ViewStateT, UiEventT, MessageT, StateChangeT> extends ViewModel {
    /**
     * Built lazily so getInitialState, a subclass override, is not called from this constructor.
     */
    public final Lazy stateRelayLazy;
    public final CompositeDisposable disposables;
    /**
     * Unbounded, and shared by every sideEffects subscription, whose threads take from its head.
     */
    public final BlockingDeque<MessageT> messageQueue;
    public final Relay<StateChangeT> stateChangesRelay;
    public final Scheduler scheduler;
    /**
     * One thread, so UI events run strictly in the order they were consumed.
     */
    public final ExecutorService executor;

    public BaseViewModel() {
        executor = Executors.newSingleThreadExecutor();
        scheduler = Schedulers.from(executor);
        stateRelayLazy = LazyKt.lazy(() -> BehaviorRelay.createDefault(getInitialState()));
        PublishRelay<StateChangeT> relay = PublishRelay.create();
        // Changes are posted from several threads at once; serialized, none is lost in the scan.
        stateChangesRelay = relay.toSerialized();
        messageQueue = new LinkedBlockingDeque<>();
        disposables = new CompositeDisposable();
    }

    public abstract ViewStateT getInitialState();

    public abstract String getScreenName();

    public void onUiEventReceived(UiEventT event) {
    }

    public ViewStateT reduce(ViewStateT state, StateChangeT stateChange) {
        return state;
    }

    public void onUiEventWithState(UiEventT event, ViewStateT state) {
    }

    public final boolean addToDisposables(Disposable disposable) {
        return this.disposables.add(disposable);
    }

    public final Scheduler getScheduler() {
        return this.scheduler;
    }

    public final BehaviorRelay<ViewStateT> getStateRelay() {
        return (BehaviorRelay<ViewStateT>) this.stateRelayLazy.getValue();
    }

    /**
     * Returns the latest reduced state; the relay starts with the initial state, so this has a
     * value from the first call.
     */
    public final ViewStateT getState() {
        ViewStateT state = this.getStateRelay().getValue();
        if (state == null) {
            throw new NullPointerException();
        }
        return state;
    }

    /**
     * Goes through a PublishRelay that keeps nothing, so changes posted before startScreen
     * subscribes the scan are dropped.
     */
    public final void postStateChange(StateChangeT stateChange) {
        this.stateChangesRelay.accept(stateChange);
    }

    /**
     * Queued at the tail and delivered in order by a MessageProcessor.
     */
    public final void sendMessage(MessageT message) {
        this.messageQueue.offerLast(message);
    }

    @Override
    public void onCleared() {
        // Clearing makes disposables empty; the event thread ends once its queued work is done.
        this.disposables.clear();
        this.executor.shutdown();
    }

    public final void startScreen(Activity activity) {
        // The state pipeline is set up only while nothing is subscribed yet.
        if (this.disposables.size() == 0) {
            // The screen name is also the prefix of every event name reportEvent logs.
            String screenName = this.getScreenName();
            Logger.firebaseAnalytics.setCurrentScreen(activity, screenName, null);
            ViewStateT initialState = this.getInitialState();
            Function2<ViewStateT, StateChangeT, ViewStateT> reducer = this::reduce;

            // scan emits the seed first and then reduce(previous, change) for each change;
            // distinctUntilChanged skips a state equal to the one before, so views are not
            // re-rendered for a change that did not alter the state.
            Disposable stateDisposable = this.stateChangesRelay
                    .scan(initialState, new BiFunctionAdapter(reducer))
                    .distinctUntilChanged()
                    .subscribe(this.getStateRelay());
            this.disposables.add(stateDisposable);
            // The screen's own subscriptions (an empty disposable by default) keep the size nonzero
            // so the pipeline is set up only once per clear.
            this.disposables.add(this.startSubscriptions());
        }
    }

    public final Observable<MessageT> sideEffects() {
        // Each subscription starts its own reader thread; disposing it interrupts that thread
        // through the emitter's cancellable.
        return Observable.<MessageT>create(emitter -> new MessageProcessor(emitter).start())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final void consumeUiEvent(final UiEventT event) {
        this.scheduler.scheduleDirect(new Runnable() {
            @Override
            public final void run() {
                BaseViewModel.this.onUiEventReceived(event);
                // The state is read only after onUiEventReceived returns, on the same event
                // thread.
                BaseViewModel.this.onUiEventWithState(event, BaseViewModel.this.getState());
            }
        });
    }

    /**
     * Bridge for calling reportEvent with default arguments: bit 2 of mask marks params as
     * omitted, so mask 2 logs the event with an empty map; a non-null handler is refused.
     */
    public static void reportEvent$default(BaseViewModel viewModel, String name, Map map, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reportEvent");
        }

        if ((mask & 2) != 0) {
            map = MapsKt.emptyMap();
        }

        viewModel.reportEvent(name, map);
    }

    public final void reportEvent(String name, Map<String, String> params) {
        // The logged name is the screen name, an underscore, then the given name; screen "home"
        // and name "tap" log "home_tap".
        Logger.INSTANCE.logEvent(new LogEntry(this.getScreenName() + "_" + name, params));
    }

    public final void reportEvent(String name, Pair<String, String>... params) {
        // Pairs become a map; with a repeated key the later pair's value is kept.
        this.reportEvent(name, MapsKt.mapOf(Arrays.copyOf(params, params.length)));
    }

    public Disposable startSubscriptions() {
        return Disposables.empty();
    }

    public final Observable<ViewStateT> viewStates() {
        // The relay replays its latest state, so a new subscriber renders the current state at
        // once, on the main thread.
        return this.getStateRelay().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the shared message queue on its own thread and emits each message to one sideEffects
     * subscriber until it is interrupted or that subscriber is disposed.
     */
    public final class MessageProcessor extends Thread {
        public final ObservableEmitter<MessageT> emitter;

        @Override
        public void run() {
            MessageT message;
            try {
                while (true) {
                    // Blocks while the queue is empty; an interrupt here ends the thread through
                    // the catch below, with no message taken.
                    message = messageQueue.takeFirst();
                    if (this.isInterrupted()) {
                        break;
                    }

                    if (this.emitter.isDisposed()) {
                        break;
                    }

                    // Delivered to the observeOn stage, which hands it to the main thread.
                    this.emitter.onNext(message);
                }
            } catch (InterruptedException ex) {
                return;
            }
            // The taken message was not delivered, so it goes back to the head of the queue.
            messageQueue.offerFirst(message);
        }

        /**
         * Run when the emitter is cancelled; the interrupt either wakes takeFirst or is seen by
         * the check after it.
         */
        private final class InterruptAction implements Function0<Unit> {
            @Override
            public Unit invoke() {
                interrupt();
                return Unit.INSTANCE;
            }
        }


        public MessageProcessor(ObservableEmitter<MessageT> emitter) {
            super();
            this.emitter = emitter;
            // Registered in the constructor, before start, so a dispose at any time stops this
            // thread.
            emitter.setCancellable(new ActionDisposable(new InterruptAction()));
        }
    }
}
