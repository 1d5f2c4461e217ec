/*
 * Tests BaseViewModel through a small counter subclass whose state is an Integer, whose changes
 * are Integers added to it, and whose messages are Strings. The tests check that states render in
 * order on the main thread, that concurrent changes are not lost, and that messages queue until a
 * subscriber comes.
 */
package app.connection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseViewModelTest {

    /** Counts "add" events in its state and answers "ask" with a message holding the count. */
    static final class CounterViewModel extends BaseViewModel<Integer, String, String, Integer> {
        @Override
        public Integer getInitialState() {
            return 0;
        }

        @Override
        public String getScreenName() {
            return "counter";
        }

        @Override
        public Integer reduce(Integer state, Integer change) {
            return state + change;
        }

        @Override
        public void onUiEventWithState(String event, Integer state) {
            // Any event other than "add" sends a message with the current count, so "ask" after
            // one "add" gives "count 1".
            if (event.equals("add")) {
                postStateChange(1);
            } else {
                sendMessage("count " + state);
            }
        }
    }

    private final CounterViewModel viewModel = new CounterViewModel();

    /**
     * The loop runs the main looper until the condition holds and fails after five seconds.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void eventsReduceTheStateAndRenderOnTheMainThread() {
        viewModel.startScreen(Robolectric.buildActivity(Activity.class).setup().get());
        List<Integer> rendered = new ArrayList<>();
        viewModel.viewStates().subscribe(rendered::add);

        // Two adds take the state from 0 to 1 and then 2. The rendered list also holds the initial
        // 0, which is emitted on subscribe.
        viewModel.consumeUiEvent("add");
        viewModel.consumeUiEvent("add");
        await(() -> rendered.contains(2));

        assertEquals(List.of(0, 1, 2), rendered);
    }

    @Test
    public void changesPostedFromManyThreadsAtOnceAreAllReduced() throws InterruptedException {
        viewModel.startScreen(Robolectric.buildActivity(Activity.class).setup().get());
        List<Thread> posters = new ArrayList<>();
        // Four threads each post 5000 changes of +1, so the state must reach exactly 20000. Any
        // change lost in a race gives less.
        for (int i = 0; i < 4; i++) {
            posters.add(new Thread(() -> {
                for (int n = 0; n < 5000; n++) {
                    viewModel.postStateChange(1);
                }
            }));
        }
        posters.forEach(Thread::start);
        for (Thread poster : posters) {
            poster.join();
        }
        assertEquals(20000, (int) viewModel.getState());
    }

    @Test
    public void messagesWaitForASubscriberAndArriveInOrder() {
        viewModel.startScreen(Robolectric.buildActivity(Activity.class).setup().get());
        // This message is sent before any side-effect subscriber exists, so it must wait in
        // messageQueue.
        viewModel.sendMessage("early");
        viewModel.consumeUiEvent("add");
        viewModel.consumeUiEvent("ask");
        // Both "early" and "count 1" are queued before anyone subscribes, so the await checks the
        // queue itself.
        await(() -> viewModel.messageQueue.size() == 2);

        List<String> handled = new ArrayList<>();
        viewModel.sideEffects().subscribe(handled::add);
        await(() -> handled.size() == 2);

        // The queued messages are delivered in the order they were sent.
        assertEquals(List.of("early", "count 1"), handled);
    }
}
