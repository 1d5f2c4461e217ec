package app.connection.ui;

import io.reactivex.Observable;

/**
 * Contract a connection screen fulfils: emits UI events, renders state and handles one-off
 * messages.
 */
public interface ConnectionView<ViewStateT, UiEventT, MessageT> {

	/**
	 * An observable stream of UI events.
	 */
	Observable<UiEventT> uiEvents();

	/**
	 * Updates the view with the given view state.
	 */
	void render(ViewStateT viewState);

	/**
	 * Handles a one-time message, such as a navigation event or a dialog to show.
	 */
	void handleMessage(MessageT message);
}
