/* Stand-in for MobSDK (com.mob), which no registry serves: where the SDK keeps its files. */
package com.mob.tools.location;

import android.content.Context;

import java.io.File;

public class FileHelper {

    /** The path of the directory {@code name} under the app's files dir ("Mob/name"), created if missing. */
    public static String getDir(Context context, String name) {
        File dir = new File(new File(context.getFilesDir(), "Mob"), name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
