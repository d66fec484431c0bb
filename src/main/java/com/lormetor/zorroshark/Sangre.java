/*
 * Places a small blood image near the diver's upper right and animates it over 20 steps 100 ms
 * apart, each lowering alpha by 0.05 and growing scale by 0.1, so it fades out while spreading.
 * moverSangre does not remove the view from the layout.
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

public class Sangre extends AppCompatImageView {

    private ImageView sangre;

    /*
        Constructores
     */
    public Sangre(Context context) {
        super(context);
    }

    public Sangre(Context context, Point sizeScreen, Buzo buzo, RelativeLayout layoutSangre) {
        super(context);
        sangre = this;
        //Tamaño sangre
        int anchoSangre = sizeScreen.x / 20;

        Bitmap sangreBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.sangre);
        sangreBitmap = Bitmap.createScaledBitmap(sangreBitmap, anchoSangre, anchoSangre, true);
        //Sangre
        sangre.setImageBitmap(sangreBitmap);
        sangre.setX(buzo.getX() + (buzo.getWidth() / 4 * 3));
        sangre.setY(buzo.getY() + (buzo.getHeight() / 4));
        layoutSangre.addView(sangre);
        moverSangre(0);
    }

    /*
        Mover sangre
     */
    private void moverSangre(int contador) {

        contador++;
        // The constructor passes 0, so steps run for counts 1 to 20; after step 20 alpha is about
        // 0 and scale about 3, and the 21st call posts nothing.
        if (contador <= 20) {
            sangre.setAlpha(sangre.getAlpha() - 0.05f);
            sangre.setScaleX(sangre.getScaleX() + 0.1f);
            sangre.setScaleY(sangre.getScaleY() + 0.1f);
            // The anonymous Runnable needs a final copy of the count.
            final int finalContador = contador;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moverSangre(finalContador);
                }
            }, 100);
        }
    }
}
