/*
 * Callback contract for being told when the app enters the foreground or background.
 */
package app.lifecycle;

public interface ForegroundListener {
    void onForeground();
    void onBackground();
}
