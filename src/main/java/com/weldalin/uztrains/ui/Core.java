/*
 * On process start, the application class stores itself as instance and points AppUtils at the
 * "UZT" preferences and the cache directory. It then applies the theme, initialises the
 * ServiceLocator, picks the language and starts StartupThread. The screens call applyTheme before
 * inflating their layout and applyStatusBar after setContentView. Both read preferences, so
 * AppUtils.prefs has to be set first, and onCreate does that before anything else.
 */
package com.weldalin.uztrains.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowInsetsControllerCompat;

import com.weldalin.uztrains.R;

import app.schedule.AppUtils;

import services.ServiceLocator;

@SuppressWarnings("FieldCanBeLocal")
public class Core extends Application {

    /**
     * loadLanguage keeps "uk", "pl" or "ru" and turns any other code into "en"; e.g. "de" becomes
     * "en".
     */
    public static String language = "" ;

    /**
     * The running application, set in onCreate.
     */
    private static Core instance;

    public static Core getInstance() {
        return instance;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        final Context context = getApplicationContext() ;
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE) ;
        // Ends with a slash so file names can be appended directly.
        AppUtils.basePath = context.getCacheDir().getAbsolutePath()+"/" ;

        Core.applyTheme(this, false);
        ServiceLocator.init(this) ;
        Core.loadLanguage(this);
        // Config registration and the cloud syncs run off the main thread.
        new StartupThread().start() ;
    }

    public static int getDialogTheme(){
        // style_mode 3 picks SearchDialog; any other value, including the default 0, picks
        // SearchDialog_White.
        return AppUtils.getIntPref("style_mode", 0) == 3 ? R.style.SearchDialog : R.style.SearchDialog_White ;
    }

    public static void loadLanguage(Context context){
        Core.language = context.getResources().getConfiguration().locale.getLanguage() ;
        if(!Core.language.equals("uk") && !Core.language.equals("pl") && !Core.language.equals("ru")) {
            Core.language = "en" ;
        }
    }

    public static void applyTheme(Context context, boolean onMap){
        int theme = R.style.AppTheme_White ;
        int night;
        // theme_mode 1 and 2 match MODE_NIGHT_NO and MODE_NIGHT_YES; anything else, including the
        // default 0, gives MODE_NIGHT_FOLLOW_SYSTEM (-1).
        switch (AppUtils.getIntPref("theme_mode", 0)){
            case 1:
                night = 1;
                break;
            case 2:
                night = 2;
                break;
            default:
                night = -1;
                break;
        }
        AppCompatDelegate.setDefaultNightMode(night);
        if (AppUtils.getIntPref("style_mode", 0) == 3) theme = R.style.AppTheme ;

        // onMap replaces the choice above with the map variant of the same style.
        if (onMap) theme = AppUtils.getIntPref("style_mode", 0) == 3 ? R.style.AppTheme_map : R.style.AppTheme_White_map ;

        context.setTheme(theme);
    }

    public static void applyStatusBar(Context context, ViewGroup view){
        final Window window = ((Activity) context).getWindow() ;
        // In night mode the bars keep whatever appearance the theme gives them.
        if((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)return ;
        if (view != null && AppUtils.getIntPref("style_mode", 0) != 3){
            // The controller picks the way to set the bars by API level.
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view) ;
            controller.setAppearanceLightStatusBars(true) ;
            controller.setAppearanceLightNavigationBars(true) ;
        }
    }
}
