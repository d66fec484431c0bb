package com.lormetor.zorroshark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class Water extends AppCompatImageView {

    protected int anchoWater, altoWater; //Ancho y alto del agua

    private ImageView water;
    private Boolean animarWaterGif = true;
    private Bitmap[] waterBitmap = new Bitmap[3]; //Array de capturas del GIF
    public int FPS = 3; //Frames por segundo
    private int frame = 0;

    public Water(Context context) {
        super(context);
    }

    public Water(Context context, Point sizeScreen, RelativeLayout ventana) {
        super(context);

        water = this;

        anchoWater = sizeScreen.x;
        altoWater = sizeScreen.y;

        int[] framesBitmap = {R.drawable.water1,R.drawable.water2,R.drawable.water3};


        //////////CARGAR GIF ///////////

        //Cargar todas las imagenes del GIF
        for (int i = 0; i<waterBitmap.length;i++) {

            // Each frame is stretched to the full screen size without keeping its aspect ratio.
            waterBitmap[i] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), framesBitmap[i]),anchoWater,altoWater,true);

        }


        water.setImageBitmap(waterBitmap[0]); //Cargar imagen inicial
        // The water is drawn almost transparent, so it tints the scene without hiding what is
        // behind it.
        water.setAlpha(0.05f);
        ventana.addView(water);
        startGif(); //Reproducir GIF


    }

    //Animar GIF
    private void waterGif() {

        frame++; //Pasar al siguiente frame

        if (frame >= waterBitmap.length) {
            frame = 0;
        }

        // The frame index advances now, but the image changes only when the delay runs. With FPS
        // 3, that is 333 ms. The loop ends once animarWaterGif is false, which happens when the
        // view leaves the window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (animarWaterGif) {
                    water.setImageBitmap(waterBitmap[frame]); //Mostrar nueva imagen
                    waterGif();
                }

            }
        }, 1000/FPS);

    }


    public void startGif() {

        // Calling this while the loop is running starts a second chain of callbacks, and the
        // frames then advance twice as often.
        animarWaterGif = true;
        waterGif();

    }

    //Parar el GIF al quitar la vista o cerrar la pantalla
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animarWaterGif = false;
    }

}
