/*
 * Stand-in for the phone's MascotCapsule micro3d v3 renderer (AffineTrans): no registry serves it.
 * It holds the 3 x 4 matrix whose fields the game writes (m03, m13). Nothing is drawn, so no
 * transform is computed: the identity is set, and the rotations, products and view are not.
 */
package com.mascotcapsule.micro3d.v3;

public class AffineTrans
{
    public int m00, m01, m02, m03;
    public int m10, m11, m12, m13;
    public int m20, m21, m22, m23;

    public void setIdentity()
    {
        m00 = m11 = m22 = 4096;
        m01 = m02 = m03 = m10 = m12 = m13 = m20 = m21 = m23 = 0;
    }

    public void rotationX(int angle)
    {
    }

    public void rotationY(int angle)
    {
    }

    public void rotationZ(int angle)
    {
    }

    public void mul(AffineTrans right)
    {
    }

    public void mul(AffineTrans left, AffineTrans right)
    {
    }

    public void lookAt(Vector3D position, Vector3D look, Vector3D up)
    {
    }
}
