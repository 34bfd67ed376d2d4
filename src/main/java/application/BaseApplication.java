/*
 * Creates the AppComponent in a field initializer, so the component and AppComponent.get() exist
 * as soon as the Application object is constructed, before onCreate. generatedComponent hands that
 * same object to Hilt's managers each time. WorkManager gets a default configuration, built fresh
 * on each request.
 */
package application;

import android.app.Application;

import androidx.work.Configuration;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The application that holds the app's component, the part Hilt's generator would write for a
 * Hilt application: activities, services and view models reach the component through it. It also
 * gives WorkManager its configuration where no startup provider initialised it first.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object>,
        Configuration.Provider {
    private final AppComponent component = new AppComponent(this);

    @Override
    public final Object generatedComponent() {
        return component;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
