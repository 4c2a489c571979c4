/*
 * Static helpers for timing, shuffling, random numbers, screenshots, array filling and string
 * formatting. A screenshot reads the framebuffer and flips it so its rows run top-down. It is then
 * written as a PNG named after the current second, with the outcome logged through Log. One static
 * Random serves generateMarker and both rand methods.
 */
package com.tordelor.fossa.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.tordelor.fossa.renderer.Renderer;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class Utils {
    private static Random rand = new Random();    
    
    public static long getTimeMs() {
        return TimeUtils.millis();
    }
    
    public static void shuffleArray(Object[] array) {
        shuffleArray(array, new Random());
    }
    
    public static void shuffleArray(Object[] array, Random rand) {
        // From the last index down, each slot swaps with a uniform pick among itself and the slots
        // before it: for three elements, index 2 picks from 0..2, then index 1 from 0..1.
        for(int i=array.length-1; i>0; i--) {
            int id = rand.nextInt(i+1);
            Object tmp = array[i];
            array[i] = array[id];
            array[id] = tmp;
        }
    }
    
    public static void shuffleList(List list) {
        Collections.shuffle(list);
    }
    
    public static void shuffleList(List list, Random rand) {
        // Fisher-Yates, as shuffleArray; swapping each element with any position favours some
        // orders.
        Collections.shuffle(list, rand);
    }
    
    public static boolean saveScreenshot() {
        return saveScreenshot(0, 0, Renderer.getScreenWidth(), Renderer.getScreenHeight());
    }
    
    public static boolean saveScreenshot(int x, int y, int w, int h) {
        try {
            FileHandle fh;
            // A taken name is rebuilt, but it changes only when the clock reaches the next second,
            // so a second shot within one second spins until then.
            do {
                // Saved in the working directory, which every desktop has.
                fh = new FileHandle(dateTimeFormat("yyyyMMdd_HHmmss")+".png");
            } while(fh.exists());

            Pixmap pixmap = getScreenshot(x, y, w, h, true);
            try {
                PixmapIO.writePNG(fh, pixmap);
            } finally {
                // The pixmap holds native memory and must be disposed after writing, or when it
                // fails.
                pixmap.dispose();
            }
            Log.i("Screenshot saved to: "+fh.path());
            return true;
        }
        catch (Exception e) {
            Log.e("Exception during screenshot saving:");
            e.printStackTrace();
            return false;
        }
    }
    
    public static String dateTimeFormat(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static Pixmap getScreenshot(int x, int y, int w, int h, boolean yDown){

        final Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);

        if (yDown) {
            // Flip the pixmap upside down
            ByteBuffer pixels = pixmap.getPixels();
            // Rows arrive bottom row first, 4 bytes per pixel; buffer row h-i-1 goes to row i, so
            // with h = 3 rows 2, 1, 0 become rows 0, 1, 2.
            int numBytes = w * h * 4;
            byte[] lines = new byte[numBytes];
            int numBytesPerLine = w * 4;
            for (int i = 0; i < h; i++) {
                pixels.position((h - i - 1) * numBytesPerLine);
                pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
            }
            // The gets leave the position one row in; clear moves it back to 0 so put writes all h
            // rows instead of overflowing.
            pixels.clear();
            pixels.put(lines);
        }
        return pixmap;
    }
    
    public static <T> void setArrayValues(T[][] array, T value) {
        for(int i=0; i<array.length; i++) {
            for(int j=0; j<array[i].length; j++) {
                // Every cell gets the same reference, and each row uses its own length, so jagged
                // arrays are filled.
                array[i][j] = value;
            }
        }
    }
    
    public static int generateMarker() {
        int marker = rand.nextInt();
        while(marker == 0) marker = rand.nextInt();
        return marker;
    }
    
    public static int rand() {
        return rand.nextInt();
    }
    
    public static int rand(int n) {
        // n must be positive, or Random throws IllegalArgumentException; the result lies in
        // 0..n-1.
        return rand.nextInt(n);
    }
    
    public static float[] fillColorArray(Color color, float[] array) {
        // A given array must hold at least 4 entries and is overwritten in r, g, b, a order.
        if(array == null) array = new float[4];
        array[0] = color.r;
        array[1] = color.g;
        array[2] = color.b;
        array[3] = color.a;
        return array;
    }
    
    public static int[] makeSequenceNumbersArray(int size) {
        int[] array = new int[size];
        for(int i=0; i<size; i++) {
            array[i] = i;
        }
        return array;
    }
    
    public static String format(String format, Object... args) {
        // Uses java.util.Formatter syntax with the default locale, not this package's Formatter.
        return String.format(format, args);
    }
}
