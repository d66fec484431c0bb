package com.lormetor.zorroshark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Random;

public class Tiburon extends AppCompatImageView {

    private ImageView tiburon;
    private ArrayList<Bitmap> tiburonBitmap = new ArrayList<Bitmap>(); //Array de capturas del GIF
    private int frame = 0;

    private Boolean animarTiburonGif = true;
    private Handler handler = new Handler(); //Un solo Handler, para poder quitar las llamadas pendientes

    private int anchoPantalla, altoPantalla; //Ancho y alto de la pantalla
    private int anchoTiburon, altoTiburon; //Ancho y alto del tiburon
    private int xMin; //Posicion X minima a la izquierda de la pantalla [px]
    private int direccion;

    public int FPS = 10; //Frames por segundo
    public int velocidad; //Velocidad de desplazamiento [px]


    public Tiburon(Context context) {
        super(context);
    }

    public Tiburon(Context context,Point sizeScreen, RelativeLayout ventana) {
        super(context);

        // The view refers to itself through tiburon; all of its movement and animation act on this
        // same instance.
        tiburon = this;

        anchoPantalla = sizeScreen.x;
        altoPantalla = sizeScreen.y;

        anchoTiburon = sizeScreen.x/3;
        // Width and height are both derived from screen width, keeping a 7:3 aspect ratio on any
        // screen. Example: 1080 px gives 360 x 154.
        altoTiburon = sizeScreen.x/7;

        xMin = 0 - anchoTiburon; //Posicion X minima a la izquierda de la pantalla [px]
        velocidad = anchoPantalla/80; //Velocidad de desplazamiento [px]

        direccion = -1;

        int[] frames = {R.drawable.tiburon_1,R.drawable.tiburon_2,R.drawable.tiburon_3,R.drawable.tiburon_4,R.drawable.tiburon_5,R.drawable.tiburon_6,R.drawable.tiburon_7,R.drawable.tiburon_8};

        //Cargar todas las imagenes del GIF
        for (int frame = 0; frame< frames.length; frame++) {

            tiburonBitmap.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), frames[frame]),anchoTiburon,altoTiburon,true));

        }

        tiburon.setImageBitmap(tiburonBitmap.get(0)); //Primera imagen a cargar
        ventana.addView(tiburon);

        tiburonGif(); //Animar la imagen

        // The shark starts just past the right edge. Because direccion is -1, it swims left into
        // view.
        tiburon.setX(anchoPantalla + anchoTiburon); //Mover el tiburon fuera de la pantalla
        // setXY flips the scale each time it is called, so this first call sets the sprite's
        // initial facing before the first pass.
        setXY();

        moverTiburon();

    }

    //Animar GIF
    private void tiburonGif() {

        frame++;

        if (frame >= tiburonBitmap.size()) {
            frame = 0;
        }

        // The frames are already scaled at load, so this rescale copies a same-size bitmap on
        // every tick.
        Bitmap frameBitmap = Bitmap.createScaledBitmap(tiburonBitmap.get(frame),anchoTiburon,altoTiburon,true);

        tiburon.setImageBitmap(frameBitmap); //Mostrar nueva imagen
        tiburon.setScaleX(tiburon.getScaleX());

        // Each tick schedules the next one itself. startGif drops the pending tick first, so it
        // never starts a second loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (animarTiburonGif) {
                    tiburonGif();
                }

            }
        }, 1000/FPS);

    }


    //Mueve al tiburon de forma horizontal en su direccion actual y la invierte al llegar a un borde
    private void moverTiburon() {

        // The shark moves only while the next step stays strictly between one sprite width off the
        // left edge and one sprite width past the right edge. Otherwise it does not move this
        // tick; instead it reverses direction, flips, and jumps to a new height.
        if (tiburon.getX() + velocidad*direccion > xMin && tiburon.getX() + velocidad*direccion < anchoPantalla + anchoTiburon) {
            tiburon.setX(tiburon.getX() + velocidad*direccion);
        } else {
            setDireccion(-1*direccion);
            setXY();
        }

        // This runs on a fixed 50 ms step (about 20 moves per second), independent of FPS. It
        // stops only once stopGif has cleared the flag.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animarTiburonGif) {
                    moverTiburon();
                }

            }
        }, 50);

    }


    //Definir posicion X e Y del tiburon
    public void setXY(){

        tiburon.setScaleX(-tiburon.getScaleX()); //Voltear el tiburon horizontalmente

        Random generator = new Random();
        // nextInt needs a positive bound, so the screen must be taller than the shark. If it
        // isn't, an IllegalArgumentException is thrown.
        tiburon.setY(generator.nextInt(altoPantalla - altoTiburon)); //Generar una posicion vertical aleatoria

    }



    public void setDireccion(int direccionTx) {
        direccion = direccionTx;
    }

    public void setVelocidad(int velocidadTx) {
        velocidad = velocidadTx;
    }


    //Activar animacion de nadando
    public void startGif() {

        handler.removeCallbacksAndMessages(null);
        animarTiburonGif = true;

        tiburonGif();
        moverTiburon();

    }

    //Parar animacion de nadando
    public void stopGif() {
        animarTiburonGif = false;
    }

    //Parar al quitar el tiburon o cerrar la pantalla
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopGif();
    }


    //Detectar colision entre tiburon y buzo
    public Boolean detectarColision(Buzo buzo) {

        Boolean ret = false;

        float xTiburon, yTiburon;

        if (direccion==1) {

            // The mouth is a point one sixth in from the leading edge: the right side when moving
            // right, the left side otherwise. Example: width 360 and moving right gives X + 300.
            xTiburon = tiburon.getX() + tiburon.getWidth() / 6 * 5;

        } else {

            xTiburon = tiburon.getX() + tiburon.getWidth() / 6;

        }

        yTiburon = tiburon.getY() + tiburon.getHeight() * 3 / 4;
        float yBuzo = buzo.getY() + buzo.getHeight() / 3;


        //Calcular colision del buzo con la boca del tiburon

        if (xTiburon > buzo.getX() && xTiburon < buzo.getX() + buzo.getWidth()) { //Colision el eje X

            // Y counts as a hit when the distance between the mouth point and a third of the way
            // down the diver is under a sixth of the shark's height plus a fifth of the diver's
            // height. All of these use integer division.
            if (Math.abs( yTiburon - yBuzo) < tiburon.getHeight()/6 + buzo.getHeight()/5) { //Colision el eje Y
                ret = true;
            }
        }

        return ret;

    }

}
