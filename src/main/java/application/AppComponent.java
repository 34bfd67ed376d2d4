/*
 * Lazily builds app-wide objects behind synchronized getters and caches them for the process: the
 * light manager, the strobe and feature factories, and the API map. It also implements Hilt's
 * entry-point interfaces so that Hilt's managers can walk a chain of builders. The app component
 * gives a retained builder, which makes a RetainedComponent; that gives an activity builder, which
 * makes an ActivityScope; that gives a view-model builder, which makes a ViewModelScope; and that
 * reads viewModels. Services go through serviceComponentBuilder to ServiceScope. The static
 * instance is shared by code, such as services, that has no injection.
 */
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

import retrofit2.Retrofit;

import com.norbelia.total.interfacee.net.*;
import com.norbelia.total.net.di.NetModule;
import com.norbelia.total.net.module.AGNetModule;

import app.camera.FeatureFactory;
import app.flashlight.FlashSettings;
import app.strobe.StrobeFactory;
import executor.PostExecutionThread;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import light.LightManager;
import com.norbelia.flashlight.viewmodel.MainViewModel;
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

    /**
     * Set by the constructor, which BaseApplication runs in a field initializer, so get() returns
     * null only until the Application object exists. Constructing a second component would replace
     * it.
     */
    private static AppComponent instance;

    private final Application application;

    /**
     * Package-private, so only code in this package can create it. Assigning instance here
     * publishes the object before the constructor has returned.
     */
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

    /**
     * Null until first requested. Each is then built once by its synchronized getter and kept for
     * the life of the process.
     */
    private LightManager lightManager;
    private StrobeFactory strobeFactory;
    private FeatureFactory featureFactory;
    /** Results reach the UI on the main thread. */
    private final PostExecutionThread postExecutionThread = AndroidSchedulers::mainThread;

    /**
     * Returns the single shared object whose one method yields AndroidSchedulers.mainThread().
     */
    public PostExecutionThread postExecutionThread() {
        return postExecutionThread;
    }

    /** The strobes' timers run on the computation scheduler. */
    public synchronized StrobeFactory strobeFactory() {
        // All the getters lock this same object, so concurrent first calls, for example from a
        // service and an activity, still build only one factory.
        if (strobeFactory == null) {
            strobeFactory = new StrobeFactory(Schedulers.computation(), application);
        }
        return strobeFactory;
    }

    /**
     * Built with the application context, so the factory does not hold on to any activity.
     */
    public synchronized FeatureFactory featureFactory() {
        if (featureFactory == null) {
            featureFactory = new FeatureFactory(application);
        }
        return featureFactory;
    }

    /** The light, with the module, strobe and periods kept in FlashSettings. */
    public synchronized LightManager lightManager() {
        // Building the manager calls featureFactory() and strobeFactory(), which lock the object
        // already held here. Java monitors are reentrant, so these nested calls do not deadlock.
        if (lightManager == null) {
            lightManager = new LightManager();
            // The feature comes from the stored light mode and the strobe from the stored lite
            // mode. Both are read only at first creation, so later FlashSettings changes are not
            // applied by this method.
            lightManager.setModule(featureFactory().createFeature(FlashSettings.INSTANCE.getLightMode()));
            lightManager.setMode(strobeFactory().createStrobe(FlashSettings.INSTANCE.getLiteMode()));
            // The on and off periods are set together, after the strobe they time has been chosen.
            lightManager.setPeriods(FlashSettings.INSTANCE.getStrobeOnPeriod(), FlashSettings.INSTANCE.getStrobeOffPeriod());
        }
        return lightManager;
    }

    /**
     * Maps each API interface class to its implementation. It is filled once, under the lock, and
     * never changed afterwards.
     */
    private Map<Class<?>, Object> apis;

    /**
     * The backend APIs, all from one Retrofit (AGNetModule) by NetModule's providers; made on first
     * use, so the base URL setting is read then.
     */
    public synchronized <T> T api(Class<T> type) {
        // The first call creates all nineteen APIs, whatever type was asked for. They share one
        // Retrofit and therefore one base URL, read at this moment.
        if (apis == null) {
            Retrofit retrofit = AGNetModule.INSTANCE.createRetrofit(AGNetModule.INSTANCE.provideBaseUrlApi());
            NetModule net = NetModule.INSTANCE;
            Map<Class<?>, Object> map = new HashMap<>();
            map.put(AGApi.class, net.provideAGApi(retrofit));
            map.put(AGBottomApi.class, net.provideAGBottomApi(retrofit));
            map.put(AGContactApi.class, net.provideAGContactApi(retrofit));
            map.put(AGCurrencyApi.class, net.provideAGCurrencyApi(retrofit));
            map.put(AGDomainApi.class, net.provideAGDomainApi(retrofit));
            map.put(AGExpressApi.class, net.provideAGExpressApi(retrofit));
            map.put(AGFeedBackApi.class, net.provideAGFeedBackApi(retrofit));
            map.put(AGFileApi.class, net.provideAGFileApi(retrofit));
            map.put(AGGoodsApi.class, net.provideAGGoodsApi(retrofit));
            map.put(AGIntegralApi.class, net.provideAGIntegralApi(retrofit));
            map.put(AGLogApi.class, net.provideAGLogApi(retrofit));
            map.put(AGReceiptApi.class, net.provideAGReceiptApi(retrofit));
            map.put(AGUserApi.class, net.provideAGUserApi(retrofit));
            map.put(AGVipApi.class, net.provideAGVipApi(retrofit));
            map.put(AGWeatherApi.class, net.provideAGWeatherApi(retrofit));
            map.put(AGWechatApi.class, net.provideAGWechatApi(retrofit));
            map.put(AGWithdrawApi.class, net.provideAGWithdrawApi(retrofit));
            map.put(AccountAndSafeApi.class, net.provideAccountAndSafeApi(retrofit));
            map.put(MarketApi.class, net.provideMarketApi(retrofit));
            apis = map;
        }
        // Class.cast passes null through, so a type that is not in the map yields null rather than
        // an exception. For example, api(AGWeatherApi.class) returns the object built by
        // provideAGWeatherApi.
        return type.cast(apis.get(type));
    }

    /** View models built with constructor arguments; the others come from the default factory. */
    Map<Class<?>, Provider<ViewModel>> viewModels(SavedStateHandle handle) {
        // A new map is built on each call. Each Provider creates a fresh MainViewModel when
        // invoked, but the manager and factories it receives are the shared cached ones.
        Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
        // The getters are called inside the provider, so the light and its factories are built
        // only when a MainViewModel is first requested. Every MainViewModel then drives the same
        // LightManager.
        map.put(MainViewModel.class, () -> new MainViewModel(postExecutionThread, lightManager(), strobeFactory(), featureFactory()));
        return map;
    }

    /**
     * Hilt's retained component manager asks for this builder. The saved-state holder is accepted
     * and not stored, and every build() returns a new RetainedComponent.
     */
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

    /**
     * Every service gets a new ServiceScope, and the service instance passed in is not kept.
     */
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

    /**
     * One is created per retained activity scope. It owns the retained lifecycle that Hilt reads
     * and builds ActivityScope objects on demand.
     */
    final class RetainedComponent implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        /**
         * Held in a field so that every call to getActivityRetainedLifecycle on this component
         * returns the same object.
         */
        private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // The activity argument is not kept, because ActivityScope needs nothing from it.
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
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
            app.contact.YouthModComponent,
            app.contact.AccountAndSafeComponent,
            app.contact.DebugActivityEntryPoint, app.contact.FeedbackListActivityEntryPoint,
            app.contact.PersonalInformationComponent,
            application.MainActivityInjector, com.norbelia.total.activity.base.SplashEntryPoint,
            app.contact.LoginActivityEntryPoint, wxinjection.WXEntryActivityInjector, wxinjection.WXPayEntryActivityInjector,
            app.contact.VipOpenComponent, app.contact.ShareGetVipComponent,
            app.contact.ThemeComponent, app.contact.LanguageComposeActivityEntryPoint,
            app.contact.WeatherComponent, app.contact.LiveIndexComposeActivityEntryPoint, app.contact.MoreFunctionComponent,
            app.contact.CurrencyComponent, app.contact.MarketComponent,
            app.contact.ADSettingComponent, app.contact.AboutComponent, app.contact.ContactComponent,
            app.contact.FeedBackActivityEntryPoint {
        /**
         * Hilt's view-model factory reads these keys to know which classes it supplies; each class
         * in viewModels, here only MainViewModel, is mapped to false.
         */
        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            Map<Class<?>, Boolean> keys = new HashMap<>();
            // viewModels(null) is called only for its key set. The providers it makes are never
            // invoked here, so no view model is constructed.
            for (Class<?> key : viewModels(null).keySet()) {
                keys.put(key, false);
            }
            return keys;
        }

        /**
         * A fresh builder is made per view model. It keeps the SavedStateHandle it is given and
         * hands it to the ViewModelScope; the lifecycle is accepted and dropped.
         */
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

        /**
         * Each of these bodies is empty, so calling an activity's inject method leaves that
         * activity unchanged.
         */
        @Override
        public void inject(com.norbelia.total.activity.YouthModActivity activity) {
        }

        @Override
        public void inject(com.norbelia.total.activity.AGAccountAndSafeActivity activity) {
        }

        @Override
        public void injectDebug(com.norbelia.total.activity.AGDebugActivity activity) {
        }

        @Override
        public void injectFeedbackList(com.norbelia.total.activity.AGFeedbackListActivity activity) {
        }

        @Override
        public void inject(com.norbelia.total.activity.AGPersonalInformationActivity activity) {
        }

        @Override
        public void injectMainActivity(com.norbelia.flashlight.MainActivity activity) {
        }

        @Override
        public void injectSplash(com.norbelia.total.activity.base.AGNewSplashActivity activity) {
        }

        @Override
        public void injectLogin(com.norbelia.total.activity.AGLoginActivity activity) {
        }

        @Override
        public void injectWXEntryActivity(com.norbelia.flashlight.wxapi.WXEntryActivity activity) {
        }

        @Override
        public void injectWXPayEntryActivity(com.norbelia.flashlight.wxapi.WXPayEntryActivity activity) {
        }

        @Override
        public void inject(com.norbelia.total.activity.VipOpenActivity activity) {
        }

        @Override
        public void inject(com.norbelia.total.activity.AGShareGetVipActivity activity) {
        }

        @Override
        public void inject(com.norbelia.total.activity.AGThemeComposeActivity activity) {
        }

        @Override
        public void injectLanguageCompose(com.norbelia.total.activity.AGLanguageComposeActivity activity) {
        }

        @Override
        public void inject(com.norbelia.total.activity.AGWeatherComposeActivity activity) {
        }

        @Override
        public void injectLiveIndexCompose(com.norbelia.total.activity.AGLiveIndexComposeActivity activity) {
        }

        @Override
        public void inject(com.norbelia.total.activity.AGMoreFunctionComposeActivity activity) {
        }

        @Override
        public void inject(com.norbelia.total.activity.AGCurrencyActivity activity) {
        }

        @Override
        public void inject(com.norbelia.total.activity.AGMarketActivity activity) {
        }

        @Override
        public void inject(com.norbelia.total.activity.AGADSettingActivity activity) {
        }

        @Override
        public void inject(com.norbelia.total.activity.AGAboutActivity activity) {
        }

        @Override
        public void inject(com.norbelia.total.activity.AGContactActivity activity) {
        }

        @Override
        public void injectFeedBack(com.norbelia.total.activity.AGFeedBackActivity activity) {
        }
    }

    /**
     * Built per view model around its SavedStateHandle. Hilt's factory reads both maps from it.
     */
    final class ViewModelScope implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        private final SavedStateHandle handle;

        ViewModelScope(SavedStateHandle handle) {
            this.handle = handle;
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            // Returns a newly built provider map on every call.
            return viewModels(handle);
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            // No view model here is created with assisted arguments, so this map is always empty
            // and immutable.
            return Collections.emptyMap();
        }
    }

    /** Services have no injected fields either. */
    final class ServiceScope implements ServiceComponent, GeneratedComponent,
            ForegroundServiceInjector, LightTileServiceInjector {
        /**
         * Empty, because the services fetch what they need themselves; ForegroundService, for
         * example, calls AppComponent.get() for the light manager.
         */
        @Override
        public void injectForegroundService(com.norbelia.flashlight.service.ForegroundService service) {
        }

        @Override
        public void injectLightTileService(com.norbelia.flashlight.service.LightTileService service) {
        }
    }
}
