/*
 * Decodes the logo frames into a list, shows the first, and starts a Handler loop that shows the
 * next frame every 1000 / FPS ms while animarLogoGif stays true. The view is not added to any
 * layout here, so the caller places it.
 */
package com.lormetor.zorroshark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * Animated logo sized from screen height, cycling 20 frames until it leaves the window.
 */
public class Logo extends AppCompatImageView {

    private ArrayList<Bitmap> logoBitmap = new ArrayList<Bitmap>();
    private int anchoLogo;
    private int altoLogo;
    private int frame = 0;
    public int FPS = 10;
    private ImageView logo;
    private Boolean animarLogoGif = true;

    /*
        Constructores
     */
    public Logo(Context context) {
        super(context);
    }

    public Logo(Context context, Point sizeScreen) {
        super(context);
        logo = this;
        // A 1080 px tall screen gives 810 × 720 px.
        anchoLogo = sizeScreen.y / 4 * 3;
        altoLogo = sizeScreen.y / 3 * 2;

        int id[] = {
                R.drawable.logo_1,
                R.drawable.logo_2,
                R.drawable.logo_3,
                R.drawable.logo_4,
                R.drawable.logo_5,
                R.drawable.logo_6,
                R.drawable.logo_7,
                R.drawable.logo_8,
                R.drawable.logo_9,
                R.drawable.logo_10,
                R.drawable.logo_11,
                R.drawable.logo_12,
                R.drawable.logo_13,
                R.drawable.logo_14,
                R.drawable.logo_15,
                R.drawable.logo_16,
                R.drawable.logo_17,
                R.drawable.logo_18,
                R.drawable.logo_19,
                R.drawable.logo_20,
        };
        for (int i = 0; i < id.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id[i]);
            logoBitmap.add(Bitmap.createScaledBitmap(bitmap, anchoLogo, altoLogo, true));
        }
        logo.setImageBitmap(logoBitmap.get(0));
        logoGif();
    }

    /*
        Animar Gif
     */
    private void logoGif() {

        // The first call runs in the constructor, so the shown image moves straight from frame 0
        // to frame 1; after the last frame it wraps to 0.
        frame++;
        if (frame >= logoBitmap.size()) {
            frame = 0;
        }
        // Each tick makes a fresh scaled copy of the stored frame at the same size.
        Bitmap bitmap = Bitmap.createScaledBitmap(logoBitmap.get(frame), anchoLogo, altoLogo, true);
        logo.setImageBitmap(bitmap);
        logo.setScaleX(logo.getScaleX());
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animarLogoGif) {
                    logoGif();
                }
            }
        }, 1000 / FPS);
    }

    /*
        Parar el Gif al quitar el logo o cerrar la pantalla
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending run sees the flag and ends the chain.
        animarLogoGif = false;
    }
}
