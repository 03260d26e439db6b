/*
 * Holds a snowflake sprite with its start point, sideways step and tick counters; the constructor
 * places it at startX and minus fall, so fall 200 starts it at y -200.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Snowflake extends Sprite {

    public int startX;
    public int startY;

    public int fallSpeed = 0;
    public int drift = 0;
    public int fallTicks = 0;
    public int wrapCount = 0;

    public Snowflake(Image img, int fall, int startX, int sway) {
        super(img);
        this.fallSpeed = fall;
        this.startX = startX;
        startY = -fallSpeed;
        this.drift = sway;
        this.fallTicks = 0;
        this.wrapCount = 0;

        setRefPixelPosition(this.startX, this.startY);

    }

    /**
     * Turns the sideways step the other way, so drift 1 becomes -1.
     */
    public void reverseSway() {
        drift *= -1;
    }
}
