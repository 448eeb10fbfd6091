/* Stand-in for the host SDK's BundleUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.collection;

import android.os.Bundle;

public class BundleUtil {
    public static Bundle ensureNotNull(Bundle b) {
        return b != null ? b : new Bundle();
    }
}
