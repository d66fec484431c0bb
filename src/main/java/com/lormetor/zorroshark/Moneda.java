/*
 * Shows a coin that waits just off the right edge on the bottom row and, once startGif runs,
 * slides left a fixed step every 50 ms. When it passes the left edge it goes back to the start,
 * both loops stop and monedaVisible turns false until startGif is called again. The constructor
 * starts only the frame loop; the movement loop starts in startGif. detectarColision tests the
 * coin against a point on the diver.
 */
package com.lormetor.zorroshark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class Moneda extends AppCompatImageView {

    private float velocidad;
    private Bitmap[] monedaBitmap;
    private int frame = 0;
    public int FPS = 10;
    private int anchoPantalla, altoPantalla, anchoMoneda, altoMoneda, xMin;
    private Boolean animarMonedaGif = true;
    private Handler handler = new Handler(); //Un solo Handler, para poder quitar las llamadas pendientes
    private ImageView moneda;
    public Boolean monedaVisible = true;

    /*
        Constructores
     */
    public Moneda(Context context) {
        super(context);
    }

    public Moneda(Context context, Point sizeScreen, RelativeLayout layoutMoneda) {
        super(context);
        moneda = this;
        anchoPantalla = sizeScreen.x;
        altoPantalla = sizeScreen.y;
        // Integer division: a 1080 px wide screen moves the coin 5 px per 50 ms tick.
        velocidad = sizeScreen.x / 200;
        //Tamaño de la moneda
        anchoMoneda = anchoPantalla / 15;
        // Square coin, 72 × 72 px on a 1080 px wide screen; xMin is then -72, where it is fully
        // off the left edge.
        altoMoneda = anchoPantalla / 15;
        xMin = -anchoMoneda;
        //Sprite
        int id[] = {
                R.drawable.moneda_1,
                R.drawable.moneda_2,
                R.drawable.moneda_3,
                R.drawable.moneda_4,
                R.drawable.moneda_5,
                R.drawable.moneda_6,
                R.drawable.moneda_7,
                R.drawable.moneda_8,
                R.drawable.moneda_9,
                R.drawable.moneda_10,
                R.drawable.moneda_11,
                R.drawable.moneda_12,
                R.drawable.moneda_13,
                R.drawable.moneda_14,

        };
        cargarGif(id);
        //Moneda
        moneda.setImageBitmap(Bitmap.createScaledBitmap(monedaBitmap[frame], anchoMoneda, altoMoneda, true));
        layoutMoneda.addView(moneda);
        //Animación
        monedaGif();
        setXY();
    }

    /*
        Carga la imagenes del Gif
     */
    private void cargarGif(int id[]) {
        monedaBitmap = new Bitmap[id.length];
        for (int i = 0; i < id.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id[i]);
            bitmap = Bitmap.createScaledBitmap(bitmap, anchoMoneda, altoMoneda, true);
            monedaBitmap[i] = bitmap;
        }
    }

    /*
        Animar Gif
     */
    private void monedaGif() {

        frame++;
        if (frame >= monedaBitmap.length) {
            frame = 0;
        }
        Bitmap bitmap = Bitmap.createScaledBitmap(monedaBitmap[frame], anchoMoneda, altoMoneda, true);
        moneda.setImageBitmap(bitmap);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animarMonedaGif) {
                    monedaGif();
                }
            }
        }, 1000 / FPS);
    }

    /*
        Mover moneda
     */
    private void moverMoneda() {
        // The coin moves only while the step keeps it right of xMin; otherwise it is reset and
        // stopGif clears the flag shared by both loops.
        if (moneda.getX() - velocidad > xMin) {
            moneda.setX(moneda.getX() - velocidad);
        } else {
            setXY();
            stopGif();
            monedaVisible = false;
        }

        // This post still happens after a reset, but the run sees the cleared flag and the chain
        // ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animarMonedaGif) {
                    moverMoneda();
                }
            }
        }, 50);
    }

    /*
        Establecer posición inicial fuera de la pantalla
     */
    public void setXY() {
        // Starts one coin width beyond the right edge (1152 on a 1080 px screen) with its bottom
        // on the screen's bottom.
        moneda.setX(anchoPantalla + anchoMoneda);
        moneda.setY(altoPantalla - altoMoneda);
    }

    /*
        Iniciar Gif
     */
    public void startGif() {
        // Pending runs, such as the constructor's frame loop, are dropped so no second chain starts.
        handler.removeCallbacksAndMessages(null);
        animarMonedaGif = true;
        monedaGif();
        moverMoneda();
        // Set after the loops start, so a caller reading it sees the coin as active again.
        monedaVisible = true;
    }

    /*
        Detener Gif
     */
    public void stopGif() {
        animarMonedaGif = false;
    }

    /*
        Parar al quitar la vista o cerrar la pantalla
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopGif();
    }

    /*
        Colision del buzo
     */
    public Boolean detectarColision(Buzo buzo) {
        // The diver's test point sits five sixths across and one fifth down its sprite. With a 240
        // px diver and 72 px coin, r1 = 36, r2 = 40 and (76 / 3) * 2 = 50 in integer math, so a
        // hit needs less than 50 px between that point and the coin centre.
        float xBuzo = buzo.getX() + (buzo.getWidth() / 6 * 5), yBuzo = buzo.getY() + (buzo.getHeight() / 5);
        float xMoneda = moneda.getX() + (moneda.getWidth() / 2), yMoneda = moneda.getY() + (moneda.getHeight() / 2);
        int r1 = moneda.getWidth() / 2;
        int r2 = buzo.getWidth() / 6;
        double distancia = Math.sqrt(Math.pow(xBuzo - xMoneda, 2) + Math.pow(yBuzo - yMoneda, 2));
        return distancia < (r1 + r2) / 3 * 2;
    }
}
