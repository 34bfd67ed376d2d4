package application;

import android.app.Application;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The application that holds the app's component, the part Hilt's generator would write for a
 * Hilt application: activities, services and view models reach the component through it.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    private final AppComponent component = new AppComponent(this);

    @Override
    public final Object generatedComponent() {
        return component;
    }
}
