/*
 * Asks EvenementDataSource to program its alarms, opening the source just for that call;
 * AlarmeReceiver also calls this directly after each alarm.
 */
package com.dorvimex.diabetopass.alarme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvimex.diabetopass.modele.EvenementDataSource;

public class BootReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent arg1)
    {
        EvenementDataSource evenementDataSource = new EvenementDataSource(context);
        evenementDataSource.open();
        evenementDataSource.programmationAlarme();
        evenementDataSource.close();
    }
}
