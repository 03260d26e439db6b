/*
 * Stand-in for the phone's MascotCapsule micro3d v3 renderer (Vector3D): no registry serves it.
 * It answers the x, y and z it was made with.
 */
package com.mascotcapsule.micro3d.v3;

public class Vector3D
{
    private int x;
    private int y;
    private int z;

    public Vector3D(int x, int y, int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getZ()
    {
        return z;
    }
}
