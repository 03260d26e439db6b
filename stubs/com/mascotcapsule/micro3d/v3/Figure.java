/*
 * Stand-in for the phone's MascotCapsule micro3d v3 renderer (Figure): no registry serves it.
 * It finds the model file; it reads no model, so textures and postures are not kept.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;
import java.io.InputStream;

public class Figure
{
    private String name;

    public Figure(String name) throws IOException
    {
        InputStream in = Figure.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " not found");
        }
        in.close();
        this.name = name;
    }

    public void setTexture(Texture texture)
    {
    }

    public void setTexture(Texture[] textures)
    {
    }

    public void setPosture(ActionTable actions, int action, int frame)
    {
    }

    public void dispose()
    {
        name = null;
    }
}
