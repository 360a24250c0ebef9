/*
 * Turns the extras of an incoming push message into a system notification whose tap opens the
 * screen named by the message's "type" value. onReceive takes the next notification id from a
 * stored counter and clears every per-message field. handleExtras then copies the keys for that
 * type into those fields. It either posts a text notification at once or hands the picture URL to
 * BigPictureTask on the thread pool. Both notification builders read the shared fields and attach
 * intents from getContentIntent and getDeleteIntent, which reuse notificationId as their request
 * code. loadBitmap and saveBitmap read and write JPEG files in a fixed folder under the app's
 * external files directory.
 */
package com.daltetix.doctors.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.util.Log;

import com.daltetix.doctors.R;
import com.daltetix.doctors.appointmentBooking.AppointmentsActivity;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;
import com.daltetix.doctors.doctorratingactivity.DoctorRatingActivity;
import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;
import com.daltetix.doctors.socialIntegration.MyRecommendationsActivity;
import com.daltetix.doctors.splash.SplashActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppUtils;
import unnamed.BigPictureTask;
import unnamed.DistanceBucket;
import unnamed.DistanceFilter;

/**
 * Receives push messages and shows them as notifications that open
 * the page named by the message type.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Taken from the "type" extra; it decides which fields handleExtras fills and which activity
     * getContentIntent opens.
     */
    private String type;
    private String bigPictureUrl;
    private String guid;
    private String shortMessage;
    private String longMessage;
    private String title;
    /**
     * Filter query handed to the doctor list screen, either "spc=..." or "plc=...", and left empty
     * for the top-doctors list.
     */
    private String docListUrl;
    private String docListName;
    private String picUrl;
    private String doctorName;
    private String questionId;
    private String speciality;
    private String location;
    private String count;
    private String appointmentRefId;
    /**
     * True only when big_picture_url holds a value that is neither empty nor the text "null"; it
     * chooses between the picture notification and the text notification.
     */
    private boolean hasBigPicture=false;
    /**
     * Used as the id of the posted notification and as the request code of both PendingIntents, so
     * each message gets its own notification and its own intents instead of replacing earlier
     * ones.
     */
    private int notificationId = 1;
    private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();
    /**
     * Assigned in onReceive and read by the builders, the intent helpers, the file helpers and
     * getContext, so onReceive must run before any of them.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Avery",TAG + ": Received");
        this.context=context;
        // The value read here becomes this message's id, and that value plus one is written back;
        // if 7 is returned, this notification uses 7 and 8 is stored for the next message.
        notificationId= AppUtils.getNotificationSetting(context);
        AppUtils.setNotificationSetting(context, notificationId+1);
        Bundle extras = intent.getExtras();
        Log.d("Avery",TAG + ": " + extras.toString());
        // Field values stay on this instance between calls, so they are cleared before parsing.
        // Otherwise a message that lacks a key would show values left over from an earlier
        // message.
        resetState();
        handleExtras(extras);
    }

    private void resetState() {
        type="";
        bigPictureUrl="";
        hasBigPicture=false;
        guid="";
        shortMessage="";
        longMessage="";
        title="";
        docListUrl="";
        picUrl="";
        docListName="";
        doctorName="";
        questionId = "";
        speciality = "";
        location = "";
        count = "";
        appointmentRefId = "";
    }

    /**
     * When "type" is absent, only a log line is written. Otherwise the method reads the keys for
     * that type, sets the picture flag, reads the texts and the title, and posts the notification.
     * Any exception from that last stage is printed, and then no notification appears.
     */
    private void handleExtras(Bundle bundle) {
        if (bundle.containsKey("type")) {
            type = bundle.getString("type");
            if (type.equals("doctors_list_page")) {
                String listType = bundle.getString("doctor_list_type");
                // "speciality" and "practice_location" (any case) pick the filter prefix. For
                // example, speciality with name "Cardiology" gives "spc=Cardiology". Any other
                // list type, or none, leaves docListUrl empty and uses the top-doctors title.
                if ("speciality".equalsIgnoreCase(listType)) {
                    docListUrl = "spc=" + bundle.getString("doctor_list_name");
                    docListName = bundle.getString("doctor_list_name");
                } else if ("practice_location".equalsIgnoreCase(listType)) {
                    docListUrl = "plc=" + bundle.getString("doctor_list_name");
                    docListName = bundle.getString("doctor_list_name");
                } else {
                    docListName = context.getResources().getString(R.string.top_doctors_title);
                }
            } else if (type.equals("doctor_detail_page")) {
                // The picture URL is read only when a doctor guid is also present.
                if (bundle.containsKey("doctor_guid")) {
                    guid = bundle.getString("doctor_guid");
                    if(bundle.containsKey("doctor_pic_url")){
                        picUrl = bundle.getString("doctor_pic_url");
                    }
                }
            } else if (type.equals("doctor_rating_page")) {
                if (bundle.containsKey("doctor_guid")) {
                    guid = bundle.getString("doctor_guid");
                    doctorName = bundle.getString("doctor_name");
                }
            }
            else if (type.equals("recommendations_page")) {
                questionId = bundle.getString("question_id");
                speciality = bundle.getString("speciality");
                location = bundle.getString("location");
                count = bundle.getString("count");
            }
            else if (type.equals("appointment_page")) {
                appointmentRefId = bundle.getString("appointment_ref_id");
            }

            // When the key is present but its value is empty or "null", hasBigPicture keeps the
            // false value set by resetState.
            if (bundle.containsKey("big_picture_url")) {
                String url = bundle.getString("big_picture_url");
                if (!url.isEmpty() && !url.equalsIgnoreCase("null")) {
                    bigPictureUrl = bundle.getString("big_picture_url");
                    hasBigPicture = true;
                }
            } else {
                hasBigPicture = false;
            }
            try{
                shortMessage = bundle.getString("short_message");
                if(bundle.containsKey("long_message")){
                    longMessage = bundle.getString("long_message");
                }
                Log.d("Avery",TAG+ ": short message = "+shortMessage);
                Log.d("Avery",TAG+ ": long message = "+longMessage);
                try{
                    // The fallback title is used both when the key is missing and when it maps to
                    // null.
                    title = bundle.getString("title", "Example Health");
                }catch(Exception e){
                    title = "Example Health";
                    e.printStackTrace();
                }
                if(!hasBigPicture) {
                    showDefaultNotification();
                }
                else
                {
                    // Runs on the shared thread pool, so pictures for several messages can load in
                    // parallel. The task receives this receiver along with the texts and guid
                    // collected above.
                    new BigPictureTask(this,type,title,shortMessage,longMessage,guid).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bigPictureUrl);

                }
            }catch (Exception e){
                e.printStackTrace();
            }


        } else {
            Log.d(TAG, "Doing nothing - No TYPE");
        }

    }

    /**
     * Title and texts are parsed as HTML. When longMessage is set and is not the text "null",
     * BigTextStyle shows it when the notification is expanded; otherwise only the short message
     * appears.
     */
    private void showDefaultNotification() {
        NotificationCompat.Builder notificationBuilder = null;
        Notification notification = null;
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launch);
        notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_doctors_app__notification_icon)
                .setLargeIcon(largeIcon)
                .setContentTitle(Html.fromHtml(title))
                .setContentText(Html.fromHtml(shortMessage))
                .setSound(soundUri) //This sets the sound to play
                .setAutoCancel(true)
                .setDeleteIntent(getDeleteIntent())
                .setContentIntent(getContentIntent());

        if(longMessage!=null && !longMessage.isEmpty() && !longMessage.equalsIgnoreCase("null")) {
            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle(notificationBuilder).bigText(Html.fromHtml(longMessage));
            notification = textStyle.build();
        }
        else{
            notification = notificationBuilder.build();
        }

        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, notification);
    }

    /**
     * Picture variant: the bitmap appears in the expanded view with shortMessage as its summary.
     * It is posted under the same notificationId the text notification would have used.
     */
    public void showBigPictureNotification(Bitmap bigPictureBitmap){
        Notification notification = null;
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launch);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle(Html.fromHtml(title))
                .setContentText(Html.fromHtml(shortMessage))
                .setSound(soundUri) //This sets the sound to play
                .setSmallIcon(R.drawable.ic_stat_doctors_app__notification_icon)
                .setLargeIcon(largeIcon)
                .setDeleteIntent(getDeleteIntent())
                .setContentIntent(getContentIntent());
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle(
                notificationBuilder).bigPicture(bigPictureBitmap).setSummaryText(Html.fromHtml(shortMessage));
        notification = notiStyle.build();
        // Auto-cancel is set here through the flag on the built notification, because this builder
        // never calls setAutoCancel.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, notification);
    }


    /**
     * Maps type to the activity the tap opens. Any type not listed, including an empty one, falls
     * back to the splash screen just as launch_page does.
     */
    public PendingIntent getContentIntent() {
        PendingIntent pendingIntent= null;

        switch (type){
            case "launch_page":
                pendingIntent = buildPendingIntent("launch_page", SplashActivity.class);
                break;
            case "doctors_list_page":
                pendingIntent = buildPendingIntent("doctors_list_page", DoctorMapAndListViewActivity.class);
                break;
            case "doctor_detail_page":
                pendingIntent = buildPendingIntent("doctor_detail_page", DoctorDetailActivity.class);
                break;
            case "doctor_rating_page":
                pendingIntent = buildPendingIntent("doctor_rating_page", DoctorRatingActivity.class);
                break;
            case "recommendations_page":
                pendingIntent = buildPendingIntent("recommendations_page", MyRecommendationsActivity.class);
                break;
            case "appointment_page":
                pendingIntent = buildPendingIntent("appointment_page", AppointmentsActivity.class);
                break;
            default :
                pendingIntent = buildPendingIntent("launch_page", SplashActivity.class);
                break;
        }
        return pendingIntent;

    }

    /**
     * Swiping the notification away reaches NotificationDismissedReceiver, which logs these extras.
     */
    private PendingIntent getDeleteIntent() {
        // With notificationId as the request code and FLAG_UPDATE_CURRENT, each notification's
        // delete intent carries the type and title of its own message.
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * addParentStack builds the back stack from the parent activities declared for activityClass in
     * the manifest, so Back from the opened screen leads to those parents rather than out of the app.
     */
    private PendingIntent buildPendingIntent(String type, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the back stack for the Intent (but not the Intent itself).
        stackBuilder.addParentStack(activityClass);
        // This switch reads the parameter, which shadows the type field. Because getContentIntent
        // passes "launch_page" for unknown types, no extras are added in that case.
        switch (type){
            case "launch_page":
                break;
            case "doctors_list_page":
                intent.putExtra("docGetUrl", docListUrl);
                intent.putExtra("name", docListName);
                intent.putExtra("FeesType", DistanceBucket.NONE);
                intent.putExtra("LocationType", DistanceFilter.NONE);
                break;
            case "doctor_detail_page":
                intent.putExtra("Guid", guid);
                break;
            case "doctor_rating_page":
                intent.putExtra("guid", guid);
                intent.putExtra("Name",doctorName);
                // editIntentAt(1) changes the second entry of the parent stack so it also receives
                // the doctor guid, under the key "Guid". This call requires the rating activity's
                // declared parent stack to have at least two entries.
                stackBuilder.editIntentAt(1).putExtra("Guid",guid);
                break;
            case "recommendations_page":
                // Both the recommendations screen and the appointments screen receive
                // launchFragment as an empty string.
                intent.putExtra("launchFragment", "");
                intent.putExtra("id", questionId);
                intent.putExtra("speciality", speciality);
                intent.putExtra("city", location);
                intent.putExtra("count", count);
                break;
            case "appointment_page":
                intent.putExtra("launchFragment", "");
                intent.putExtra("appoint_ref_id", appointmentRefId);
                break;
        }
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(intent);
        // The notification id is the request code, so each notification keeps its own PendingIntent
        // and its own extras, even when another one opens the same activity.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        return resultPendingIntent;
    }
    /**
     * Returns the decoded file from the app's folder. It returns null when external storage is not
     * mounted, when the file does not exist, or when decoding fails. Exceptions are printed and
     * also lead to null.
     */
    public Bitmap loadBitmap(String filename) {
        Bitmap bitmap = null;
        try {
            String directoryname = null;
            boolean isSDPresent = isExternalStorageMounted();
            if (isSDPresent) {
                // Built the same way as the path in saveBitmap, so a file saved under a given name
                // can be loaded back under that name.
                directoryname = context.getExternalFilesDir(null).getAbsolutePath() + "/Example-Health/";
                File file = new File(directoryname + filename);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(directoryname + filename);
                    if (bitmap == null) {
                        Log.d("TAG", "No Bitmap in storage");
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Static accessor for the context stored by onReceive; it returns null if onReceive has not
     * yet run on that receiver.
     */
    public static Context getContext(GcmBroadcastReceiver receiver) {
        return receiver.context;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Writes the bitmap as a JPEG at quality 85 into the folder that loadBitmap reads from.
     * Nothing is written when external storage is not mounted, and failures are printed rather
     * than thrown.
     */
    public void saveBitmap(Bitmap bitmap,String filename){
        try {
            FileOutputStream out = null;
            File file = null;
            boolean isSDPresent = isExternalStorageMounted();
            if (isSDPresent) {
                String directoryname = context.getExternalFilesDir(null).getAbsolutePath() + "/Example-Health/";
                Log.d("TAG", "Bitmap saved at : " + directoryname);
                File directory = new File(directoryname);
                // mkdirs also creates any missing parent folders of the app folder.
                if (!directory.exists())
                    directory.mkdirs();
                file = new File(directory, filename);
                try {
                    out = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
