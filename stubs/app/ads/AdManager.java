// Stand-in for the ad module's AdManager. There are no ads here: init shows none.
package app.ads;

import com.pipongteam.admob.MasterApplication;

public class AdManager {

    public static void init(MasterApplication application) {
    }
}
