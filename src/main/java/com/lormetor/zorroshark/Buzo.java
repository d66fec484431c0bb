/*
 * Shows the diver sprite in the given layout with a bubble image rising from its right edge, and
 * moves the diver by setXY input kept inside the screen. Three self-reposting Handler loops run on
 * the main thread: swim frames every 500 / FPS ms, bubble drift every 50 ms, and optional blinking
 * every 500 / FPS ms. Each loop checks its own Boolean flag before posting again, so clearing a
 * flag ends that loop at its next tick. setXY sets FPS from the x input, which speeds or slows
 * both the swim frames and the blink, and onDetachedFromWindow clears all three flags.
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

class Buzo extends AppCompatImageView {

    private int altoBuzo;
    public int anchoBuzo;
    private float velocidad;
    private int altoY;
    private Boolean animarBuzoGif = true;
    private Boolean parpadeo = false;
    private Boolean animarBurbujas = true;
    private Bitmap buzoBitmap[] = new Bitmap[20];
    /**
     * frame indexes buzoBitmap; FPS sets the frame and blink delay as 500 / FPS ms, so 15 gives 33
     * ms.
     */
    private int frame = 0, FPS = 15;
    private Point sizeScreen;
    /**
     * buzo is this view itself; burbujas is a separate view added to the same layout.
     */
    private ImageView burbujas, buzo = this;
    private int xMax, yMax;

    //Constructores
    Buzo(Context context, Point sizeScreen, RelativeLayout layout) {
        super(context);
        burbujas = new ImageView(context);
        //Tamaño del sprite
        anchoBuzo = (int) (sizeScreen.x / 4.5f);
        // On a 1080 px wide screen the sprite is 240 × 98 px (1080 / 4.5 and integer 1080 / 11),
        // and xMax below is 810, so the diver stays in the left three quarters.
        altoBuzo = sizeScreen.x / 11;
        //Movimiento x
        xMax = sizeScreen.x / 4 * 3;
        //Movimiento y
        altoY = sizeScreen.y;
        yMax = 0;
        //Velocidad
        this.sizeScreen = sizeScreen;
        // Integer division happens before the float store: a 1080 px tall screen gives 21, the
        // bubble's rise per 50 ms tick.
        velocidad = sizeScreen.y / 50;
        //Sprite
        int id[] = {
                R.drawable.buzo_1,
                R.drawable.buzo_2,
                R.drawable.buzo_3,
                R.drawable.buzo_4,
                R.drawable.buzo_5,
                R.drawable.buzo_6,
                R.drawable.buzo_7,
                R.drawable.buzo_8,
                R.drawable.buzo_9,
                R.drawable.buzo_10,
                R.drawable.buzo_11,
                R.drawable.buzo_12,
                R.drawable.buzo_13,
                R.drawable.buzo_14,
                R.drawable.buzo_15,
                R.drawable.buzo_16,
                R.drawable.buzo_17,
                R.drawable.buzo_18,
                R.drawable.buzo_19,
                R.drawable.buzo_20
        };
        // The id array and buzoBitmap must stay the same length.
        for (int i = 0; i < buzoBitmap.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id[i]);
            // Each frame is decoded and scaled once here, so the animation loop only swaps stored
            // bitmaps.
            buzoBitmap[i] = Bitmap.createScaledBitmap(bitmap, anchoBuzo, altoBuzo, true);
        }
        //Buzo
        buzo.setImageBitmap(buzoBitmap[0]);
        layout.addView(buzo);
        //Animación buzo
        startGif();
        //Burbujas
        int anchoBurbuja = sizeScreen.x / 50;
        int altoBurbuja = sizeScreen.y / 15;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.burbujas);
        burbujas.setImageBitmap(Bitmap.createScaledBitmap(bitmap, anchoBurbuja, altoBurbuja, true));
        // The bubble starts at the diver's right edge and top, read from the diver's current
        // position and width.
        burbujas.setX(buzo.getX() + buzo.getWidth());
        burbujas.setY(buzo.getY());
        layout.addView(burbujas);
        // The bubbles keep moving until the diver leaves the window.
        animarBurbuja();
    }

    /*
        Animar burbuja
     */
    private void animarBurbuja() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bubble rises by velocidad and drifts left by one two-hundredth of the screen
                // width each tick until it is more than its own height above the top (below -72 on
                // a 1080 px tall screen), then jumps back to the diver's right edge, so it follows
                // the diver only at each reset.
                if (burbujas.getY() > -sizeScreen.y / 15) {
                    burbujas.setY(burbujas.getY() - velocidad);
                    burbujas.setX(burbujas.getX() - sizeScreen.x / 200);
                } else {
                    burbujas.setX(buzo.getX() + buzo.getWidth());
                    burbujas.setY(buzo.getY());
                }
                if (animarBurbujas) {
                    animarBurbuja();
                }
            }
        }, 50);
    }

    /*
        Animar buzo
     */
    private void buzoGif() {

        // The index moves before the post, so the runnable shows the next frame after the delay;
        // after frame 19 it wraps to 0.
        frame++;
        if (frame >= buzoBitmap.length) {
            frame = 0;
        }
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the flag is false the chain is not reposted; startGif sets it and begins
                // again.
                if (animarBuzoGif) {
                    buzo.setImageBitmap(buzoBitmap[frame]);
                    buzoGif();
                }
            }
        }, 500 / FPS);

    }

    /*
        Mover buzo
     */
    public void setXY(float x, float y) {
        // x is tripled and y is shifted by 6 then multiplied by 6, so y = 6 means no vertical
        // move. y is capped at ±20 px per call, then values within ±1.1 become 0: y = 6.1 gives
        // 0.6, which becomes 0, while y = 10 gives 24, capped to 20.
        x = x * 3;
        y = (y - 6) * 6;
        //Se controla antes que se pare
        if (y < -20) y = -20;
        if (y > 20) y = 20;
        //Se elimina el offset
        if (x < 1.1 && x > -1.1) x = 0;
        if (y < 1.1 && y > -1.1) y = 0;
        //Velocidad de la animación del nado del buzo
        FPS = (int) x + 15;
        if (FPS < 5) {
            FPS = 5;
        }
        //Se detecta si está en el límite de y
        this.yMax = altoY - altoBuzo;
        //Set de movimiento
        if (buzo.getX() + x > xMax || buzo.getX() + x < 0) {
            if (buzo.getX() + x > xMax) {
                buzo.setX(xMax);
            } else {
                buzo.setX(0);
            }
        } else {
            buzo.setX(buzo.getX() + x);
        }
        if (buzo.getY() + y > yMax || buzo.getY() + y < 0) {
            if (buzo.getY() + y > yMax) buzo.setY(yMax);
            else buzo.setY(0);
        } else {
            buzo.setY(buzo.getY() + y);
        }

    }

    /*
        Activar o desactivar gif y parpadeo
     */
    public void startGif() {
        animarBuzoGif = true;
        buzoGif();
    }

    public void stopGif() {
        animarBuzoGif = false;
    }

    /**
     * true starts the blink loop; false lets the pending run restore full opacity and end the
     * loop.
     */
    public void setParpadear(Boolean parpadeo) {

        this.parpadeo = parpadeo;
        if (parpadeo) {
            parpadear();
        }
    }

    /*
        Parpadear
     */
    private void parpadear() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (parpadeo) {
                    // Alpha toggles between 0 and 1 on the same 500 / FPS delay as the swim
                    // frames, read when each run is posted.
                    if (buzo.getAlpha() == 0) {
                        buzo.setAlpha(1f);
                    } else {
                        buzo.setAlpha(0f);
                    }
                    parpadear();
                } else {
                    buzo.setAlpha(1f);
                }
            }
        }, 500 / FPS);
    }

    /*
        Parar burbujas, gif y parpadeo al quitar el buzo o cerrar la pantalla
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the bubble, blink and frame flags lets each pending run finish without
        // reposting, so no loop keeps changing the detached views.
        animarBurbujas = false;
        setParpadear(false);
        stopGif();
    }
}
