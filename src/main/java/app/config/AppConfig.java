package app.config;

/**
 * The app's remote settings; callers reach the values through AppConfigImpl.remoteConfig.
 */
public interface AppConfig {
}
