/*
 * Stand-in for the phone's MascotCapsule micro3d v3 renderer (ActionTable): no registry serves it.
 * It reads no motion data: every action is NUM_FRAMES long, 31,700,000, so that the latest cue
 * window in BearCanvas.updateScene (31,461,000 plus a step of at most 152,600) lies inside it.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;
import java.io.InputStream;

public class ActionTable
{
    static final int NUM_FRAMES = 31700000;

    private String name;

    public ActionTable(String name) throws IOException
    {
        InputStream in = ActionTable.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " not found");
        }
        in.close();
        this.name = name;
    }

    public int getNumFrames(int action)
    {
        return NUM_FRAMES;
    }

    public void dispose()
    {
        name = null;
    }
}
