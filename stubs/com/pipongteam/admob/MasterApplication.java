// Stand-in for the ad module's Application class. The ad service is not rebuilt here; this holds nothing.
package com.pipongteam.admob;

import android.app.Application;

public class MasterApplication extends Application {
}
