package com.zaldetra.sms.beans.MapRenderer.map;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * ImagePanel extends JPanel and renders the given image onto the panel
 */
public class ImagePanel extends JPanel
{
    /**
     * Image that will be used as a background image of the frame
     */
    private Image image;

    /**
     * Placement type of Background image that indicates how the image will be placed
     */
    private String placement;

    /**
     * Constructor
     *
     * @param _image Image instance to be used as a background image of the frame
     * @param _placement Placement type of Background image
     */
    public ImagePanel(Image _image, String _placement)
    {
        image = _image;
        placement = _placement;
    }

    /**
     * Paints the background image on the panel with specified placement type
     * 
     * @param g Graphics instance
     */
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (image == null)
        {
            return;
        }

        // placement must be non-null whenever an image is set. An unknown value falls back to
        // drawing the image unscaled at the top-left corner.
        if (placement.equals(IConstants.BACKGROUNIMAGEPLACEMENT_SCALED))
        {
            scaledBackground(g);
        }
        else if (placement.equals(IConstants.BACKGROUNIMAGEPLACEMENT_CENTER))
        {
            centerBackground(g);
        }
        else if (placement.equals(IConstants.BACKGROUNIMAGEPLACEMENT_TILED))
        {
            tiledBackground(g);
        }
        else
        {
            defaultBackground(g);
        }
    }

    /**
     * Paints the background image on the panel with default placement type
     *
     * @param g Graphics instance
     */
    private void defaultBackground(Graphics g)
    {
        g.drawImage(image, 0, 0, null);
    }

    /**
     * Paints the background image on the panel with Scaled placement type
     * The background image will be scaled based on the size of the panel.
     * If the panel is resized, the scaling of the background image will change as well.
     *
     * @param g Graphics instance
     */
    private void scaledBackground(Graphics g)
    {
        int areaWidth = getSize().width;
        int areaHeight = getSize().height;
        // The image is stretched to the current size on every paint, so resizing rescales it with
        // no extra code.
        g.drawImage(image, 0, 0, areaWidth, areaHeight, this);
    }

    /**
     * Paints the background image on the panel with Centered placement type
     * The background mage will be placed in center of the panel.
     *
     * @param g Graphics instance
     */
    private void centerBackground(Graphics g)
    {
        int areaWidth = getSize().width;
        int areaHeight = getSize().height;
        int imageWidth = image.getWidth(this);
        int imageHeight = image.getHeight(this);
        // Each offset is half the spare space, e.g. a panel 200 wide and an image 50 wide give x
        // 75. A larger image gets a negative offset and is cropped on both sides.
        g.drawImage(image, (areaWidth - imageWidth)/2,
                           (areaHeight - imageHeight)/2,
                            null);
    }

    /**
     * Paints the background image on the panel with Tiled placement type
     * The background mage will be tiled to fill out the panel area.
     *
     * @param g Graphics instance
     */
    private void tiledBackground(Graphics g)
    {
        int areaWidth = getSize().width;
        int areaHeight = getSize().height;
        int imageWidth = image.getWidth(this);
        int imageHeight = image.getHeight(this);
        // One extra tile per axis covers the remainder, e.g. a panel 100 wide and an image 30 wide
        // give four columns reaching 120. Image sizes must be known and positive, because zero
        // makes the division throw.
        for (int i=0; i<(areaWidth/imageWidth)+1; i++)
        {
            for (int j=0; j<(areaHeight/imageHeight)+1; j++)
            {
                g.drawImage(image, i*imageWidth, j*imageHeight,
                            imageWidth, imageHeight, this);
            }
        }
    }

}
