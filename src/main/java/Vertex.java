import com.mascotcapsule.micro3d.v3.Vector3D;

/**
 * Holds a position plus texture coordinates, frame count and colour, all set once in the
 * constructor and never changed here.
 */
class Vertex {

    Vector3D position;

    int textureU;
    int textureV;
    int frameCount;
    int colour;

    Vertex(Vector3D Position, int TextureU, int TextureV, int FrameCount, int Colour) {
        // The Vector3D is kept by reference, so later changes made to it show up in getX, getY and
        // getZ.
        this.position = Position;
        this.textureU = TextureU;
        this.textureV = TextureV;
        this.frameCount = FrameCount;
        this.colour = Colour;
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

    int getTextureU() {
        return this.textureU;
    }

    int getTextureV() {
        return this.textureV;
    }

    int getFrameCount() {
        return this.frameCount;
    }

    int getColour() {
        return this.colour;
    }
}
