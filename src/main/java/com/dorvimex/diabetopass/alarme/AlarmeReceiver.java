/*
 * Turns an alarm broadcast into a notification that opens Main, then re-arms the stored alarms.
 * The name, type and id come from the intent extras keyed by NOM, TYPE and ID. The type picks the
 * text prefix, and the id serves both as the notification id and as the PendingIntent request
 * code.
 */
package com.dorvimex.diabetopass.alarme;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.modele.Evenement;

public class AlarmeReceiver extends BroadcastReceiver
{
    private static final String TAG = "AlarmeReceiver";
    
    public static final String NOM = "nom";
    public static final String TYPE = "type";
    public static final String ID = "id";
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i(TAG, "intention recue");
        
        String nom = intent.getStringExtra(NOM);
        // Missing extras fall back to 0 for both type and id; a missing name becomes the word
        // inconnu below.
        int type = intent.getIntExtra(TYPE, 0);
        int id = intent.getIntExtra(ID, 0);
        
        String texte = "";
        
        // 2 : traitement, 3 : rendez-vous, 4 : examen
        switch(type)
        {
            case Evenement.TRAITEMENT :
                texte += "Traitement : ";
                
                break;
            case Evenement.RDV :
                texte += "RDV : ";
                break;
            case Evenement.EXAMEN :
                texte += "Examen : ";
                break;
            default :
                texte += "Evenement inconnu : ";
                break;
        }
        
        // For a treatment named X the text becomes Traitement : X, and an unknown type with no
        // name gives Evenement inconnu : inconnu.
        if(nom == null)
        {
            texte += "inconnu";
        }
        else
        {
            texte += nom;
        }
        
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        Intent intentN = new Intent(context, Main.class);
        // Using the event id as the request code gives each event its own PendingIntent rather
        // than one shared by all notifications.
        PendingIntent pending = PendingIntent.getActivity(context, id, intentN, 0);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker("DailyPSO");
        builder.setContentTitle("DailyPSO");
        builder.setContentText(texte);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(true);
        builder.setContentIntent(pending);
        // Posting with the same id replaces any earlier notification for that event rather than
        // adding a second one.
        manager.notify(id, builder.build());
        // The stored alarms are set again, as after a reboot: a treatment's next occurrence gets its own.
        new BootReceiver().onReceive(context, intent);
        
        Log.e(TAG, texte);
    }
}
