package application;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import app.camera.FeatureFactory;
import app.flashlight.FlashSettings;
import light.LightManager;
import services.ForegroundServiceInjector;
import services.LightTileServiceInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The app's component, written by hand in place of Hilt's generated one: the one place that
 * creates the app's objects and hands them to activities, services and view models. Activities and
 * services get their injector interfaces from the components below; view models that take
 * constructor arguments are listed in {@link #viewModels}.
 */
public final class AppComponent implements GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint {

    private static AppComponent instance;

    private final Application application;

    AppComponent(Application application) {
        this.application = application;
        instance = this;
    }

    /** The component of the running application. */
    public static AppComponent get() {
        return instance;
    }

    public Application application() {
        return application;
    }

    private LightManager lightManager;

    /** The light, with the module, strobe and periods kept in FlashSettings. */
    public synchronized LightManager lightManager() {
        if (lightManager == null) {
            lightManager = new LightManager();
            lightManager.setModule(new FeatureFactory(application).createFeature(FlashSettings.INSTANCE.getLightMode()));
            lightManager.setColor(FlashSettings.INSTANCE.getStrobeOnPeriod(), FlashSettings.INSTANCE.getStrobeOffPeriod());
        }
        return lightManager;
    }

    /** View models built with constructor arguments; the others come from the default factory. */
    Map<Class<?>, Provider<ViewModel>> viewModels(SavedStateHandle handle) {
        Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
        return map;
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilder() {
            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                return this;
            }

            @Override
            public ActivityRetainedComponent build() {
                return new RetainedComponent();
            }
        };
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder() {
            @Override
            public ServiceComponentBuilder service(Service service) {
                return this;
            }

            @Override
            public ServiceComponent build() {
                return new ServiceScope();
            }
        };
    }

    final class RetainedComponent implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder() {
                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    return new ActivityScope();
                }
            };
        }
    }

    /** Activities have no injected fields: their injectors only have to exist. */
    final class ActivityScope implements ActivityComponent, GeneratedComponent,
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            Map<Class<?>, Boolean> keys = new HashMap<>();
            for (Class<?> key : viewModels(null).keySet()) {
                keys.put(key, false);
            }
            return keys;
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            return new ViewModelComponentBuilder() {
                private SavedStateHandle handle;

                @Override
                public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
                    handle = savedStateHandle;
                    return this;
                }

                @Override
                public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
                    return this;
                }

                @Override
                public ViewModelComponent build() {
                    return new ViewModelScope(handle);
                }
            };
        }
    }

    final class ViewModelScope implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        private final SavedStateHandle handle;

        ViewModelScope(SavedStateHandle handle) {
            this.handle = handle;
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            return viewModels(handle);
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.emptyMap();
        }
    }

    /** Services have no injected fields either. */
    final class ServiceScope implements ServiceComponent, GeneratedComponent,
            ForegroundServiceInjector, LightTileServiceInjector {
        @Override
        public void injectForegroundService(com.norbelia.flashlight.service.ForegroundService service) {
        }

        @Override
        public void injectLightTileService(com.norbelia.flashlight.service.LightTileService service) {
        }
    }
}
