/*
 * Stand-in for the phone's MascotCapsule micro3d v3 renderer (Graphics3D): no registry serves it.
 * It draws no 3D. flush() fills the bound target with one flat colour, so that what the game draws
 * after it stands on a clean frame, and takes the time a phone's renderer takes: the frame loop is
 * held near FRAMES_PER_SECOND, the rate the game's timeline step (FpsCounter.delay) is made for.
 */
package com.mascotcapsule.micro3d.v3;

import javax.microedition.lcdui.Graphics;

public class Graphics3D
{
    static final int FRAMES_PER_SECOND = 15;

    static final int CLEAR_COLOR = 0x9CC8E4;

    private Graphics target;

    private long lastFlush;

    public void bind(Graphics target)
    {
        this.target = target;
    }

    public void release(Graphics target)
    {
        this.target = null;
    }

    public void renderPrimitives(Texture texture, int x, int y, FigureLayout layout, Effect3D effect,
            int command, int count, int[] vertices, int[] normals, int[] textureCoords, int[] colors)
    {
    }

    public void renderFigure(Figure figure, int x, int y, FigureLayout layout, Effect3D effect)
    {
    }

    public void flush()
    {
        target.setColor(CLEAR_COLOR);
        target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());

        long wait = lastFlush + 1000 / FRAMES_PER_SECOND - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
            }
        }
        lastFlush = System.currentTimeMillis();
    }
}
