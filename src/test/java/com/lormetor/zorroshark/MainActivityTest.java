/*
 * Runs MainActivity under Robolectric, where game time moves only when esperar idles the main
 * looper for a given number of milliseconds. setUp adds a shadow accelerometer before the activity
 * is built, and inclinar later sends readings to whatever listeners are registered. Each test
 * starts a game by clicking the root layout, moves a sprite by hand, and lets one or two 50 ms
 * loop ticks run. It then checks the result through the activity's package-visible fields and the
 * views in the layout.
 */
package com.lormetor.zorroshark;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * The game as the launcher activity joins it, on the 800 x 480 screen of robolectric.properties.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SensorManager sensorManager;
    private Sensor acelerometro;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        acelerometro = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor must exist before setup(), because onCreate looks up the default
        // accelerometer only once and onResume registers the activity for that sensor.
        shadowOf(sensorManager).addSensor(acelerometro);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets the first 100 ms of the title screen run, so the scrolling background is already
        // moving in every test.
        esperar(100);
    }

    private void esperar(long ms) {
        // idleFor runs every task that falls due within the span, in order, so 50 ms is one tick
        // of bucleJuego.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static RelativeLayout layout(MainActivity activity) {
        // onCreate passes its RelativeLayout to setContentView, so that layout is the only child
        // of the content frame.
        return (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static int contar(MainActivity activity, Class<?> clase) {
        RelativeLayout layout = layout(activity);
        int n = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            // isInstance also counts subclasses of the given class.
            if (clase.isInstance(layout.getChildAt(i))) n++;
        }
        return n;
    }

    private void jugar() {
        // The listener starts empezar only while neither jugando nor gameOver is set; the 100 ms
        // wait covers two loop ticks.
        layout(activity).performClick();
        esperar(100);
    }

    // Pone el centro de un pez o de la moneda en el punto del buzo que los toca
    private void sobreElBuzo(View vista) {
        Buzo buzo = activity.buzo;
        // Example: a 120 x 60 diver at (0, 0) and a 40 px wide view give x = 120 * 5 / 6 - 20 =
        // 80.
        vista.setX(buzo.getX() + buzo.getWidth() * 5 / 6 - vista.getWidth() / 2);
        vista.setY(buzo.getY() + buzo.getHeight() / 5 - vista.getHeight() / 2);
    }

    private void inclinar(float x, float y) {
        // values[0] is x and values[1] is y. onSensorChanged passes values[1] as the diver's first
        // argument, so y moves it sideways and x moves it up and down.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(acelerometro).setValues(new float[]{x, y, 0}).build());
    }

    @Test
    public void elTituloMuestraElLogoSobreElFondoQueSeMueve() {
        View fondo1 = layout(activity).getChildAt(0);
        float x = fondo1.getX();
        esperar(500);
        assertEquals(1, contar(activity, Logo.class));
        assertTrue(fondo1.getX() < x);
    }

    @Test
    public void inclinarMueveAlBuzoSinSalirDeLaPantalla() {
        jugar();
        assertEquals(0, contar(activity, Logo.class));
        inclinar(8, 4);
        esperar(50);
        assertTrue(activity.buzo.getX() > 0);
        assertTrue(activity.buzo.getY() > 0);
        // A hundred strong readings push the diver as far as it goes; the test expects it to stop
        // at x 600 with its bottom on the 480 px edge.
        for (int i = 0; i < 100; i++) inclinar(10, 10);
        esperar(50);
        assertEquals(600, activity.buzo.getX(), 0);
        assertEquals(480 - activity.buzo.getHeight(), activity.buzo.getY(), 0);
    }

    @Test
    public void cerrarLaPantallaEnPartidaParaTodosLosBucles() {
        jugar();
        // onDestroy clears jugando and fondo.animarFondos; the test then expects an empty looper
        // queue, meaning every repeating task has stopped posting itself.
        controller.pause().stop().destroy();
        esperar(1000);
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void elMordiscoDelTiburonTerminaLaPartida() {
        jugar();
        Buzo buzo = activity.buzo;
        Tiburon tiburon = activity.tiburon;
        // Nadando a la izquierda, la boca esta a 1/6 del ancho y 3/4 del alto
        tiburon.setX(buzo.getX() + buzo.getWidth() / 2 - tiburon.getWidth() / 6);
        tiburon.setY(buzo.getY() + buzo.getHeight() / 3 - tiburon.getHeight() * 3 / 4);
        // One tick runs comprobarColisiones, whose call to terminar adds exactly one Sangre.
        esperar(50);
        assertEquals(1, contar(activity, Sangre.class));
    }

    @Test
    public void laMonedaCogidaSumaYVuelveYLaPerdidaSeLanzaOtraVez() {
        jugar();
        Moneda moneda = activity.moneda;
        // Picking up the coin removes the old scoreboard and builds a new one; "monedas: 0" and
        // "monedas: 1" have equal length, so the child count stays the same.
        int letras = layout(activity).getChildCount();
        sobreElBuzo(moneda);
        esperar(50);
        assertEquals("monedas: 1", activity.marcador.texto);
        assertEquals(letras, layout(activity).getChildCount());
        assertTrue(moneda.getX() > 800);
        // Una moneda que sale por la izquierda sin cogerla
        moneda.setX(-moneda.getWidth() + 1);
        esperar(100);
        assertFalse(moneda.monedaVisible);
        // The loop calls startGif again on the 21st hidden tick, about 1.05 s; 1500 ms covers
        // that.
        esperar(1500);
        assertTrue(moneda.monedaVisible);
        assertTrue(moneda.getX() < 800 + moneda.getWidth());
        assertEquals("monedas: 1", activity.marcador.texto);
    }

    @Test
    public void tocarUnPezTerminaLaPartidaYUnToqueVuelveAlTitulo() {
        jugar();
        // Index 6 is the "calamar", the last type in empezar's list.
        sobreElBuzo(activity.peces[6]);
        esperar(100);
        assertEquals(1, contar(activity, Sangre.class));
        float alfa = activity.buzo.getAlpha();
        float x = activity.tiburon.getX();
        boolean parpadea = false;
        // terminar turns on setParpadear, so a change of alpha in any of five samples taken 20 ms
        // apart counts as blinking.
        for (int i = 0; i < 5; i++) {
            esperar(20);
            parpadea |= activity.buzo.getAlpha() != alfa;
        }
        assertTrue(parpadea);
        esperar(500);
        // stopGif in terminar should keep the shark where it was.
        assertEquals(x, activity.tiburon.getX(), 0);
        // With gameOver set, the click calls recreate, and the controller then holds a new
        // instance back on the title screen.
        layout(activity).performClick();
        esperar(100);
        MainActivity nueva = controller.get();
        assertNotEquals(activity, nueva);
        assertEquals(1, contar(nueva, Logo.class));
    }
}
