/*
 * Scrolls a full-screen background left without end by drawing the same scaled bitmap in two image
 * views placed side by side and moving both a fixed step every 50 ms. When one view would slide a
 * full width past the left edge it is put right behind the other, so the two keep tiling with no
 * gap. The loop runs while animarFondos is true; startGif sets it and takes the first step.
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

public class Fondo extends AppCompatImageView {
    protected int anchoFondo;
    protected int altoFondo;
    public Boolean animarFondos = true;
    private ImageView fondo1;
    private ImageView fondo2;

    /*
        Constructores
     */
    public Fondo(Context context) {
        super(context);
    }

    public Fondo(Context context, Point sizeScreen, RelativeLayout layoutFondo) {
        super(context);

        anchoFondo = sizeScreen.x;
        altoFondo = sizeScreen.y;
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fondo);
        bitmap = Bitmap.createScaledBitmap(bitmap, anchoFondo, altoFondo, true);

        fondo1 = new ImageView(context);
        fondo1.setImageBitmap(bitmap);
        fondo1.setScaleType(ImageView.ScaleType.MATRIX);
        layoutFondo.addView(fondo1);

        fondo2 = new ImageView(context);
        fondo2.setImageBitmap(bitmap);
        fondo2.setScaleType(ImageView.ScaleType.MATRIX);
        // The second copy starts one screen width to the right, directly after the first.
        fondo2.setX(anchoFondo);
        layoutFondo.addView(fondo2);

    }

    /*
        Mover fondos
     */
    public void fondoGif() {
        if (animarFondos) {
            // Integer division: a 1080 px wide screen moves 5 px per tick.
            float velocidad = anchoFondo / 200;
            //Fondo 1
            if ((fondo1.getX() - velocidad) > -anchoFondo) {
                fondo1.setX(fondo1.getX() - velocidad);
            } else {
                fondo1.setX((fondo2.getX() + anchoFondo) - velocidad);
            }
            //Fondo 2
            if ((fondo2.getX() - velocidad) > -anchoFondo) {
                fondo2.setX(fondo2.getX() - velocidad);
            } else {
                fondo2.setX((fondo1.getX() + anchoFondo) - velocidad);
            }
            // Clearing animarFondos stops the chain at the next call.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fondoGif();
                }
            }, 50);
        }
    }

    /*
        Iniciar Gif
     */
    public void startGif() {
        animarFondos = true;
        fondoGif();
    }
}
