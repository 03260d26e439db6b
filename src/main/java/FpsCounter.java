import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Reports the frames per second rate
public class FpsCounter {

    private int averageFps;
    private int reserved;
    private int frameRate;
    private String label;
    private long lastTime;
    private boolean needsDraw;
    private int sampleSize;// number of samples the average is computed over
    private long unusedTime;
    private long startTime;
    private int sampleIndex;// keeps track of the number of samples passed so far
    public int delay;// delay derived from the average frame rate
    private long elapsed;
    private int[] samples;// buffer of frame rate samples
    private String fpsText;

    FpsCounter() {
        this.averageFps = 0;
        this.reserved = 0;
        this.frameRate = 0;
        this.label = "FPS:";
        this.lastTime = 0;
        this.needsDraw = true;
        this.sampleSize = 20;
        this.unusedTime = 0;
        this.startTime = 0;
        this.sampleIndex = 0;
        this.delay = 0;
        // Initialize the array with capacity for samples
        samples = new int[sampleSize];
    }

    // Stores the time passed since the last tick
    public void updateElapsed() {
        elapsed = System.currentTimeMillis() - lastTime;
    }

    // Updates the frame rate and the sample buffer
    public void tick() {
        sampleIndex++;
        // Integer division: 40 ms since the last call gives 25. A gap over 1000 ms, the first
        // call while lastTime is still 0, or a second call within the same millisecond gives 0.
        long now = System.currentTimeMillis();// get current time in milliseconds
        // frames per second derived from the time since the last call
        frameRate = now > lastTime ? (int) (1000 / (now - lastTime)) : 0;
        // sets the last time method was called to current time
        lastTime = now;

        // Once the buffer is full, recompute the average and the delay
        if (sampleIndex == sampleSize) {
            // average of the sum of all the samples
            averageFps = computeAverage();
            // Example: an average of 15 gives (19 - 15) * 3200 = 12800. Averages above 19 make it
            // negative.
            delay = (19 - averageFps) * 3200;
            // The reset comes before the store below, so the index written stays within 0 to 19.
            sampleIndex = 0;// reset
        }

        // adds individual samples to the samples buffer
        if (frameRate > 0) {
            // Zero rates are not stored, so that slot keeps its previous sample.
            samples[sampleIndex] = frameRate;
        }

    }

    /**
     * The text stays blank until tick has filled the buffer once.
     */
    public void draw(Graphics g) {
        // nothing to show until an average has been computed
        if (fpsText == null) {
            return;
        }

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0x000000);

        // skip drawing while no frame rate has been measured
        if (frameRate==0) {
            return;
        }

        // draws text
        g.drawString(new StringBuffer().append(label).append(" ").append(fpsText).toString(),
                g.getClipWidth() - 1, g.getClipHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
  
    }

    // Averages the collected samples and updates the displayed text
    public int computeAverage() {
        // With sampleIndex at 20 this sums slots 0 to 18 and divides by 19, and zero slots still
        // count in the divisor. Example: a sum of 285 gives 15, then 16 after the increment. It
        // needs sampleIndex of at least 2.
        int sum = 0;
        // sums up the non-zero samples before the last one
        for (int i = 0; i < sampleIndex - 1; i++) {
            if (samples[i] != 0) {
                sum += samples[i];
            }
        }
        averageFps = sum / (sampleIndex - 1);
        averageFps++;
        // changes it into a string
        fpsText = Integer.toString(averageFps);
        return averageFps;
    }
}
