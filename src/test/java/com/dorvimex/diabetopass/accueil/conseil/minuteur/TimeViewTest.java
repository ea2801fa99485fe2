/*
 * Checks how TimeView formats milliseconds. Minutes and seconds always take two digits, leftover
 * milliseconds are dropped, and hours appear only when non-zero.
 */
package com.dorvimex.diabetopass.accueil.conseil.minuteur;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeViewTest {

    @Test
    public void lesHeuresNeSAffichentQueSiEllesNeSontPasNulles() {
        TimeView vue = new TimeView(RuntimeEnvironment.getApplication());
        // 59999 ms drops to 59 s, and 3725000 ms splits into 1 h, 2 min and 5 s.
        long[] temps = {59999, 900000, 3725000};
        String[] textes = {"00min59sec", "15min00sec", "1h02min05sec"};
        for (int i = 0; i < temps.length; i++) {
            vue.setTime(temps[i]);
            assertEquals(textes[i], vue.getText().toString());
        }
    }
}
