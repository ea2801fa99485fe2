/*
 * Checks under Robolectric how stored events become alarms in the shadow AlarmManager. An
 * appointment with its alarm on gets one alarm at its time. When it rings, it posts a notification
 * that opens Main, and a boot broadcast rebuilds it. Past events and alarms that are off schedule
 * nothing, and a deleted event loses its alarm. A daily treatment chains one alarm per occurrence.
 * alarmes turns the pending alarms into sorted « name at time » strings so each test compares
 * whole lists, and date builds the expected trigger times relative to today.
 */
package com.dorvimex.diabetopass.alarme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.widget.EditText;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.Parcours;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.accueil.quotidien.medicaux.CreationMedicauxTest;
import com.dorvimex.diabetopass.modele.Evenement;
import com.dorvimex.diabetopass.modele.EvenementDataSource;
import com.dorvimex.diabetopass.outils.calendrier.TimeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmeTest {

    /** The alarms still to come, as « name at time », ignoring those whose intent was cancelled. */
    static List<String> alarmes(Context context) {
        List<String> res = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (!shadowOf(a.operation).isCanceled())
                res.add(shadowOf(a.operation).getSavedIntent().getStringExtra("nom") + " at " + a.triggerAtTime);
        // Sorting makes the result independent of the order the alarms were set in. Because the
        // strings start with the name, they sort by name and not by time, so expected lists must
        // be written in name order.
        Collections.sort(res);
        return res;
    }

    /**
     * Takes a day offset from today and an hour of day, always at minute 30 with seconds and
     * milliseconds zeroed, so getTimeInMillis equals a trigger time set to the minute. For
     * example, date(1, 9) is tomorrow at 09:30 and date(-1, 9) is yesterday at 09:30. Calendar.add
     * carries over month and year ends.
     */
    static Calendar date(int jours, int heure) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, jours);
        c.set(Calendar.HOUR_OF_DAY, heure);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Test
    public void alarmeProgrammeeSonneEtRevientApresRedemarrage() throws Exception {
        Main main = TimeTest.calendrier();
        Calendar demain = date(1, 9);
        CreationMedicauxTest.saisit(main, "Martin", demain, true);
        // Exactly one alarm is expected, carrying the entered name and firing at tomorrow 09:30 to
        // the millisecond.
        assertEquals(List.of("Martin at " + demain.getTimeInMillis()), alarmes(main));

        AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // fireAlarm delivers the alarm's PendingIntent at once, and the idle call lets that
        // delivery be handled before the notifications are read.
        shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
        Parcours.idle(100);
        List<Notification> notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        // The text joins the appointment prefix and the name, and the content intent must target
        // Main so a tap on the notification opens the app.
        assertEquals("RDV : Martin", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Main.class.getName(), shadowOf(notifications.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // Fired before its time here, so it is set again; a reboot then loses it.
        am.cancel(shadowOf(am).peekNextScheduledAlarm().operation);
        assertEquals(List.of(), alarmes(main));

        // BOOT_COMPLETED must resolve to BootReceiver as its first receiver, so the manifest
        // registration is part of what is tested.
        List<ResolveInfo> recepteurs = main.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
        assertEquals(BootReceiver.class.getName(), recepteurs.get(0).activityInfo.name);
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Parcours.idle(100);
        // After the simulated reboot, the same single alarm is back with its original trigger
        // time.
        assertEquals(List.of("Martin at " + demain.getTimeInMillis()), alarmes(main));
    }

    /** Past events and alarms off schedule nothing; each event has its own alarm, a treatment its next one; a delete cancels it. */
    @Test
    public void uneAlarmeParEvenementFuturAnnuleeALaSuppression() {
        Main main = TimeTest.calendrier();
        // An event yesterday with its alarm on and an event in two days with its alarm off must
        // both leave the list empty.
        CreationMedicauxTest.saisit(main, "Hier", date(-1, 9), true);
        CreationMedicauxTest.saisit(main, "Sans alarme", date(2, 9), false);
        assertEquals(List.of(), alarmes(main));

        Calendar dans2 = date(2, 10), dans3 = date(3, 11);
        CreationMedicauxTest.saisit(main, "Martin", dans2, true);
        CreationMedicauxTest.saisit(main, "Durand", dans3, true);
        EvenementDataSource source = new EvenementDataSource(main);
        source.open();
        // The same treatment object is written three times under one generated id, for yesterday,
        // tomorrow and the day after at 08:30. Only tomorrow's row, the next future occurrence, is
        // expected as an alarm.
        Evenement traitement = new Evenement();
        traitement.setType(Evenement.TRAITEMENT);
        traitement.setNom("Insuline");
        traitement.setAlarme(Evenement.ALARME_ON);
        traitement.setId(source.genereId());
        for (int jour : new int[] {-1, 1, 2}) {
            Calendar c = date(jour, 8);
            traitement.setJour(c.get(Calendar.DAY_OF_MONTH));
            traitement.setMois(c.get(Calendar.MONTH));
            traitement.setAnnee(c.get(Calendar.YEAR));
            traitement.setHeure(8);
            traitement.setMinute(30);
            source.creeEvenement(traitement);
        }
        // Listed in name order because alarmes sorts the strings.
        List<String> attendues = List.of("Durand at " + dans3.getTimeInMillis(), "Insuline at " + date(1, 8).getTimeInMillis(),
                "Martin at " + dans2.getTimeInMillis());
        assertEquals(attendues, alarmes(main));

        // The appointment is looked up by name among the stored appointments to get its generated
        // id for the delete.
        Evenement martin = CreationMedicauxTest.rendezVous(main).stream().filter(e -> e.getNom().equals("Martin")).findFirst().get();
        source.supprimeId(martin.getId());
        source.close();
        // After the delete, only the first two expected entries remain: the later appointment and
        // the treatment.
        assertEquals(attendues.subList(0, 2), alarmes(main));
    }

    /** A daily treatment over three days at 08:30 reminds at each occurrence: each alarm that rings sets the next, the last none. */
    @Test
    @Config(instrumentedPackages = "com.dorvimex.diabetopass.modele")
    public void traitementQuotidienRappelleAChaqueOccurrence() {
        // Goes through the home screens to the treatment creation form.
        Main main = Parcours.accepte();
        Parcours.clic(main, R.id.accueil_gere);
        Parcours.clic(main, R.id.quotidien_traitement);
        Parcours.clic(main, R.id.commentaire_choix_add);
        ((EditText) main.findViewById(R.id.cree_traitement_nom)).setText("Metformine");
        // The start is tomorrow and the end is in three days. Both come from date, so both are at
        // 08:30.
        CreationMedicauxTest.date(main, R.id.cree_traitement_date_debut, date(1, 8));
        CreationMedicauxTest.date(main, R.id.cree_traitement_date_fin_tv, date(3, 8));
        // Each pair holds a view to click and the list index then chosen: index 1 for frequency
        // and index 0 for the alarm. The test relies on these meaning daily and alarm on.
        for (int[] choix : new int[][] {{R.id.cree_traitement_frequence_rl, 1}, {R.id.cree_traitement_alarme, 0}}) {
            Parcours.clic(main, choix[0]);
            CreationMedicauxTest.choisit(choix[1]);
        }
        Parcours.clic(main, R.id.cree_traitement_enregistrer);

        AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Reads the id extra of the first alarm, with -1 as the default if the extra is absent.
        int id = shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("id", -1);
        // In each round, only that day's alarm must be pending, still with the same id. The clock
        // is then moved to its time and the alarm is fired, which must notify and leave only the
        // next day's alarm.
        for (int jour = 1; jour <= 3; jour++) {
            long prise = date(jour, 8).getTimeInMillis();
            assertEquals(List.of("Metformine at " + prise), alarmes(main));
            assertEquals(id, shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("id", -1));
            // The clock must reach the trigger time first; as the first test shows, an alarm fired
            // before its time is set again for the same time.
            SystemClock.setCurrentTimeMillis(prise);
            shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
            Parcours.idle(100);
            assertEquals("Traitement : Metformine", shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        // Once the third day's alarm has rung, nothing remains scheduled.
        assertEquals(List.of(), alarmes(main));
    }
}
