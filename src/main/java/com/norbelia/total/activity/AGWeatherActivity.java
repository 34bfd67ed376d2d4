/*
 * Shows current weather for the user's area and offers a button that opens or downloads a weather
 * app. onCreate inflates the binding, sets up the toolbar and banner, then requests location
 * permissions. Once the callback reports a full grant, startLocationWeather fires one request
 * without coordinates and registers a location observer whose updates request weather by latitude
 * and longitude. The locationWeatherShown flag, shared by those callbacks, keeps a
 * coordinate-based result from being replaced by the plain one. Both view models are created
 * lazily by ViewModelLazy from helper producers that supply this activity's store, default factory
 * and creation extras.
 */
package com.norbelia.total.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelLazy;

import app.ids.AppInitializer;
import app.support.XUpdateManager;
import app.R;

import com.norbelia.total.bean.ActionBarAndStatusBar;
import com.norbelia.total.bean.AdminParams;
import com.norbelia.total.bean.FreeWeather;
import com.norbelia.total.lificycler.MyLocationObserver;
import com.norbelia.total.activity.base.BaseActivity;
import com.norbelia.total.utils.AppInstallUtils;
import com.norbelia.total.utils.AppLauncherUtils;
import com.norbelia.total.utils.UmengHelper;
import com.norbelia.total.utils.ToolbarUtils;
import com.norbelia.total.viewmodel.AGViewModel;
import com.norbelia.total.viewmodel.AGWeatherViewModel;
import com.hjq.permissions.XXPermissions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

import toast.ToastUtils;

public final class AGWeatherActivity extends BaseActivity {

    /**
     * Resolved on the first getAgViewModel call, and used only for the app download lookup in
     * onWeatherAppClick.
     */
    private final Lazy agViewModel;
    private final Lazy weatherViewModel;
    /**
     * Set in onCreate before any view work; initViews, setupListeners and bindWeather all read it,
     * so none of them may run earlier.
     */
    private  com.norbelia.total.databinding.WeatherActivityBinding binding;
    private final String tag  = "AGWeatherActivity";
    /**
     * False until the first coordinate-based result is bound; after that, results of the plain
     * getWeather request are skipped. Nothing in this class sets it back to false.
     */
    private boolean locationWeatherShown;

    public AGWeatherActivity() {
        ActivityViewModelFactory agFactoryProducer = new ActivityViewModelFactory(this);
        // Nothing is built here: ViewModelLazy reads the store, factory and extras producers only
        // on its first getValue, which happens inside getAgViewModel. The null producer makes the
        // activity's default creation extras apply.
        this.agViewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AGViewModel.class), new ActivityViewModelStore(this), agFactoryProducer, new ActivityCreationExtras((Function0) null, this));
        WeatherViewModelFactory weatherFactoryProducer = new WeatherViewModelFactory(this);
        // Same lazy setup for AGWeatherViewModel, first resolved by getWeatherViewModel inside
        // startLocationWeather.
        this.weatherViewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AGWeatherViewModel.class), new WeatherViewModelStore(this), weatherFactoryProducer, new WeatherCreationExtras((Function0)null, this));
    }

    @Override
    public ActionBarAndStatusBar getActionBarAndStatusBar() {
        return ActionBarAndStatusBar.JustStatusBar.INSTANCE;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before initViews and setupListeners, which both read its views.
        binding = com.norbelia.total.databinding.WeatherActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        setupListeners();
    }

    private void initViews() {
        ToolbarUtils toolbarUtils = ToolbarUtils.INSTANCE;
        int titleRes = R.string.weather;
        Toolbar toolbar = binding.agToolbar;
        toolbarUtils.initToolbarWithTitleRes(this, titleRes, toolbar, false);
        // Shown by default; bindWeather may hide it again when a store or channel restriction
        // applies.
        binding.weatherAppButton.setVisibility(View.VISIBLE);
        ad.AdHelper.INSTANCE.showBanner(this, binding.flAAAD, null, 0);
    }

    private void setupListeners() {
        binding.weatherAppButton.setOnClickListener((view) -> {
            AGWeatherActivity.onWeatherAppClick(AGWeatherActivity.this, view);
        });
        // Weather loading starts only from this result callback. If allGranted arrives false, only
        // the denied toast appears and no weather is requested.
        XXPermissions.with(this).permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").interceptor(new permission.PermissionRationale()).request((permissions, allGranted) -> onLocationPermissionResult(this, permissions, allGranted));
    }

    private final void startLocationWeather() {
        // Each showLoading here is paired with a dismissLoading in both the success and the error
        // callback.
        showLoading();
        Function1<FreeWeather, Unit> onRespResult = (it) -> {
            dismissLoading();
            // The loading indicator is still dismissed when this result is skipped.
            if (!locationWeatherShown) {
                this.bindWeather(it, false);
            }
            return Unit.INSTANCE;
        };
        Function1<String, Unit> onRespError = (it) -> {
           ToastUtils.showText(it);
           dismissLoading();
           return Unit.INSTANCE;
        };
        // This request and later location requests can be in flight together. Once a location
        // result is shown, this one no longer replaces it.
        getWeatherViewModel().getWeather(onRespResult, onRespError);

        // Each location update shows loading and starts a new coordinate request, and results bind
        // in the order their callbacks run. Coordinates are sent as decimal strings, e.g. latitude
        // 31.2304 becomes "31.2304".
        Function1<Location, Unit> locationListener = (location) -> {
           showLoading();
           getWeatherViewModel().getWeatherByLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), (it) -> {
               dismissLoading();
               // Set before binding so that any plain getWeather result arriving later is ignored.
               locationWeatherShown = true;
               bindWeather(it, true);
               return Unit.INSTANCE;
            }, (errorStr) -> {
               ToastUtils.showText(errorStr);
               dismissLoading();
               return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        };
        // The listener receives location updates only through MyLocationObserver, which is
        // attached to this activity's lifecycle. Each call of this method adds another observer.
        this.getLifecycle().addObserver(new MyLocationObserver(this, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationListener.invoke(location);
            }
        }));
    }

    /**
     * Writes every text field from one FreeWeather result. isLocation only decides whether
     * locationView is shown, which marks a coordinate-based result.
     */
    private final void bindWeather(FreeWeather data, boolean isLocation) {
        binding.temperatureText.setText(data.getTem());
        // The night value comes first: tem_night "18" and tem_day "26" give the label, a
        // full-width colon, then "18℃ - 26℃".
        binding.temperatureRangeText.setText(getResources().getString(R.string.temperature_range) + "：" + data.getTem_night() + "℃ - " + data.getTem_day() + "℃");
        binding.weatherText.setText(data.getWea());
        if (!isLocation){
            binding.locationView.setVisibility(View.GONE);
        }else {
            binding.locationView.setVisibility(View.VISIBLE);
        }
   
        // Hides the app button if either restriction holds, and nothing in this class shows it
        // again after that.
        if (UmengHelper.INSTANCE.isStoreRestricted() || UmengHelper.INSTANCE.isChannelRestricted()){
            binding.weatherAppButton.setVisibility(View.GONE);
        }

        String city = data.getCity();
        binding.cityText.setText(city);
        // The date comes from the device clock at bind time, not from the response. It shows
        // month/day, a comma, then the short weekday name in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd,E", Locale.getDefault());
        // The result is a leading space, the date, " | ", then the response's update_time.
        String text = " " + simpleDateFormat.format(new Date()) + " |" + " " + data.getUpdate_time();
        binding.dateText.setText(text);
        binding.airQualityText.setText(getResources().getString(R.string.air_quality) + "：" + data.getAir());
        TextView windView = binding.windText;
        // The three wind fields are joined with single spaces, in this order.
        text = data.getWin() + " " + data.getWin_meter() + " " + data.getWin_speed();
        windView.setText(text);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu items come from AppInitializer; returning true lets the menu be displayed.
        AppInitializer.INSTANCE.addMenuItems(this, menu, false, false, false, false, false, null, null, null);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        AppInitializer.INSTANCE.onMenuItemSelected(item, this);
        // The item still goes to super after AppInitializer handles it.
        return super.onOptionsItemSelected(item);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    // Opens the system weather app if installed, otherwise fetches its download info and starts the download
    private static final void onWeatherAppClick(AGWeatherActivity activity, View it) {
        // The same package string is used for the install check, the launch and the download
        // lookup, so all three must stay in step.
        if (AppInstallUtils.INSTANCE.isAppInstalled(activity, "com.system.android.weather")) {
            AppLauncherUtils.INSTANCE.launchApp(activity, "com.system.android.weather");
        } else {
            activity.showLoading();
           Function1<AdminParams, Unit> onSuccess = (data) -> {
                activity.dismissLoading();
                // Downloads from the URL in the returned AdminParams; the completion callback
                // ignores the file.
                XUpdateManager.INSTANCE.download(activity, data.getDown_app_url(), 0L, file -> Unit.INSTANCE);
                return Unit.INSTANCE;
           };

            Function1<String, Unit> onError = (message) -> {
                activity.dismissLoading();
                ToastUtils.showText(message);
                return Unit.INSTANCE;
            };
            activity.getAgViewModel().getAppDownloadInfo("com.system.android.weather", onSuccess, onError);
        }
    }

    /**
     * Runs from the permission callback in setupListeners; only a full grant starts weather
     * loading.
     */
    private static final void onLocationPermissionResult(AGWeatherActivity activity, List permissions, boolean allGranted) {
        if (allGranted) {
            activity.startLocationWeather();
        } else {
            ToastUtils.showTextRes(R.string.permission_denied);
        }
    }

    /**
     * The first call creates the view model or fetches it from this activity's ViewModelStore;
     * later calls return the same instance.
     */
    public final AGViewModel getAgViewModel() {
        return (AGViewModel)this.agViewModel.getValue();
    }

    public final AGWeatherViewModel getWeatherViewModel() {
        return (AGWeatherViewModel)this.weatherViewModel.getValue();
    }
}
