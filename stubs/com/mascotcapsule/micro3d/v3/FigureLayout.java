/*
 * Stand-in for the phone's MascotCapsule micro3d v3 renderer (FigureLayout): no registry serves it.
 * Nothing is projected, so the settings are dropped.
 */
package com.mascotcapsule.micro3d.v3;

public class FigureLayout
{
    public void setPerspective(int near, int far, int angle)
    {
    }

    public void setCenter(int x, int y)
    {
    }

    public void setAffineTrans(AffineTrans trans)
    {
    }
}
