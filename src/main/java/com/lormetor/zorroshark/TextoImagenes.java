/*
 * Draws a string on a RelativeLayout as a row of letter images, one ImageView per character,
 * loaded from drawable resources and scaled to fit the screen width. The constructor does all the
 * work. It lowercases the text, picks a common letter width, builds the views through crearLetra
 * and sums the row width, with narrow glyphs counted at half. It then derives a starting X from
 * the alignment and positions, tints and adds each view in order. arrayTx keeps those views so
 * borrarTx can later remove them from the same layout. The object itself is not added to the
 * layout, and getXTx and getYTx report where the row was placed.
 */
package com.lormetor.zorroshark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

public class TextoImagenes extends AppCompatImageView {

    public Point sizeScreen;
    public int numLetras;
    public String texto;
    public String alineacion;
    /**
     * Left edge of the first letter after alignment; it stays 0 when alineacion matches none of
     * the three cases.
     */
    public int posXInicial;
    public int posY;
    public int colorTx;
    /**
     * Total row width in px, with half-width glyphs counted at half; only center and right
     * alignment use it.
     */
    public int anchoTx;

    private ArrayList<ImageView> arrayTx = new ArrayList<ImageView>(); //Array donde se cogen los png de las letras

    /**
     * Layout that receives the letter views; borrarTx must remove them from this same layout.
     */
    private RelativeLayout ventana;

    /**
     * Letter height in px, rewritten by every crearLetra call as 5/4 of the full width passed in.
     */
    private int altoTx;

    /**
     * Leaves ventana null and arrayTx empty, so borrarTx loops zero times and does nothing.
     */
    public TextoImagenes(Context context) {
        super(context);

    }

    //'numLetras' = numero de letras maximo que se muestran por defecto
    //'alineacion' = 'left', 'center' o 'right'
    //'colorTx' = poner '0' para usar color original
    public TextoImagenes(Context context, RelativeLayout ventana, String texto, Point sizeScreen, int numLetras, String alineacion, int posY, int colorTx) {
        super(context);

        this.sizeScreen = sizeScreen;
        this.numLetras = numLetras;
        // Lowercasing first means the switch in crearLetra only needs lowercase cases, and
        // upper-case input still finds its image.
        this.texto = texto.toLowerCase();
        this.ventana = ventana;
        this.alineacion = alineacion;
        posXInicial = 0;
        this.posY = posY;
        this.colorTx = colorTx;
        anchoTx = 0;
        altoTx = 0;

        int escalaTxX = 10;
        int posX = 0;
        int anchoLetra = 0;
        ImageView letraTx;
        String letra;


        //Configurar tamaño de las imagenes de las letras
        if (this.texto.length() <= this.numLetras) {
            anchoLetra = (sizeScreen.x - (sizeScreen.x / escalaTxX)) / this.numLetras;
        } else {
            anchoLetra = (sizeScreen.x - (sizeScreen.x / escalaTxX)) / this.texto.length();
        }

        //Cargar todas las imagenes del texto
        for (int i=0; i<this.texto.length();i++) {

            letra = texto.substring(i,i+1);
            letraTx = new ImageView(context);
            letraTx.setImageBitmap(crearLetra(letra,anchoLetra));

            // A space falls to the default image in crearLetra, so it is made fully transparent
            // instead of having its own drawable.
            if (letra.equals(" ")) {
                letraTx.setAlpha(0f);
            }

            arrayTx.add(letraTx);

        }

        //Configurar tamaño de las imagenes de las letras
        if (this.texto.length() <= this.numLetras) {
            anchoLetra = (sizeScreen.x - (sizeScreen.x / escalaTxX)) / this.numLetras;
        } else {
            anchoLetra = (sizeScreen.x - (sizeScreen.x / escalaTxX)) / this.texto.length();
        }


        //Calcular el ancho total del texto
        for (int i=0; i<arrayTx.size();i++) {

            letra = this.texto.substring(i,i+1);

            // Narrow glyphs take half a slot, matching the halved bitmap width in crearLetra.
            // Example with 108 px letters: "hi." sums to 108 + 54 + 54 = 216.
            if (letra.equals("i") || letra.equals("I") || letra.equals(".") || letra.equals(":") || letra.equals(",") || letra.equals("*")) {
                anchoTx+=anchoLetra/2;
            } else {
                anchoTx+=anchoLetra;
            }

        }


        //Calcular posicion en X de inicio del texto
        switch (alineacion) {
            case "left" : {
                posX = (sizeScreen.x / escalaTxX)/2;
                break;
            }
            case "center" : {
                posX = (sizeScreen.x - anchoTx)/2;
                break;
            }
            case "right" : {
                posX = sizeScreen.x - anchoTx - (sizeScreen.x / escalaTxX)/2;
                break;
            }
        }

        posXInicial = posX;

        //Añadir cada letra del texto a la pantalla
        for (int i=0; i<arrayTx.size();i++) {

            letra = this.texto.substring(i,i+1);

            // Spaces get no position or tint, but they are still added below, invisible, and still
            // advance posX by a full slot.
            if (!letra.equals(" ")) {

                // Rebuilds the bitmap already set in the first loop; the result is the same
                // because the arguments are the same.
                arrayTx.get(i).setImageBitmap(crearLetra(letra,anchoLetra));

                //Girar asteriscos
                if (letra.equals("*")) {
                    // Asterisks reuse the comma image, so flipping it vertically gives them a mark
                    // of their own.
                    arrayTx.get(i).setScaleY(-arrayTx.get(i).getScaleY());
                }

                arrayTx.get(i).setX(posX);
                arrayTx.get(i).setY(this.posY);

                //Modificar color del texto
                if (this.colorTx!=0) {
                    arrayTx.get(i).setColorFilter(this.colorTx);
                }

            }

            //Calcular posicion X actual
            if (letra.equals("i") || letra.equals("I") || letra.equals(".") || letra.equals(":") || letra.equals(",") || letra.equals("*")) {
                posX+=anchoLetra/2;
            } else {
                posX+=anchoLetra;
            }


            // Every character, spaces included, ends up in ventana and stays in arrayTx until
            // borrarTx runs.
            ventana.addView(arrayTx.get(i));


        }

    }


    //Borra todo el texto de la pantalla
    public void borrarTx() {

        // Removes the views in list order and then clears the list, so a second call finds nothing
        // to remove.
        for (int i=0; i<arrayTx.size();i++) {
           ventana.removeView(arrayTx.get(i));
        }

        arrayTx.clear();

    }


    //Convierte cada carácter del String en su correspondiente imagen basada en la letra o número
    private Bitmap crearLetra(String letra,int anchoLetra) {

        //Generar una imagen por defecto de letra
        Bitmap letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.punto);

        // Height is set before the narrow cases halve anchoLetra, so a half-width glyph keeps the
        // full height: 108 px gives 54 x 135.
        altoTx = anchoLetra * 5/4;

        //Cargar imagen segun que letra sea
        switch (letra) {

            case ("a") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.a);
                break;
            }
            case ("b") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.b);
                break;
            }
            case ("c") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.c);
                break;
            }
            case ("d") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.d);
                break;
            }
            case ("e") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.e);
                break;
            }
            case ("f") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f);
                break;
            }
            case ("g") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.g);
                break;
            }
            case ("h") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.h);
                break;
            }
            case ("i") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.i);
                anchoLetra = anchoLetra/2;
                break;
            }
            case ("j") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.j);
                break;
            }
            case ("k") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.k);
                break;
            }
            case ("l") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.l);
                break;
            }
            case ("m") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.m);
                break;
            }
            case ("n") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.n);
                break;
            }
            // "ñ" has its own image, and lowercasing in the constructor turns "Ñ" into this case
            // too.
            case ("ñ") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.nh);
                break;
            }
            case ("o") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.o);
                break;
            }
            case ("p") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.p);
                break;
            }
            case ("q") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.q);
                break;
            }
            case ("r") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.r);
                break;
            }
            case ("s") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.s);
                break;
            }
            case ("t") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.t);
                break;
            }
            case ("u") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.u);
                break;
            }
            case ("v") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.v);
                break;
            }
            case ("w") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.w);
                break;
            }
            case ("x") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.x);
                break;
            }
            case ("y") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.y);
                break;
            }
            case ("z") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.z);
                break;
            }
            case ("0") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.num0);
                break;
            }
            case ("1") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.num1);
                break;
            }
            case ("2") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.num2);
                break;
            }
            case ("3") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.num3);
                break;
            }
            case ("4") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.num4);
                break;
            }
            case ("5") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.num5);
                break;
            }
            case ("6") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.num6);
                break;
            }
            case ("7") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.num7);
                break;
            }
            case ("8") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.num8);
                break;
            }
            case ("9") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.num9);
                break;
            }
            case ("@") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.letra_arroba);
                break;
            }
            case ("=") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.igual);
                break;
            }
            // The colon reuses the equals image at half width.
            case (":") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.igual);
                anchoLetra = anchoLetra/2;
                break;
            }
            case (".") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.punto);
                anchoLetra = anchoLetra/2;
                break;
            }
            case (",") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.coma);
                anchoLetra = anchoLetra/2;
                break;
            }
            case ("*") : {
                letraBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.coma);
                anchoLetra = anchoLetra/2;
                break;
            }

        }

        // Scales the chosen image to the slot size with filtering; each call decodes the resource
        // again.
        return Bitmap.createScaledBitmap(letraBitmap,anchoLetra,altoTx,true);

    }


    /**
     * Returns the aligned starting X, not the position of any later letter.
     */
    public Integer getXTx() {
        return posXInicial;
    }

    public Integer getYTx() {
        return posY;
    }

}
