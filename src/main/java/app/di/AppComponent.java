/*
 * Declares the graph type that DaggerAppComponent builds and ComponentHolder stores.
 */
package app.di;

public interface AppComponent {

}
