/*
 * Shows one fish kind chosen by the accion string, starting just off the right edge at a random
 * height and sliding left speed px every 50 ms. Each time it passes the left edge it returns to
 * the right at a new random height, so it keeps crossing until stopped. The frame loop and
 * movement loop share one Handler and the animarPezGif flag: stopGif ends both at their next tick,
 * and startGif cancels pending runs before restarting both. detectarColision compares a point on
 * the diver with the fish centre.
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

import java.util.Random;

class Pez extends AppCompatImageView {

    /**
     * Frames of the chosen kind; the array length sets where frame wraps.
     */
    private Bitmap[] pezBitmap;
    private float velocidad;
    private int anchoPantalla, altoPantalla, anchoPez, altoPez, xMin, frame = 0;
    public int FPS = 20;
    private Boolean animarPezGif = true;
    private Handler handler = new Handler(); //Un solo Handler, para poder quitar las llamadas pendientes
    private ImageView pez;

    /*
        Constructores
     */
    Pez(Context context, Point sizeScreen, String accion, int speed, RelativeLayout layoutPez) {
        super(context);
        pez = this;
        anchoPantalla = sizeScreen.x;
        altoPantalla = sizeScreen.y;
        // speed is pixels per 50 ms movement tick.
        velocidad = speed;
        //Tamaño de los peces
        anchoPez = anchoPantalla / 10;
        altoPez = anchoPantalla / 15;
        xMin = -anchoPez;
        //Sprite
        int id[] = null;
        // accion must match one of the seven case strings exactly, including spaces and lowercase,
        // for frames to load.
        switch (accion) {
            case "salmon":
                //id salmón
                int idS[] = {
                        R.drawable.salmon_1,
                        R.drawable.salmon_2,
                        R.drawable.salmon_3,
                        R.drawable.salmon_4,
                        R.drawable.salmon_5,
                        R.drawable.salmon_6,
                        R.drawable.salmon_7,
                        R.drawable.salmon_8
                };
                id = idS;
                break;
            case "pez amarillo":
                //id pez amarillo
                int idPAm[] = {
                        R.drawable.pez_amarillo_1,
                        R.drawable.pez_amarillo_2,
                        R.drawable.pez_amarillo_3,
                        R.drawable.pez_amarillo_4,
                        R.drawable.pez_amarillo_5,
                        R.drawable.pez_amarillo_6,
                        R.drawable.pez_amarillo_7,
                        R.drawable.pez_amarillo_8,
                };
                id = idPAm;
                break;
            case "pez azul":
                //id pez azul
                int idPA[] = {
                        R.drawable.pez_1,
                        R.drawable.pez_2,
                        R.drawable.pez_3,
                        R.drawable.pez_4,
                        R.drawable.pez_5,
                        R.drawable.pez_6,
                        R.drawable.pez_7,
                        R.drawable.pez_8,

                };
                id = idPA;
                break;
            case "pez rojo":
                //id pez rojo
                int idPR[] = {
                        R.drawable.pez_rojo_1,
                        R.drawable.pez_rojo_2,
                        R.drawable.pez_rojo_3,
                        R.drawable.pez_rojo_4,
                        R.drawable.pez_rojo_5,
                        R.drawable.pez_rojo_6,
                        R.drawable.pez_rojo_7,
                        R.drawable.pez_rojo_8,

                };
                id = idPR;
                break;
            case "atun":
                //id atún
                int idA[] = {
                        R.drawable.atun_1,
                        R.drawable.atun_2,
                        R.drawable.atun_3,
                        R.drawable.atun_4,
                        R.drawable.atun_5,
                        R.drawable.atun_6,
                        R.drawable.atun_7,
                        R.drawable.atun_8,

                };
                id = idA;
                break;
            case "mero":
                //id mero
                int idM[] = {
                        R.drawable.mero_1,
                        R.drawable.mero_2,
                        R.drawable.mero_3,
                        R.drawable.mero_4,
                        R.drawable.mero_5,
                        R.drawable.mero_6,
                        R.drawable.mero_7,
                        R.drawable.mero_8,

                };
                id = idM;
                break;
            case "calamar":
                //id calamar
                // The squid is flatter: 54 px tall on a 1080 px wide screen instead of 72.
                altoPez = anchoPantalla / 20;
                int idCa[] = {
                        R.drawable.calamar_1,
                        R.drawable.calamar_2,
                        R.drawable.calamar_3,
                        R.drawable.calamar_4,
                        R.drawable.calamar_5,
                        R.drawable.calamar_6,
                        R.drawable.calamar_7,
                        R.drawable.calamar_8,

                };
                id = idCa;
                break;
        }
        // cargarGif runs only when a case set id.
        if (id != null) {
            cargarGif(id);
        }
        //Pez
        pez.setImageBitmap(Bitmap.createScaledBitmap(pezBitmap[frame], anchoPez, altoPez, true));
        layoutPez.addView(pez);
        //Animación
        pezGif();
        setXY();
        moverPez();
    }

    /*
        Carga la imagenes del Gif
     */
    private void cargarGif(int id[]) {
        pezBitmap = new Bitmap[id.length];
        for (int i = 0; i < id.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id[i]);
            bitmap = Bitmap.createScaledBitmap(bitmap, anchoPez, altoPez, true);
            pezBitmap[i] = bitmap;
        }
    }

    /*
        Animar Gif
     */
    private void pezGif() {

        // After the last of the eight frames the index wraps to 0; with FPS 20 each frame lasts 50
        // ms.
        frame++;
        if (frame >= pezBitmap.length) {
            frame = 0;
        }
        // Each tick makes a fresh scaled copy of the stored frame at the same size.
        Bitmap bitmap = Bitmap.createScaledBitmap(pezBitmap[frame], anchoPez, altoPez, true);
        pez.setImageBitmap(bitmap);
        // FPS is public and read at each post, so it must stay above zero.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animarPezGif) {
                    pezGif();

                }
            }
        }, 1000 / FPS);
    }

    /*
        Mover pez
     */
    private void moverPez() {
        // With speed 10 and xMin -108, a fish at -100 would reach -110, so it is sent back to the
        // right instead of moving.
        if (pez.getX() - velocidad > xMin) {
            pez.setX(pez.getX() - velocidad);
        } else {
            setXY();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animarPezGif) {
                    moverPez();
                }
            }
        }, 50);
    }

    /*
        Establecer posición al azar
     */
    public void setXY() {
        pez.setX(anchoPantalla + anchoPez);
        // nextInt gives y from 0 to altoPantalla - altoPez - 1, e.g. 0 to 1007 on a 1080 px tall
        // screen, so the fish never reaches past the bottom; the bound must be positive or nextInt
        // throws.
        Random rand = new Random();
        pez.setY(rand.nextInt(altoPantalla - (altoPez)));

    }

    /*
        Iniciar Gif
     */
    public void startGif() {
        // Pending runs are dropped first, so calling this while the loops still run starts no
        // second chains.
        handler.removeCallbacksAndMessages(null);
        animarPezGif = true;
        pezGif();
        moverPez();
    }

    /*
        Detener Gif
     */
    public void stopGif() {
        animarPezGif = false;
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
        // Same test as the coin: with a 240 px diver and 108 px fish, r1 = 54, r2 = 40 and (94 /
        // 3) * 2 = 62, so a hit needs the diver's point within 62 px of the fish centre.
        float xBuzo = buzo.getX() + (buzo.getWidth() / 6 * 5), yBuzo = buzo.getY() + (buzo.getHeight() / 5);
        float xPez = pez.getX() + (pez.getWidth() / 2), yPez = pez.getY() + (pez.getHeight() / 2);
        int r1 = pez.getWidth() / 2;
        int r2 = buzo.getWidth() / 6;
        double distancia = Math.sqrt(Math.pow(xBuzo - xPez, 2) + Math.pow(yBuzo - yPez, 2));
        return distancia < (r1 + r2) / 3 * 2;
    }
}
