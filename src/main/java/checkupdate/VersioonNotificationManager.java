/*
 * Posts the update notice as notification id 0, so each call replaces the previous notice. The
 * notice is ongoing and auto-cancels when tapped. Tapping it opens VersionCheckActivity with the
 * full download URL (base URL plus the entity's path) in its "url" extra. That activity clears the
 * notice by cancelling all of the app's notifications.
 */
package checkupdate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belledor.express.BuildConfig;
import com.belledor.express.R;

/*
* 版本更新通知栏
* */
public class VersioonNotificationManager {

    public void showNotification(Activity activity,Context context, VersionEntity version) {
        NotificationManager myNotiManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notifyIntent = new Intent(context, VersionCheckActivity.class);
        notifyIntent.putExtra("url",BuildConfig.URL + version.getDownloadUrl());
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent appIntent = PendingIntent.getActivity(context, 0,
                notifyIntent, 0);

        Notification.Builder builder = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(R.string.app_name).trim())
                .setContentText(version.getVersionInfo())
                .setContentIntent(appIntent)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setWhen(System.currentTimeMillis()).setOngoing(true);
        // getNotification builds the Notification from everything configured on the builder above.
        Notification notification = builder.getNotification();
        myNotiManager.notify(0, notification);

    }



}
