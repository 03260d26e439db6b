/*
 * Stand-in for the phone's MascotCapsule micro3d v3 renderer (Light): no registry serves it.
 * Nothing is lit.
 */
package com.mascotcapsule.micro3d.v3;

public class Light
{
    public Light(Vector3D direction, int directional, int ambient)
    {
    }
}
