import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;

/**
 * This class creates the snow screen using the Sprite and Layer Manager classes
 * and populates the layers with ten snowflake sprites imitating randomness with
 * the fall and leave of a gentle snow on the ground.
 *
 *
 */
public class SnowScreen extends LayerManager {

    private BearCanvas canvas;

    //overall vector list of all snowflakes
    private Vector flakes;
    //individual sprites of snowflakes
    private Snowflake flake1;
    private Snowflake flake2;
    private Snowflake flake3;
    private Snowflake flake4;
    private Snowflake flake5;
    private Snowflake flake6;
    private Snowflake flake7;
    private Snowflake flake8;
    private Snowflake flake9;
    private Snowflake flake10;

    private Image snowImage;
    private Image backgroundImage;

    /**
     * This method sets the screen parameters for the screen with the falling
     * snowflakes. The method initializes the sprites for the snowflakes using
     * the graphics image file. The method also creates the flakes
     *
     * @param canvas the BearCanvas in use
     */
    public SnowScreen(BearCanvas canvas) {
        this.canvas = canvas;
        this.flakes = new Vector();
        try {
            snowImage = Image.createImage("/bear/snow.png");
        } catch (IOException ioe) {
        }
        // The second Snowflake argument only sets how far above the top a flake starts.
        // updateFlakes moves every flake down at the same rate.
        createFlakes();
    }

    /**
     * This method creates the snowflakes and adds them to the layer manager.
     * The layer manager organizes the sprites nicely in vertical layers
     */
    public void createFlakes() {
        //flake info: img, fallSpeed, startX, drift
        //Flake 1 x = 20
        flake1 = new Snowflake(snowImage, 200, 20, 1);
        append(flake1);

        //Flake 2 x = 35
        flake2 = new Snowflake(snowImage, 120, 35, -1);
        append(flake2);

        //Flake 3 x = 50
        flake3 = new Snowflake(snowImage, 30, 50, -1);
        append(flake3);

        //Flake 4 x = 65
        flake4 = new Snowflake(snowImage, 100, 65, 1);
        append(flake4);

        //Flake 5 x = 80
        flake5 = new Snowflake(snowImage, 180, 80, 1);
        append(flake5);

        //Flake 6 x = 95
        flake6 = new Snowflake(snowImage, 0, 95, -1);
        append(flake6);

        //Flake 7 x = 110
        flake7 = new Snowflake(snowImage, 140, 110, 1);
        append(flake7);

        //Flake 8 x = 125
        flake8 = new Snowflake(snowImage, 70, 125, -1);
        append(flake8);

        //Flake 9 x = 140
        flake9 = new Snowflake(snowImage, 190, 140, -1);
        append(flake9);

        //Flake 10 x = 155
        flake10 = new Snowflake(snowImage, 100, 155, 1);
        append(flake10);

        registerFlakes();
    }

    /**
     * This method populates the vector of all snowflakes sprites. The method
     * adds each individual snowflake sprite to the collective snowflake vector
     */
    public void registerFlakes() {
        flakes.addElement(flake1);
        flakes.addElement(flake2);
        flakes.addElement(flake3);
        flakes.addElement(flake4);
        flakes.addElement(flake5);
        flakes.addElement(flake6);
        flakes.addElement(flake7);
        flakes.addElement(flake8);
        flakes.addElement(flake9);
        flakes.addElement(flake10);
    }

    /**
     * This method is invoked by the Bear Canvas. The method updates the flake
     * positions by adjusting the x and y position of each flake individually.
     */
    public void updateFlakes() {
        // Once canvas.snowDone has let every flake fall out, resetPending is raised on each
        // later call.
        if (flakes.size() == 0) {
            canvas.resetPending = true;
            return;
        }

        for (int i = 0; i < flakes.size(); i++) {

            Snowflake flake = (Snowflake) flakes.elementAt(i);

            flake.fallTicks++;

            // Every fourth tick the flake moves one pixel sideways as well as down, and otherwise
            // only down. Vertical speed is one pixel per tick for all flakes.
            if (flake.fallTicks == 4) {
                flake.move(flake.drift, 1);
                flake.fallTicks = 0;
                flake.wrapCount++;

                // After 15 sideways steps (60 ticks) the drift reverses, so a flake sways 15 px
                // each way.
                if (flake.wrapCount == 15) {
                    flake.reverseSway();
                    flake.wrapCount = 0;
                }
            } else {
                flake.move(0, 1);
            }

            // Past y 225 a flake wraps to y -5 and keeps its drifted x. After snowDone it is
            // removed from both the layer manager and the vector instead, and i steps back to the
            // flake that moves into its slot.
            if (flake.getY() > 225) {
                if (canvas.snowDone) {
                    remove(flake);
                    flakes.removeElement(flake);
                    i--;
                } else {
                    flake.setPosition(flake.getX(), -5);
                }
            }

        }
    }
}
