package app.main;

import app.lifecycle.LoggingViewModel;

/**
 * MainActivity's view model; it holds no state of its own.
 */
public final class MainViewModel extends LoggingViewModel {
}
