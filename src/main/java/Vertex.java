import com.mascotcapsule.micro3d.v3.Vector3D;

/**
 * One waypoint of the gull's path: a position step plus pitch, yaw and roll angles and a motion
 * track, all set once in the constructor and never changed here.
 */
class Vertex {

    Vector3D position;

    int pitch;
    int yaw;
    int roll;
    int track;

    Vertex(Vector3D position, int pitch, int yaw, int roll, int track) {
        // The Vector3D is kept by reference, so later changes made to it show up in getX, getY and
        // getZ.
        this.position = position;
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
        this.track = track;
    }

    /**
     * Gets the X component of the vector
     *
     * @return Returns an int representing the value of the X component
     */
    int getX() {
        return position.getX();
    }

    /**
     * Gets the Y component of the vector
     *
     * @return Returns an int representing the value of the Y component
     */
    int getY() {
        return position.getY();
    }

    /**
     * Gets the Z component of the vector
     *
     * @return Returns an int representing the value of the Z component
     */
    int getZ() {
        return position.getZ();
    }

    int getPitch() {
        return this.pitch;
    }

    int getYaw() {
        return this.yaw;
    }

    int getRoll() {
        return this.roll;
    }

    int getTrack() {
        return this.track;
    }
}
