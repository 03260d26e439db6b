/*
 * Stand-in for the phone's MascotCapsule micro3d v3 renderer (Texture): no registry serves it.
 * It finds the bitmap file; it decodes no pixels.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;
import java.io.InputStream;

public class Texture
{
    private String name;

    public Texture(String name, boolean isForModel) throws IOException
    {
        InputStream in = Texture.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " not found");
        }
        in.close();
        this.name = name;
    }

    public void dispose()
    {
        name = null;
    }
}
