/*
 * Builds each sprite and text on its own over the title screen, with the same constructors
 * MainActivity uses, and checks the numeric rules they keep. These cover the diver's tilt dead
 * zone, step and edge limits; where and within what distance the shark, fish and coin hit the
 * diver; how sprites that leave on the left come back; how TextoImagenes places, tints and removes
 * letters; and how the background, blood, water and logo animate. No click ever starts empezar, so
 * the game loop never runs, and only the sprites' own posted tasks move when esperar idles the
 * looper.
 */
package com.lormetor.zorroshark;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The rules the sprites and the text rest on, each sprite made as MainActivity makes it, on the
 * 800 x 480 screen of robolectric.properties.
 */
@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

    private final Point size = new Point(800, 480);
    private MainActivity activity;
    private RelativeLayout ventana;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Judging by the tests below, the two background views are children 0 and 1 and the logo
        // is child 2.
        ventana = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void esperar(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Bitmap imagen(ImageView vista) {
        // The cast requires a BitmapDrawable and throws for any other drawable.
        return ((BitmapDrawable) vista.getDrawable()).getBitmap();
    }

    // Pone el centro de la vista a una distancia dx en x del punto del buzo que toca peces y monedas
    private static void aDistancia(View vista, Buzo buzo, int dx) {
        // Here the division comes before the multiplication, so for a width of 100 this gives 100
        // / 6 * 5 = 80, where MainActivityTest's 100 * 5 / 6 gives 83.
        vista.setX(buzo.getX() + buzo.getWidth() / 6 * 5 + dx - vista.getWidth() / 2);
        vista.setY(buzo.getY() + buzo.getHeight() / 5 - vista.getHeight() / 2);
    }

    @Test
    public void buzoIgnoraInclinacionesPequenasYLimitaPasosYBordes() {
        Buzo buzo = new Buzo(activity, size, ventana);
        // |x| * 3 bajo 1.1 y y = 6 no mueven nada
        buzo.setXY(0.3f, 6);
        // A new diver starts at (0, 0), so any movement shows up directly in its coordinates.
        assertEquals(0, buzo.getX(), 0);
        assertEquals(0, buzo.getY(), 0);
        // (10 - 6) * 6 = 24 px se queda en 20
        buzo.setXY(0.5f, 10);
        // 0.5 * 3 = 1.5 passes the 1.1 threshold and moves the diver exactly 1.5 px.
        assertEquals(1.5f, buzo.getX(), 0.001);
        assertEquals(20, buzo.getY(), 0);
        // -5 * 3 = -15 would take x from 1.5 to -13.5, and y 0 steps up from 20; the test expects
        // both to stop at the 0 edge.
        buzo.setXY(-5, 0);
        assertEquals(0, buzo.getX(), 0);
        assertEquals(0, buzo.getY(), 0);
    }

    @Test
    public void tiburonGiraEnElBordeYMuerdeSoloConLaBocaDelante() {
        Buzo buzo = new Buzo(activity, size, ventana);
        Tiburon tiburon = new Tiburon(activity, size, ventana);
        // Idling lets the new views be laid out, so getWidth and getHeight return real sizes.
        esperar(100);
        // Nadando a la izquierda, la boca esta a 1/6 del ancho: 100 + 44 cae sobre el buzo y 100 + 220 no
        tiburon.setX(100);
        tiburon.setY(buzo.getHeight() / 3 - tiburon.getHeight() * 3 / 4);
        assertTrue(tiburon.detectarColision(buzo));
        // Turned to swim right, the mouth lies on the other side of the body, so the same position
        // must not count as a bite.
        tiburon.setDireccion(1);
        assertFalse(tiburon.detectarColision(buzo));
        // En el borde izquierdo se voltea, cambia de sentido y de altura
        tiburon.setDireccion(-1);
        // Leaves only 5 px of the shark on screen, so the next step carries it past the left edge.
        tiburon.setX(-tiburon.getWidth() + 5);
        float escala = tiburon.getScaleX();
        // The flip shows as scaleX changing sign.
        esperar(70);
        assertEquals(-escala, tiburon.getScaleX(), 0);
        float x = tiburon.getX();
        esperar(200);
        assertTrue(tiburon.getX() > x);
        assertTrue(tiburon.getY() >= 0 && tiburon.getY() < 480 - tiburon.getHeight());
    }

    @Test
    public void monedaYPezChocanDentroDelUmbral() {
        Buzo buzo = new Buzo(activity, size, ventana);
        Moneda moneda = new Moneda(activity, size, ventana);
        // Speed 0 keeps the fish still while its distance is being checked.
        Pez pez = new Pez(activity, size, "mero", 0, ventana);
        esperar(100);
        // Umbral (26 + 29) / 3 * 2 = 36 px para la moneda y (40 + 29) / 3 * 2 = 46 px para el pez
        aDistancia(moneda, buzo, 35);
        assertTrue(moneda.detectarColision(buzo));
        aDistancia(moneda, buzo, 37);
        assertFalse(moneda.detectarColision(buzo));
        aDistancia(pez, buzo, 45);
        assertTrue(pez.detectarColision(buzo));
        aDistancia(pez, buzo, 47);
        assertFalse(pez.detectarColision(buzo));
    }

    @Test
    public void monedaYPezQueSalenPorLaIzquierdaVuelvenPorLaDerecha() {
        Moneda moneda = new Moneda(activity, size, ventana);
        Pez pez = new Pez(activity, size, "salmon", 10, ventana);
        moneda.startGif();
        moneda.setX(-50);
        pez.setX(-75);
        // One step after leaving, the test expects the coin hidden and parked just past the right
        // and bottom edges, and the fish already past x 800.
        esperar(70);
        assertFalse(moneda.monedaVisible);
        assertEquals(800 + 53, moneda.getX(), 0);
        assertEquals(480 - 53, moneda.getY(), 0);
        assertTrue(pez.getX() > 800);
        esperar(300);
        // The hidden coin stays parked until startGif is called again.
        assertEquals(800 + 53, moneda.getX(), 0);
        moneda.startGif();
        esperar(100);
        assertTrue(moneda.monedaVisible);
        assertTrue(moneda.getX() < 800 + 53);
        // A name outside the fish types MainActivity uses, such as "tiburon", is expected to throw
        // NullPointerException from the constructor.
        assertThrows(NullPointerException.class, () -> new Pez(activity, size, "tiburon", 10, ventana));
    }

    @Test
    public void textoSeAlineaYLasLetrasEstrechasOcupanMedioHueco() {
        // 8 huecos de (800 - 80) / 8 = 90 px: "ai.:,*b" ocupa 90 + 5 * 45 + 90 = 405 px
        int[] inicio = {40, (800 - 405) / 2, 800 - 405 - 40};
        String[] alineacion = {"left", "center", "right"};
        for (int i = 0; i < 3; i++) {
            // Each character adds one child in order, so hijos + 6 is the view for "b" and hijos +
            // 3 the one for ":".
            int hijos = ventana.getChildCount();
            TextoImagenes texto = new TextoImagenes(activity, ventana, "ai.:,*b", size, 8, alineacion[i], 10, 0);
            // getXTx is expected to return the x where the first letter starts.
            assertEquals(inicio[i], (int) texto.getXTx());
            ImageView b = (ImageView) ventana.getChildAt(hijos + 6);
            // "b" follows "a" at 90 px and five narrow letters at 45 px each.
            assertEquals(inicio[i] + 90 + 5 * 45, b.getX(), 0);
            assertEquals(45, imagen((ImageView) ventana.getChildAt(hijos + 3)).getWidth());
        }
    }

    @Test
    public void textoTineSoloConColorYSeBorraEntero() {
        int hijos = ventana.getChildCount();
        TextoImagenes rojo = new TextoImagenes(activity, ventana, "a b", size, 8, "left", 10, Color.RED);
        TextoImagenes normal = new TextoImagenes(activity, ventana, "a", size, 8, "left", 10, 0);
        // "a b" adds three views and "a" adds one; the space counts as a view too.
        assertEquals(hijos + 4, ventana.getChildCount());
        // The space is kept as a fully transparent view.
        assertEquals(0, ventana.getChildAt(hijos + 1).getAlpha(), 0);
        // Only a non-zero color sets a color filter; color 0 leaves the letters untinted.
        assertNotNull(((ImageView) ventana.getChildAt(hijos)).getColorFilter());
        assertNull(((ImageView) ventana.getChildAt(hijos + 3)).getColorFilter());
        rojo.borrarTx();
        normal.borrarTx();
        // borrarTx removes every view its text added, so the count returns to where it started.
        assertEquals(hijos, ventana.getChildCount());
    }

    @Test
    public void fondosSeSiguenSinHuecoYSangreCreceYSeDesvanece() {
        View fondo1 = ventana.getChildAt(0), fondo2 = ventana.getChildAt(1);
        Sangre sangre = new Sangre(activity, size, new Buzo(activity, size, ventana), ventana);
        // 3 s is long enough for the blood to finish growing to scale 3 and fading to alpha 0.
        esperar(3000);
        assertEquals(3, sangre.getScaleX(), 0.01);
        assertEquals(0, sangre.getAlpha(), 0.01);
        // En 800 / 4 = 200 pasos fondo1 sale por la izquierda y vuelve detras de fondo2
        boolean vuelta = false;
        for (int i = 0; i < 16; i++) {
            esperar(1000);
            // The two background views must always stay exactly one screen width apart, so no gap
            // ever shows between them.
            assertEquals(800, Math.abs(fondo2.getX() - fondo1.getX()), 0);
            vuelta |= fondo1.getX() > fondo2.getX();
        }
        assertTrue(vuelta);
    }

    @Test
    public void aguaYLogoCambianDeImagen() {
        Water water = new Water(activity, size, ventana);
        Logo logo = (Logo) ventana.getChildAt(2);
        Set<Bitmap> imagenes = new HashSet<>();
        Bitmap primera = imagen(logo);
        for (int i = 0; i < 20; i++) {
            esperar(100);
            // Twenty samples 100 ms apart cover 2 s; the test expects exactly three distinct water
            // frames.
            imagenes.add(imagen(water));
        }
        assertEquals(3, imagenes.size());
        // The logo, which the title screen started animating, must have changed its bitmap by now.
        assertNotSame(primera, imagen(logo));
    }
}
