/*
 * Stand-in for the phone's MascotCapsule micro3d v3 renderer (AffineTrans): no registry serves it.
 * A 3 x 4 matrix in fixed point, 4096 = 1.0, angles 4096 to a full turn.
 */
package com.mascotcapsule.micro3d.v3;

public class AffineTrans
{
    public int m00, m01, m02, m03;
    public int m10, m11, m12, m13;
    public int m20, m21, m22, m23;

    public void setIdentity()
    {
        set(4096, 0, 0, 0, 0, 4096, 0, 0, 0, 0, 4096, 0);
    }

    public void rotationX(int angle)
    {
        int c = cos(angle), s = sin(angle);
        set(4096, 0, 0, 0, 0, c, -s, 0, 0, s, c, 0);
    }

    public void rotationY(int angle)
    {
        int c = cos(angle), s = sin(angle);
        set(c, 0, s, 0, 0, 4096, 0, 0, -s, 0, c, 0);
    }

    public void rotationZ(int angle)
    {
        int c = cos(angle), s = sin(angle);
        set(c, -s, 0, 0, s, c, 0, 0, 0, 0, 4096, 0);
    }

    /** this = this x right */
    public void mul(AffineTrans right)
    {
        mul(this, right);
    }

    /** this = left x right, the bottom row of each taken as 0 0 0 1 */
    public void mul(AffineTrans l, AffineTrans r)
    {
        set(dot(l.m00, l.m01, l.m02, r.m00, r.m10, r.m20), dot(l.m00, l.m01, l.m02, r.m01, r.m11, r.m21),
            dot(l.m00, l.m01, l.m02, r.m02, r.m12, r.m22), dot(l.m00, l.m01, l.m02, r.m03, r.m13, r.m23) + l.m03,
            dot(l.m10, l.m11, l.m12, r.m00, r.m10, r.m20), dot(l.m10, l.m11, l.m12, r.m01, r.m11, r.m21),
            dot(l.m10, l.m11, l.m12, r.m02, r.m12, r.m22), dot(l.m10, l.m11, l.m12, r.m03, r.m13, r.m23) + l.m13,
            dot(l.m20, l.m21, l.m22, r.m00, r.m10, r.m20), dot(l.m20, l.m21, l.m22, r.m01, r.m11, r.m21),
            dot(l.m20, l.m21, l.m22, r.m02, r.m12, r.m22), dot(l.m20, l.m21, l.m22, r.m03, r.m13, r.m23) + l.m23);
    }

    /** A view matrix: the eye at position, looking along look, with up as near to up as it goes. */
    public void lookAt(Vector3D position, Vector3D look, Vector3D up)
    {
        double[] z = unit(-look.x, -look.y, -look.z);
        double[] x = unit(up.y * z[2] - up.z * z[1], up.z * z[0] - up.x * z[2], up.x * z[1] - up.y * z[0]);
        double[] y = { z[1] * x[2] - z[2] * x[1], z[2] * x[0] - z[0] * x[2], z[0] * x[1] - z[1] * x[0] };
        set(fix(x[0]), fix(x[1]), fix(x[2]), -fix(x[0] * position.x + x[1] * position.y + x[2] * position.z) / 4096,
            fix(y[0]), fix(y[1]), fix(y[2]), -fix(y[0] * position.x + y[1] * position.y + y[2] * position.z) / 4096,
            fix(z[0]), fix(z[1]), fix(z[2]), -fix(z[0] * position.x + z[1] * position.y + z[2] * position.z) / 4096);
    }

    private void set(int a00, int a01, int a02, int a03, int a10, int a11, int a12, int a13,
            int a20, int a21, int a22, int a23)
    {
        m00 = a00; m01 = a01; m02 = a02; m03 = a03;
        m10 = a10; m11 = a11; m12 = a12; m13 = a13;
        m20 = a20; m21 = a21; m22 = a22; m23 = a23;
    }

    private static int dot(int a0, int a1, int a2, int b0, int b1, int b2)
    {
        return (int) (((long) a0 * b0 + (long) a1 * b1 + (long) a2 * b2) >> 12);
    }

    private static double[] unit(double x, double y, double z)
    {
        double length = Math.sqrt(x * x + y * y + z * z);
        return new double[] { x / length, y / length, z / length };
    }

    private static int fix(double value)
    {
        return (int) Math.round(value * 4096);
    }

    private static int cos(int angle)
    {
        return fix(Math.cos(angle * Math.PI / 2048));
    }

    private static int sin(int angle)
    {
        return fix(Math.sin(angle * Math.PI / 2048));
    }
}
