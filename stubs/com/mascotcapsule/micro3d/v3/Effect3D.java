/*
 * Stand-in for the phone's MascotCapsule micro3d v3 renderer (Effect3D): no registry serves it.
 * Nothing is shaded, so the settings are dropped.
 */
package com.mascotcapsule.micro3d.v3;

public class Effect3D
{
    public void setShadingType(int shading)
    {
    }

    public void setSphereTexture(Texture sphere)
    {
    }

    public void setLight(Light light)
    {
    }

    public void setTransparency(boolean transparency)
    {
    }
}
