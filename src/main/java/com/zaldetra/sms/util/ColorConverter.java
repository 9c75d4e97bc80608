/*
 * Recolors an AWT image by passing each pixel through an RGBImageFilter that adds a tint color and
 * then raises each channel to a power. convert chooses the tint and the exponent, and the
 * converter's settings decide whether the tint is darkened first, which exponent is used and which
 * single RGB value is left untouched. The inner filter reads the enclosing converter's
 * transparency fields when pixels are filtered, not when the filter is built.
 */
package com.zaldetra.sms.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

public class ColorConverter {

    private int _transparentRGB;
    private boolean _useTransparentRGB = false;
    private boolean _darken = true;  //true means always darken the image towards black...
    /**
     * Exponent for the per-channel power curve; values above 1 darken channels and values below 1
     * lighten them.
     */
    private double _darkenDouble = 3.0;  //how dark to go....

    public Image convert(Image img, Color clr) {
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image newImage = null;
        // This branch matches only the Color.white constant itself, by reference; black adds no
        // tint, and exponent 0.3 lightens, so a channel of 64 becomes about 168.
        if (clr == Color.white)
            newImage = kit.createImage(new FilteredImageSource(img.getSource(), new ChangeColorRGBFilter(Color.black, 0.3)));
        else if (_darken)
            newImage = kit.createImage(new FilteredImageSource(img.getSource(), new ChangeColorRGBFilter(clr.darker(), _darkenDouble)));
        else
            newImage = kit.createImage(new FilteredImageSource(img.getSource(), new ChangeColorRGBFilter(clr, _darkenDouble)));
        return newImage;
    }

    /**
     * Setting a value also turns matching on; a pixel equal to it, alpha included, passes through
     * unchanged.
     */
    public void setTransparentRGB(int transparentRGB) {
        setUseTransparencyRGB(true);
        _transparentRGB = transparentRGB;
    }

    public void setUseTransparencyRGB(boolean use) {
        _useTransparentRGB = use;
    }

    public boolean isUsingTransparencyRGB() {
        return _useTransparentRGB;
    }

    public void setDarkenImage(boolean darken) {
        _darken = darken;
    }

    public boolean isImageDarkened() {
        return _darken;
    }

    public void setDarkenDouble(double darkenDouble) {
        _darkenDouble = darkenDouble;
    }

    public double getDarkenDouble() {
        return _darkenDouble;
    }

    private class ChangeColorRGBFilter extends RGBImageFilter {

        private Color _currentColor = Color.black;
        private double _darkenDouble = 0.0;

        public ChangeColorRGBFilter() {
            // With this false, filterRGB runs on every pixel instead of once per palette entry of
            // an indexed image.
            canFilterIndexColorModel = false;
        }

        public ChangeColorRGBFilter(Color currentColor, double darkenDouble) {
            this();
            setCurrentColor(currentColor);
            setDarkenDouble(darkenDouble);
        }

        public int filterRGB(int x, int y, int rgb) {
            if (_useTransparentRGB && rgb == _transparentRGB)
                return rgb;
            DirectColorModel cm = (DirectColorModel) ColorModel.getRGBdefault();
            int alpha = cm.getAlpha(rgb);
            int red = cm.getRed(rgb);
            int green = cm.getGreen(rgb);
            int blue = cm.getBlue(rgb);
            int newred = _currentColor.getRed();
            int newgreen = _currentColor.getGreen();
            int newblue = _currentColor.getBlue();
            // The tint is scaled by how dark the red channel is, the same factor serves all three
            // channels, and each sum is capped at 255. With red 0, tint red 128 and exponent 3.0,
            // red becomes 128 and then (128/255)^3*255, about 32.
            double percentDouble = 1.0 - ((double) red / 255.0);
            red = Math.min((red + (int) ((double) newred * percentDouble)),
                    255);
            green = Math.min((green + (int) ((double) newgreen * percentDouble)),
                    255);
            blue = Math.min((blue + (int) ((double) newblue * percentDouble)),
                    255);
            red = (int) (Math.pow(((double) red) / 255.0, _darkenDouble) * 255);
            green = (int) (Math.pow(((double) green) / 255.0, _darkenDouble) * 255);
            blue = (int) (Math.pow(((double) blue) / 255.0, _darkenDouble) * 255);
            // The original alpha is kept and the new channels are packed back into ARGB order.
            int pixel = (alpha << 24) | (red << 16) | (green << 8) | blue;
            return pixel;
        }

        public void setCurrentColor(Color currentColor) {
            _currentColor = currentColor;
        }

        public void setDarkenDouble(double darkenDouble) {
            _darkenDouble = darkenDouble;
        }

    }

}
