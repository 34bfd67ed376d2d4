/*
 * MainActivity's injector. ActivityScope implements it with an empty method.
 */
package application;

import com.norbelia.flashlight.MainActivity;

public interface MainActivityInjector {
    void injectMainActivity(MainActivity activity);
}
