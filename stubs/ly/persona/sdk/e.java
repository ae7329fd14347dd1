// Plain stand-in for the Persona.ly SDK (named as the code calls it).
package ly.persona.sdk;

import android.app.Activity;

public class e {
    public static String userId;
    public static String appHash;

    public static void a(Activity activity, String appHash) {
        e.appHash = appHash;
    }

    public static class a {
        public static void b(String userId) {
            e.userId = userId;
        }
    }
}
