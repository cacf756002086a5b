/*
 * Runs once per process when Android creates the Application object.
 */
package com.valbeza.app;

import android.app.Application;

import com.valbeza.app.data.image.ImageLoader;
import com.valbeza.app.util.AppSettings;

import app.nativebridge.NativeBridge;

/**
 * Sets up the app-wide singletons before the first screen: the stored settings, the image
 * loader's Context and the native chart engine.
 */
public class ValbezaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.init(this);
        ImageLoader.setContext(this);
        // The engine gets the application Context, which lives as long as the process; the this
        // passed to ImageLoader is that same kind of Context.
        NativeBridge.initNative(getApplicationContext());
    }
}
