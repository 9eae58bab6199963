package com.ralvarel.english.statistics;

import android.app.Application;

/** Base of the app's Application class; nothing in the app needs an Application-level start. */
public class BaseApplication extends Application {
}
