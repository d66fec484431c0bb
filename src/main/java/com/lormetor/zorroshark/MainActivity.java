package com.lormetor.zorroshark;

import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher activity: shows the title over the scrolling seabed and, after a tap, creates the
 * sprites and runs the game loop until the diver is hit.
 */
public class MainActivity extends AppCompatActivity implements SensorEventListener {

    private RelativeLayout layout;
    private Point size = new Point();
    private Fondo fondo;
    private Logo logo;
    Buzo buzo;
    Tiburon tiburon;
    Pez[] peces;
    Moneda moneda;
    TextoImagenes marcador;
    private SensorManager sensorManager;
    private Sensor acelerometro;
    /**
     * jugando gates the game loop and the tilt input, and gameOver makes the next tap rebuild the
     * activity instead of starting a game.
     */
    private Boolean jugando = false, gameOver = false;
    private int monedas = 0;
    /**
     * This counts 50 ms ticks while the coin is hidden. It only advances in that state, and it is
     * reset when the coin is relaunched.
     */
    private int esperaMoneda = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new RelativeLayout(this);
        setContentView(layout);
        getWindowManager().getDefaultDisplay().getSize(size);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        acelerometro = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //Titulo
        fondo = new Fondo(this, size, layout);
        fondo.startGif();
        logo = new Logo(this, size);
        RelativeLayout.LayoutParams centro = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centro.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(logo, centro);
        //Un toque en cualquier sitio empieza a jugar, o vuelve al titulo tras el game over
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameOver) {
                    // recreate() runs onDestroy, which stops the background and the loop, and then
                    // shows the title again with a fresh activity.
                    recreate();
                } else if (!jugando) {
                    // Taps during a game are ignored, so a second set of sprites and a second loop
                    // are never started.
                    empezar();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Readings only arrive between onResume and onPause, so tilting a paused screen moves
        // nothing.
        sensorManager.registerListener(this, acelerometro, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Los sprites paran al quitarlos de la ventana; el fondo y el bucle del juego, aqui
        fondo.animarFondos = false;
        // The pending loop tick sees this and does not post another one.
        jugando = false;
    }

    /*
        Empezar partida
     */
    private void empezar() {
        layout.removeView(logo);
        buzo = new Buzo(this, size, layout);
        tiburon = new Tiburon(this, size, layout);
        //Velocidad de cada pez [px cada 50 ms], a partir del ancho de la pantalla
        String[] tipos = {"salmon", "pez amarillo", "pez azul", "pez rojo", "atun", "mero", "calamar"};
        // Speed is size.x / divisor with integer division, matched to tipos by index. For example,
        // 800 / 90 gives 8 px per tick for the salmon, and a larger divisor gives a slower fish.
        int[] divisor = {90, 120, 110, 100, 70, 150, 130};
        peces = new Pez[tipos.length];
        for (int i = 0; i < tipos.length; i++) {
            peces[i] = new Pez(this, size, tipos[i], size.x / divisor[i], layout);
        }
        moneda = new Moneda(this, size, layout);
        moneda.startGif();
        new Water(this, size, layout);
        mostrarMarcador();
        // This is set before the first tick so the loop and onSensorChanged start acting together.
        jugando = true;
        bucleJuego();
    }

    /*
        Marcador arriba a la izquierda
     */
    private void mostrarMarcador() {
        marcador = new TextoImagenes(this, layout, "monedas: " + monedas, size, 30, "left", size.y / 40, 0);
    }

    /*
        Bucle del juego
     */
    private void bucleJuego() {
        // Each tick posts exactly one follow-up 50 ms later, so at most one tick is pending and
        // clearing jugando ends the chain.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (jugando) {
                    comprobarColisiones();
                    bucleJuego();
                }
            }
        }, 50);
    }

    private void comprobarColisiones() {
        Boolean choque = tiburon.detectarColision(buzo);
        for (Pez pez : peces) {
            // Once a collision is found, || skips the remaining fish.
            choque = choque || pez.detectarColision(buzo);
        }
        if (choque) {
            terminar();
        } else if (moneda.monedaVisible && moneda.detectarColision(buzo)) {
            monedas++;
            // The old score images are removed before the new text is drawn, so they do not pile
            // up.
            marcador.borrarTx();
            mostrarMarcador();
            moneda.setXY();
        } else if (!moneda.monedaVisible && ++esperaMoneda > 20) {
            // Se espera 1 s antes de volver a lanzar la moneda perdida
            esperaMoneda = 0;
            moneda.startGif();
        }
    }

    /*
        Game over
     */
    private void terminar() {
        // This goes first so no loop tick or tilt reading acts while the sprites are being
        // stopped.
        jugando = false;
        gameOver = true;
        new Sangre(this, size, buzo, layout);
        buzo.stopGif();
        buzo.setParpadear(true);
        tiburon.stopGif();
        for (Pez pez : peces) {
            pez.stopGif();
        }
        moneda.stopGif();
        fondo.animarFondos = false;
        new TextoImagenes(this, layout, "game over", size, 12, "center", size.y * 2 / 5, Color.RED);
    }

    /*
        Inclinacion del movil: en horizontal, el eje y es izquierda/derecha y el eje x arriba/abajo
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (jugando) {
            buzo.setXY(event.values[1], event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
