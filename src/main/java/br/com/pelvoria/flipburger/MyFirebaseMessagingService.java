/*
 * Turns each incoming Firebase message that carries a notification payload into a system
 * notification that reopens MainActivity. It takes its Context from the main activity stored in
 * ApplicationContext and loads MainActivity by name from the stored package. Both values are set
 * by MainActivity, so this code relies on MainActivity having run in the same process. Data-only
 * messages post nothing here.
 */
package br.com.pelvoria.flipburger;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import br.com.lannovik.utils.ApplicationContext;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService{
	String TAG = "Script";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		
		super.onMessageReceived(remoteMessage);

		remoteMessage.getFrom();

		System.out.println("Notificação Enviada");
		if (remoteMessage.getNotification() != null) {
			
			Context activity = ApplicationContext.getInstance().getActivityPrincipal();
			NotificationManager noManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			// Tela principal resolvida pelo pacote do aplicativo
			Class clsmain = null;
			try {
				// With the package MainActivity saves, this resolves to that activity. If the
				// lookup fails, clsmain stays null and only a stack trace is printed.
				clsmain = Class.forName(ApplicationContext.getInstance().getPackg()+".MainActivity");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			Intent notificationIntent = new Intent(activity, clsmain);
			// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task. Activities
			// above it are closed and it receives the intent instead of a new instance being
			// created.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT keeps any earlier PendingIntent with the same
			// code, so an older notification still opens the app when tapped.
			PendingIntent pendingIntent =  PendingIntent.getActivity(activity, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

	        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			
			String title = remoteMessage.getNotification().getTitle();
	        String msg = remoteMessage.getNotification().getBody();
	        // A null or empty title gets a fixed fallback. The body is passed on as it arrives,
	        // even when null.
	        if (title == null || title.isEmpty()) title = "Cliente Fiel";
	        
	        Notification notification = new NotificationCompat.Builder(activity)
	        .setContentTitle(title)
            .setContentText(msg)
            .setContentIntent(pendingIntent)
			.setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.logo)
            .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo))
            .setSound(soundUri)
            .setVibrate(new long[] { 1000 })
            .addAction(-1, "Abrir Aplicativo", pendingIntent)
            .setLights(Color.BLUE, 3000, 3000).build();

	        // Tapping the notification dismisses it, and later updates to it do not sound or
	        // vibrate again.
	        notification.flags |= Notification.FLAG_AUTO_CANCEL
	        		| Notification.FLAG_ONLY_ALERT_ONCE;

	        // The device's default sound and vibration are added on top of the sound URI and
	        // pattern set on the builder.
	        notification.defaults |= Notification.DEFAULT_SOUND; //Som
	        notification.defaults |= Notification.DEFAULT_VIBRATE; //Vibração
			
	        // A random id gives each message its own notification rather than replacing the
	        // previous one. Two messages replace each other only if their random ids happen to
	        // match.
	        if(noManager != null) noManager.notify(new Random().nextInt(), notification);
		}
	}
}
