package androidx.core.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Stand-in for an obfuscated class that no published library holds ({@code androidx.core.app.c}):
 * {@code c_2} is the media browser's storage-permission helper: {@code a} asks for the permission
 * (request code 64, which the screen's result handler reads), {@code b} tells why it is needed,
 * {@code e} opens the app's system settings.
 */
public final class c {
    public static final class c_2 {
        public static void a(Activity activity) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 64);
        }

        public static void b(Activity activity) {
            Toast.makeText(activity, com.dalveren.br.R.string.chat_media_browser_permission_rationale, Toast.LENGTH_LONG).show();
        }

        public static void e(Activity activity) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }
}
