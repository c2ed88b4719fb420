/*
 * Runs the startup work that Core.onCreate hands off its thread. It registers default configs,
 * zeroes three stored date values, then starts the bookmark and recent-station cloud syncs, whose
 * callbacks upload pending changes.
 */
package com.weldalin.uztrains.ui;

import config.ConfigManager;

import core.WindowController;

import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.RecentStations;

import services.ServiceLocator;

import app.util.CommonUtils;

public final class StartupThread extends Thread {

    @Override
    public final void run() {
        // ServiceLocator.init must have run first, which Core.onCreate does before starting this
        // thread.
        final ConfigManager configManager = ServiceLocator.getInstance().get(ConfigManager.class) ;

        //noinspection ConstantConditions
        configManager.register(WindowController.DEFAULT_CONFIG) ;
        //noinspection ConstantConditions
        configManager.register(CommonUtils.DEFAULT_CONFIG) ;

        AppUtils.setLongPref("cur_date_tr0", 0) ;
        AppUtils.setLongPref("cur_date_tr1", 0) ;
        AppUtils.setLongPref("pur_date_tr", 0) ;

        Bookmarks.syncFromCloud(new AppDataListener()) ;
        RecentStations.syncFromCloud(new UpdateListener()) ;
    }
}
