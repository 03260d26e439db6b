/*
 * Shows one digit from an image cut into 11 by 11 pixel frames in order 0 to 9, so setFrame(d)
 * displays digit d; the second constructor also places the reference pixel at x, y.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * This class represents a single digit sprite with ten frames (0-9).
 */
public class DigitSprite extends Sprite {

    public int refX;
    public int refY;

    /**
     * The image must hold at least ten frames, or setFrameSequence throws.
     */
    static int[] frameSequence = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    public int digit = 0;

    public DigitSprite(Image img) {
        super(img, 11, 11);
        setFrameSequence(frameSequence);
        setFrame(0);
    }

    public DigitSprite(Image img, int x, int y) {
        super(img, 11, 11);
        setFrameSequence(frameSequence);
        setFrame(0);

        this.refX = x;
        this.refY = y;
        setRefPixelPosition(this.refX, this.refY);

    }
}
