/*
 * Runs an animated bear scene on a game canvas. It loads textures, figures and action tables for a
 * bear, a gull, a plane and floating ice, and each render call advances their animation, draws sky
 * and water quads and the figures through the 3D renderer, then overlays snow, a frame counter and
 * a menu hint. The bear's animation id comes from a sequence array set up through the StateTable.
 * updateScene advances a timeline, fires sound cues inside set timeline windows, and at the end of
 * each animation calls nextScene, startSequence or startScene according to the beer, glasses and
 * feeding-time flags. A timer in render rotates background events among gull flight, plane flyby
 * and snowfall, and the gull and plane hand control back through cycleReady. Separate draw methods
 * show the intro image, logo, credits, title card and instructions, and keyPressed moves through
 * them via boolean flags in a fixed order.
 */
import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Extends GameCanvas so every draw goes into the off-screen buffer behind screen and appears on
 * flushGraphics, and held keys can be polled with getKeyStates.
 */
public class BearCanvas extends GameCanvas
{
    /**
     * Fetched again in the constructor after full-screen mode is set; every draw method in this
     * class paints through this one Graphics.
     */
    public Graphics screen = getGraphics();

    public SmartBear midlet;
    
    public MenuScreen menu;
    
    public SoundPlayer sound;
    
    public RecordStorage storage;
    
    public StateTable scenes;
    
    public FpsCounter fpsCounter;
    
    public SnowScreen snowScreen;
    
    public LogoLayer credits;
    
    /**
     * sfxVolume is reassigned each time a cue starts a player, so it refers to the control of the
     * most recently cued player.
     */
    public VolumeControl musicVolume, sfxVolume;
    
    public int volumeLevel;
    
    public boolean testMode = false;
    
    public boolean flyby = false;
    
    public boolean gullFlight = false;
    
    public boolean snowing = false;
    
    /**
     * Gate for the background event timer in render: an event may start only while this is true
     * and sceneDuration has passed since cycleStart. Starting an event clears it; the gull, the
     * plane or resetCycle set it again.
     */
    public boolean cycleReady = true;
    
    /**
     * Chooses which of the two ice figures is drawn; updateIceberg flips it each time the floe has
     * slid past 3400 units.
     */
    public boolean alternateIceberg = true;
    
    /**
     * Set by nextScene and cleared by updateZoom when the camera reaches its limit; render calls
     * updateZoom only while one of the two is set.
     */
    public boolean zoomingIn = false;
    
    public boolean zoomingOut = false;

    public boolean enabled = false;

    /**
     * Last background event: 0 gull, 1 plane, 2 snow. It starts at a random 0..2 and is
     * incremented before use, so a start value of 2 makes the gull the first event.
     */
    public int sceneIndex;
    
    public Random random = new Random();

    /**
     * Time the last background event finished or was reset. It is 0 until then, which lets the
     * first event start on the very first frame.
     */
    private long cycleStart;
    
    public String introTrack = "/sound/intro.mid";

    public String seaTrack = "/sound/sea.mid";
    
    public String gullTrack = "/sound/gull.wav";

    public String sneezeTrack = "/sound/sneeze.amr";
    
    public String splashTrack = "/sound/watersplash.mp3";

    public String kiiaaTrack = "/sound/kiiaa.mp3";
        
    public String planeTrack = "/sound/plane.mid";

    /**
     * The scene code calls getState on these players without testing for null, so each must hold a
     * player before render runs; drawCredits closes introPlayer and sets it to null once the
     * credits end.
     */
    public Player introPlayer = null;
 
    public Player seaPlayer = null;

    public Player gullPlayer = null;
    
    public Player splashPlayer = null;

    public Player kiiaaPlayer = null;

    public Player waterPlayer = null;
    
    public Player sneezePlayer = null;

    public Player planePlayer = null;

    public Player activePlayer = null;
    
    /**
     * Twelve hours in milliseconds: 12 × 60 × 60 × 1000 = 43,200,000. updateScene compares it with
     * the time since startTime.
     */
    public int feedInterval = 12 * 60 * 60 * 1000;
    
    /**
     * Milliseconds the intro image stays before checkIntroTimeout switches to the logo.
     */
    public int introDelay = 9000;
    
    /**
     * Milliseconds the logo stays before drawLoading switches to the credits.
     */
    public int outroDelay = 3000;
    
    /**
     * Pause in milliseconds between the end of one background event and the start of the next.
     */
    public int sceneDuration = 15000;
    
    /**
     * Milliseconds after snowStart at which render sets snowDone.
     */
    public int snowDuration = 50000;

    /**
     * Timeline step per frame. updateScene overwrites it every frame with 95000 plus the frame
     * counter's delay, so this starting value is only used before the first frame.
     */
    public int timeDelta = 96000;

    /**
     * Milliseconds before drawCredits pauses the logo and begins the wipe.
     */
    public int creditsDelay = 4000;
    
    private long snowStart;
    
    public boolean snowDone = false;
    
    public boolean resetPending = false;

    private long introStart;

    private long introFadeStart;
        
    private long creditsStart;

    private Image menuImage;

    private Image spareImage;

    /**
     * Base time for the feeding check in updateScene; resetState sets it to 0.
     */
    public long startTime;

    public int score;
    public boolean hasBeer;
    public boolean hasGlasses;
    public boolean hasBalalaika;
    public boolean hasKimono;
    public boolean hasCdPlayer;
    public boolean hasCdPop;
    public boolean hasCdTwist;
    public boolean hasCdHiphop;
    public boolean hasCdJackson;
    public boolean hasCdBest;
    public boolean soundOn;
    public boolean showFps;
        
    /**
     * Array of bear animation ids that nextScene walks through. pickScene and playScene read it,
     * and the code compares it by reference with the StateTable's arrays to tell which sequence is
     * running.
     */
    public int[] sceneSequence;
     
    /**
     * When non-null, its values serve as starting indexes into sceneSequence, and only for the
     * first pick.
     */
    public int[] randomScenes = null;
    
    public boolean sequenceDone = false;
    
    public boolean firstPick = true;
    
    /**
     * State ids handed to startScene; the StateTable turns each into a sequence.
     */
    public int sceneStart = 1;

    public int sceneFeed = 2;

    public int sceneBeerGone = 3;

    public int sceneGlasses = 4;

    public int sceneCdPlayer = 5;

    public int sceneNoBeer = 6;
        
    /**
     * Vertical bob offsets, indexed by bobIndex 0..28. updateScene walks up the table and back
     * down, adding the value on the rising pass and subtracting it on the falling pass, so over a
     * 56-frame cycle the bear rises up to 14 units above rest and then drops up to 14 below.
     */
    private int[] bobTable = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 14, 13, 12, 11, 10, 9, 8, 6, 5, 4, 3, 2, 1, 0};

    private int bobIndex = 0;

    private boolean bobUp = false;

    /**
     * Each row pairs an action table name, loaded from /bear/ with the .mtra suffix, with a step
     * count. updateGull advances the gull's frame by that table's frame count divided by the step.
     */
    private String[][] trackTable = {{"gull_fly", "15"}, {"gull_mid1", "10"}, {"gull_plane", "10"}, {"gull_mid2", "10"}};
	
    /**
     * The gull's route, one entry per waypoint, 21 in all. updateGull spends 60 ticks on each
     * entry, adds its vector to the gull's position every tick, turns toward its yaw, and reads
     * its pitch, roll and track index; for example, the second entry moves the gull 12 × 60 = 720
     * units along x.
     */
    private Vertex[] gullPath =
    {
        new Vertex(new Vector3D(0, 0, 0), 0, 1024, 0, 0), new Vertex(new Vector3D(12, 0, 0), 0, 1024, 0, 0), new Vertex(new Vector3D(11, 0, 0), 0, 1024, 0, 2), 
        new Vertex(new Vector3D(10, 0, -6), 0, 1536, 0, 0), new Vertex(new Vector3D(5, 0, -8), 0, 2048, 256, 2), new Vertex(new Vector3D(-5, 0, -6), 0, 2560, 128, 0), 
        new Vertex(new Vector3D(-9, 0, -4), 0, 3072, 0, 2), new Vertex(new Vector3D(-9, 0, 4), 0, 3584, 0, 0), new Vertex(new Vector3D(-5, 0, 8), 0, 4096, 3968, 2), 
        new Vertex(new Vector3D(5, 0, 8), 0, 512, 3968, 0), new Vertex(new Vector3D(9, 0, 6), 0, 1024, 0, 2), new Vertex(new Vector3D(9, 0, -6), 0, 1536, 0, 0), 
        new Vertex(new Vector3D(5, 0, -8), 0, 2048, 256, 2), new Vertex(new Vector3D(-5, 0, -8), 0, 2560, 128, 0), new Vertex(new Vector3D(-9, 0, -4), 0, 3072, 0, 2), 
        new Vertex(new Vector3D(-9, 0, 4), 0, 3584, 0, 0), new Vertex(new Vector3D(-5, 0, 8), 0, 4096, 3968, 2), new Vertex(new Vector3D(6, 0, 8), 0, 512, 3968, 0), 
        new Vertex(new Vector3D(10, 0, 6), 0, 1024, 0, 2), new Vertex(new Vector3D(11, 0, 0), 0, 1024, 0, 0), new Vertex(new Vector3D(13, 0, 0), 0, 1024, 0, 2)
    };
    
    private Image introImage;
    
    private Image logoImage;

    /**
     * Screen flags. keyPressed checks them in this order, and each key press ends the earliest one
     * that is set.
     */
    boolean introPending;
    
    boolean loadingFade;
    
    boolean creditsPending;

    boolean menuActive;
    
    boolean titleCardPending;
    
    boolean introTextPending;
    
    private final static int frameLimit = 45;
    
    /**
     * Position within the current bear animation, in the units of ActionTable.getNumFrames.
     * updateScene adds timeDelta to it each frame, and pickScene and the end-of-animation branch
     * reset it to 0.
     */
    public static int timeline = 0;
    
    /**
     * Index into sceneSequence of the running animation.
     */
    public static int sequenceIndex = 0;
    
    /**
     * Animation id passed to setPosture with bearActions; many branches in updateScene, nextScene
     * and render test its value.
     */
    public static int currentScene;
    
    public static int currentFrames;
    
    /**
     * Position within the gull's action table; it wraps to 0 once it passes that table's frame
     * count.
     */
    private static int gullFrame = 0;
    
    /**
     * Row of trackTable whose action table gullActions currently holds, and that row's step count.
     */
    private static int trackIndex;
    
    private static int trackStep;
    
    /**
     * Ticks spent at the current waypoint (0..60), and that waypoint's index in gullPath.
     */
    private static int waypointTicks = 0;

    private static int waypointIndex = 0;
    
    /**
     * Index 0 holds the bear texture and index 1 the empty bottle; both go onto the bear figure
     * together.
     */
    private static Texture[] textures;
    
    private static Texture bearTexture;
    
    private static Texture gullTexture;
    
    private static Texture bottleTexture;
    
    private static Texture icebergTexture;
    
    private static Texture iceTexture;
    
    private static Texture waterTexture;
    
    private static Texture skyTexture;
    
    private static Texture shadowTexture;
    
    private static Texture sphereTexture;
    
    private static Figure bearFigure;
    
    private static Figure planeFigure;
    
    private static Figure gullFigure;
    
    private static Figure icebergFigure;
    
    private static Figure iceFigure;
    
    private static Figure iceFigureAlt;
    
    /**
     * Passed as the command to every renderPrimitives call, each of which draws a count of 1.
     */
    private final int primitiveCommand = 67121152;

    /**
     * Flips on every frame, so updateSky does its work only on every second frame.
     */
    private boolean frameToggle = true;

    /**
     * Camera distance along z. updateZoom moves it between 1200 and 1300 in steps of 4 and
     * rebuilds cameraEye from it.
     */
    private int cameraDistance = 1200;
    
    /**
     * Camera for the bear and the water, and, through rotZ, the basis for the gull and the ice.
     * The target lies far down the -z axis.
     */
    private Vector3D cameraEye = new Vector3D(0, 360, cameraDistance);

    private Vector3D cameraTarget = new Vector3D(0, 0, -4096);

    private Vector3D cameraUp = new Vector3D(0, 4096, 0);

    private int perspective = 512;
    
    /**
     * Start of the plane's flight. updatePlane moves it +20 on x and -23 on z each frame and puts
     * it back here when the flight ends.
     */
    private int planeX = -1900;

    private int planeY = -800;

    private int planeZ = 3800;
    
    /**
     * Rebuilt by updatePlane from planeX, planeY and planeZ before each use, so its starting z is
     * never used for drawing.
     */
    private Vector3D planePos = new Vector3D(planeX, planeY, cameraDistance);

    private Vector3D planeTarget = new Vector3D(0, 0, -4096);

    private Vector3D planeUp = new Vector3D(0, 4096, 0);
    
    private int perspectiveClose = 512;
    
    private Vector3D skyEye = new Vector3D(0, 0, 194);

    private Vector3D skyTarget = new Vector3D(0, 0, -4096);

    private Vector3D skyUp = new Vector3D(0, 4096, 0);
    
    /**
     * Start of the gull's flight, restored when the route ends.
     */
    private int gullX = -1500;

    private int gullY = -800;

    private int gullZ = 3300;
    
    private Vector3D gullPos = new Vector3D(gullX, gullY, gullZ);
    
    private Vector3D gullTarget = new Vector3D(0, 0, -4096);

    private Vector3D gullUp = new Vector3D(0, 4096, 0);
    
    private int perspectiveGull = 512;

    /**
     * How far the ice floe has slid along the view's x axis; updateIceberg adds 4 per frame.
     */
    private int iceSlide = 0;

    private Vector3D iceEye = new Vector3D(-1700, 560, 3200);

    private Vector3D iceTarget = new Vector3D(0, -400, -4096);

    private Vector3D iceUp = new Vector3D(0, 4096, 0);
    
    private int icePerspective = 512;
    
    /**
     * The only light. It is set on waterEffect, and every figure and water quad renders with that
     * effect, so all of them share this light.
     */
    private Vector3D lightPos = new Vector3D(-146, 300, 439);

    private int lightRange = 3730;

    private int lightFalloff = 1850;

    private Light sunLight = new Light(lightPos, lightRange, lightFalloff);
    
    /**
     * All transforms are allocated once in the constructor and reset with setIdentity before
     * reuse, so frames do not allocate them.
     */
    private AffineTrans rotXBase;

    private AffineTrans rotYBase;

    private AffineTrans rotZBase;

    private AffineTrans bearTrans;

    private AffineTrans bearLook;

    private AffineTrans rotX;

    private AffineTrans rotY;

    private AffineTrans rotZ;

    private AffineTrans bearWorld;

    private AffineTrans viewLook;

    private AffineTrans gullRotX;

    private AffineTrans gullRotY;

    private AffineTrans gullWorld;

    private AffineTrans gullLook;

    private AffineTrans skyLook;

    private AffineTrans planeWorld;

    private AffineTrans planeRotY;

    private AffineTrans planeLook;

    private AffineTrans iceWorld;

    private AffineTrans iceLook;

    /**
     * Angles here run to 4096 for a full turn, so 2048 turns the bear and the water half around
     * the y axis.
     */
    private int yawAngle = 2048;

    private int lookAngle = 0;

    private int gullYaw = 0;

    private int spareAngle = 0;
    
    private Graphics3D renderer;

    /**
     * Cell of the 5 × 4 grid of 32-pixel water frames shown this frame.
     */
    int frameCol = 0;

    int frameRow = 0;
        
    /**
     * Sky quad corners as x, y, z triples, all at z -3200; skyTexCoords gives one u, v pair per
     * corner in the same order.
     */
    private int[] skyVerts =
    {
        -1430, -140, -3200,
        1430, -140, -3200,
        1430, 2000, -3200,
        -1430, 1770, -3200
    };
    
    /**
     * An 86-wide window on the sky texture that updateSky slides along u.
     */
    private int[] skyTexCoords =
    {
        0, 64,
        86, 64,
        86, 0,
        0, 0
    };

    /**
     * Six water quads, x, y, z per corner, tiling a strip three wide and two deep. The first three
     * span z 1400 down to about 300, the last three z 2700 to 1400, and neighbours share edges.
     */
    private int[] waterPatchA =
    {        
        -500, 70, 1400,
        500, 70, 1400,
        500, -70, 300,
        -500, -70, 300
    };

    private int[] waterPatchB =
    {
        500, 70, 1400,
        1500, 70, 1400,
        1400, -80, 100,
        500, -70, 300
    };   
    
    private int[] waterPatchC =
    {
        -1500, 70, 1400,
        -500, 70, 1400,
        -500, -70, 300,
        -1400, -80, 100
    };

    private int[] waterPatchD =
    {
        -500, 200, 2700,
        500, 200, 2700,
        500, 70, 1400,
        -500, 70, 1400
    };

    private int[] waterPatchE =
    {
        500, 200, 2700,
        1700, 200, 2700,
        1500, 70, 1400,
        500, 70, 1400
    };

    private int[] waterPatchF =
    {
        -1700, 200, 2700,
        -500, 200, 2700,
        -500, 70, 1400,
        -1500, 70, 1400
    };   
    
    /**
     * All six water quads share this array, so they all show the same animation frame; updateWater
     * rewrites it every frame.
     */
    private int[] waterUv =
    {
        0, 64,
        64, 64,
        64, 0,
        0, 0
    };
    
    /**
     * These arrays are passed in the normals and colours positions of renderPrimitives. Each call
     * draws one primitive from four vertices and eight UV values.
     */
    private int[] normals =
    {
        0, 0, 1
    };
    
    private int[] colours =
    {
        0
    };

    /**
     * Each layout carries one figure's transform, perspective and projection centre.
     */
    private FigureLayout bearLayout;
    
    private FigureLayout planeLayout;

    private FigureLayout gullLayout;

    private FigureLayout skyLayout;

    private FigureLayout iceLayout;

    private FigureLayout waterLayout;
    
    /**
     * Used for the water and for every figure: shading type 0, the sphere texture, the sun light
     * and transparency on. The sky uses type 0 with transparency off.
     */
    private Effect3D waterEffect;

    private Effect3D skyEffect;
        
    private static ActionTable bearActions;
    
    private static ActionTable gullActions;

    
    private Command backCommand;

    private Command okCommand;
    
    /**
     * Loads images, textures, figures, action tables and sounds, then picks the first bear
     * animation and starts the intro music. The order matters: resetState runs before storage, the
     * textures before setTexture, and the sounds before introPlayer is read.
     */
    public BearCanvas(SmartBear bear)
    {
        // Passing false keeps key events flowing to keyPressed, keyRepeated and keyReleased as
        // well as to getKeyStates.
        super(false);
        
        midlet = bear;

        setFullScreenMode(true);
        // Fetched again because switching to full-screen mode may change the canvas size.
        screen = getGraphics();

        // Gives 0, 1 or 2 for the event rotation in render.
        sceneIndex = random.nextInt(3);

        fpsCounter = new FpsCounter();

        // StateTable, SoundPlayer and MenuScreen are built in this order because each later one
        // takes an earlier one.
        scenes = new StateTable(this);

        sound = new SoundPlayer(this, scenes);
                
        menu = new MenuScreen(this, sound);

        credits = new LogoLayer(this);
        
        try {
            introImage = Image.createImage("/bear/intro.png");
            // Drawn at once so the intro shows while loading goes on; introStart starts the 9000
            // ms intro timeout.
            screen.drawImage(introImage, 0, 0, 0);
            introStart = System.currentTimeMillis();

            logoImage = Image.createImage("/bear/JavaPowered.png");

            menuImage = Image.createImage("/bear/menu.png");

            introPending = true;
            loadingFade = false;
            creditsPending = false;
            menuActive = false;
            titleCardPending = false;
            introTextPending = false;

            // This runs before any flag below is read. It sets score to 0, sets hasCdPlayer false,
            // and clears hasBeer and hasGlasses.
            resetState();

            // Built after resetState, so the reset does not undo anything it sets on this canvas;
            // the flags read below come after it.
            storage = new RecordStorage(this);

            // Textures are static fields, so these loads replace any left by an earlier canvas.
            icebergTexture = loadTexture("/bear/iceberg.bmp", true);
            iceTexture = loadTexture("/bear/ice.bmp", true);
            bearTexture = loadTexture("/bear/bear.bmp", true);
            bottleTexture = loadTexture("/bear/empty_bottle.bmp", true);
            gullTexture = loadTexture("/bear/gull.bmp", true);
            waterTexture = loadTexture("/bear/water.bmp", true);
            skyTexture = loadTexture("/bear/sky.bmp", true);
            sphereTexture = loadTexture("/bear/sphere.bmp", false);
            textures = new Texture[2];
            textures[0] = bearTexture;
            textures[1] = bottleTexture;
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            // resetState has loaded one already; it is let go before this load replaces it.
            if (icebergFigure != null) { icebergFigure.dispose(); }
            // hasCdPlayer at this point chooses between the music iceberg model and the plain one.
            if (hasCdPlayer) {
                icebergFigure = loadFigure("/bear/iceberg_music.mbac");
            } else {
                icebergFigure = loadFigure("/bear/iceberg.mbac");
            }            
            bearFigure = loadFigure("/bear/bear.mbac");
            planeFigure = loadFigure("/bear/cessna.mbac");
            gullFigure = loadFigure("/bear/gull.mbac");
            iceFigure = loadFigure("/bear/ice_1.mbac");
            iceFigureAlt = loadFigure("/bear/ice_2.mbac");
        } catch(Exception e) {
            e.printStackTrace();
        }

        // These calls need every figure load above to have produced an object; a null figure here
        // throws out of the constructor.
        bearFigure.setTexture(textures);
        planeFigure.setTexture(bearTexture);
        gullFigure.setTexture(gullTexture);
        icebergFigure.setTexture(icebergTexture);
        iceFigure.setTexture(iceTexture);
        iceFigureAlt.setTexture(iceTexture);
        
        try {
            // Frees memory before the action tables are loaded.
            System.gc();
            bearActions = loadActionTable("/bear/bear.mtra");
            gullActions = loadActionTable("/bear/gull_fly.mtra");
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        // With both beer and glasses, the bear starts from the sceneStart state; otherwise the
        // state table picks the state itself. Both operands of & are evaluated.
        if (hasBeer & hasGlasses) {
            startScene(sceneStart);
        } else {
            startSequence();
        }

        waterEffect = new Effect3D();
        waterEffect.setShadingType(0);
        waterEffect.setSphereTexture(sphereTexture);
        waterEffect.setLight(sunLight);
        waterEffect.setTransparency(true);

        skyEffect = new Effect3D();
        skyEffect.setShadingType(0);
        skyEffect.setTransparency(false);

        rotXBase = new AffineTrans();
        rotYBase = new AffineTrans();
        rotZBase = new AffineTrans();
        bearTrans = new AffineTrans();
        bearLook = new AffineTrans();
        rotX = new AffineTrans();
        rotY = new AffineTrans();
        rotZ = new AffineTrans();
        bearWorld = new AffineTrans();
        viewLook = new AffineTrans();
        gullRotX = new AffineTrans();
        gullRotY = new AffineTrans();
        gullWorld = new AffineTrans();
        gullLook = new AffineTrans();
        skyLook = new AffineTrans();
        planeWorld = new AffineTrans();
        planeRotY = new AffineTrans();
        planeLook = new AffineTrans();
        iceWorld = new AffineTrans();
        iceLook = new AffineTrans();

        waterLayout = new FigureLayout();
        // Near 1, far 4096, perspective 512; a centre at half the width and height puts the
        // projection origin in the middle of the screen.
        waterLayout.setPerspective(1, 4096, perspective);
        waterLayout.setCenter(getWidth() / 2, getHeight() / 2);

        bearLayout = new FigureLayout();
        bearLayout.setPerspective(1, 4096, perspective);
        bearLayout.setCenter(getWidth() / 2, getHeight() / 2);

        planeLayout = new FigureLayout();
        planeLayout.setPerspective(1, 4096, perspectiveClose);
        planeLayout.setCenter(getWidth() / 2, getHeight() / 2);
        
        gullLayout = new FigureLayout();
        gullLayout.setPerspective(1, 4096, perspectiveGull);
        gullLayout.setCenter(getWidth() / 2, getHeight() / 2);

        skyLayout = new FigureLayout();
        skyLayout.setPerspective(1, 4096, 512);
        skyLayout.setCenter(getWidth() / 2, getHeight() / 2);

        iceLayout = new FigureLayout();
        iceLayout.setPerspective(1, 4096, 512);
        iceLayout.setCenter(getWidth() / 2, getHeight() / 2);

        // Starts the gull on trackTable row 0, whose step count is 15.
        trackIndex = 0;
        trackStep = Integer.parseInt( trackTable[trackIndex][1] );
        
        // introPlayer is dereferenced right after these loads, so they must leave it set.
        sound.loadTrack(introTrack);
        sound.loadTrack(seaTrack);
        sound.loadTrack(gullTrack);
        sound.loadTrack(sneezeTrack);
        sound.loadTrack(kiiaaTrack);
        sound.loadTrack(splashTrack);
        sound.loadTrack(planeTrack);
        
        // A state with no score and no glasses always starts with sound on.
        if ((score == 0) & (!hasGlasses)) {
           soundOn = true;
        }
        
        // PREFETCHED means the player is ready to start. The level read here is kept in
        // volumeLevel.
        if (introPlayer.getState() == introPlayer.PREFETCHED & soundOn) {
            musicVolume = (VolumeControl) introPlayer.getControl("VolumeControl");
            volumeLevel = musicVolume.getLevel();
            sound.startPlayer(introPlayer);
            activePlayer = introPlayer;
        }
        
        snowScreen = new SnowScreen(this);
    }
    
    /**
     * Creates the Graphics3D on first use and reuses it for every frame.
     */
    private Graphics3D getRenderer()
    {
        if (renderer == null) {
            renderer = new Graphics3D();
        }

        return renderer;
    }
  
    /**
     * Draws one frame: it updates the camera, the bear, the events, the water, the sky and the
     * ice, draws them through the 3D renderer, then starts or ends background events and paints
     * the overlays before flushing.
     */
    void render() {
        Graphics3D renderer = getRenderer();           
      
        // updateZoom runs first so updateScene builds the moved cameraEye into this frame's view.
        if (zoomingOut | zoomingIn) {
            updateZoom();
        }
       
        // Must run before updateGull and updateIceberg, because both multiply in rotZ, which
        // updateScene rebuilds each frame with the bob offset.
        updateScene();   
        
        if (gullFlight) {
            updateGull();
        }
        
        if (flyby) {
            updatePlane();
        }
        
        updateWater();
        updateSky();
        updateIceberg();
        
        try {
            // Between bind and release all drawing goes through the 3D renderer, and flush pushes
            // the queued work into screen. The sky is drawn first, then the water, then the
            // figures.
            renderer.bind(screen);
            // Each call draws one textured quad from four corner points and four u, v pairs.
            renderer.renderPrimitives(skyTexture, 0, 0, skyLayout, skyEffect, primitiveCommand, 1, skyVerts, normals, skyTexCoords, colours);
            renderer.renderPrimitives(waterTexture, 0, 0, waterLayout, waterEffect, primitiveCommand, 1, waterPatchA, normals, waterUv, colours);
            renderer.renderPrimitives(waterTexture, 0, 0, waterLayout, waterEffect, primitiveCommand, 1, waterPatchB, normals, waterUv, colours);
            renderer.renderPrimitives(waterTexture, 0, 0, waterLayout, waterEffect, primitiveCommand, 1, waterPatchC, normals, waterUv, colours);
            renderer.renderPrimitives(waterTexture, 0, 0, waterLayout, waterEffect, primitiveCommand, 1, waterPatchD, normals, waterUv, colours);
            renderer.renderPrimitives(waterTexture, 0, 0, waterLayout, waterEffect, primitiveCommand, 1, waterPatchE, normals, waterUv, colours);
            renderer.renderPrimitives(waterTexture, 0, 0, waterLayout, waterEffect, primitiveCommand, 1, waterPatchF, normals, waterUv, colours);
            // The bear and the large iceberg both use bearLayout, so the iceberg carries the
            // bear's rotation and bob.
            renderer.renderFigure(bearFigure, 0, 0, bearLayout, waterEffect);
            
            if (flyby) {
                renderer.renderFigure(planeFigure, 0, 0, planeLayout, waterEffect);
            }
            
            if (gullFlight) {
                renderer.renderFigure(gullFigure, 0, 0, gullLayout, waterEffect);
            }
            
            renderer.renderFigure(icebergFigure, 0, 0, bearLayout, waterEffect);
            
            if (alternateIceberg) {
                renderer.renderFigure(iceFigure, 0, 0, iceLayout, waterEffect);
            } else {
                renderer.renderFigure(iceFigureAlt, 0, 0, iceLayout, waterEffect);
            }
            
            renderer.flush();
            renderer.release(screen);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        // cycleStart begins at 0, so the first render already exceeds sceneDuration and starts an
        // event at once. The gull and the plane reset cycleReady and cycleStart when they finish,
        // so the next event follows 15000 ms after the previous one ends. The snow case leaves
        // cycleReady false until resetCycle runs.
        if (cycleReady & (System.currentTimeMillis() - cycleStart) > sceneDuration) {
            cycleReady = false;

            // Increment, then wrap 3 back to 0, so events run gull, plane, snow in turn.
            sceneIndex++;

            if (sceneIndex > 2) {
               sceneIndex = 0;
            }
            
            switch (sceneIndex) {
                case 0:
                    gullFlight = true;
                    break;
                case 1:
                    flyby = true;
                    break;
                case 2:
                    snowing = true;
                    // A new SnowScreen is built for each snowfall, and resetCycle drops it.
                    snowScreen = new SnowScreen(this);
                    snowStart = System.currentTimeMillis();
                    break;

                default:
                    break;
            }
        }
        
        // resetPending is public and set outside render. resetCycle ends the snow and restarts the
        // 15000 ms wait, so the next event follows from this point.
        if (resetPending) {
            resetCycle();
            resetPending = false;
        }
        
        // snowDone only marks the 50000 ms point. The snow keeps drawing until resetCycle clears
        // snowing.
        if (snowing) {
            if ((System.currentTimeMillis() - snowStart) > snowDuration) {
                snowDone = true;
            }
            snowScreen.updateFlakes();
            snowScreen.paint(screen, 0, 0);
        }
        
        // Errors from the counter are ignored so that they never stop a frame.
        try {
            fpsCounter.tick();
        } catch (Exception e) {
        }
        
        if (showFps) {
            try {
                fpsCounter.draw(screen);
            } catch (Exception e) {
            }
        }
        
        if (sound.player != null) {
            // The menu hint is drawn whenever no player is started, except in animation 27 up to
            // timeline 21,400,000, a span that covers that animation's cue at 21,300,000. It is
            // anchored by its bottom-left corner at x 5, y 216.
            if ((sound.player.getState() != sound.player.STARTED) && !((currentScene == 27) & (timeline <= 21400000))) { 
                screen.drawImage(menuImage, 5, 216, Graphics.BOTTOM | Graphics.LEFT);
            }
        } else {
            screen.drawImage(menuImage, 5, 216, Graphics.BOTTOM | Graphics.LEFT);
        }
                        
        flushGraphics();
    }

    /**
     * Steps the bob, rebuilds the bear and water transforms, advances the timeline, fires sound
     * cues, and once an animation ends chooses the next one before setting the bear's pose.
     */
    private void updateScene()
    {       
        // Turning points of the bob: index 28 is the end of the table and 0 the start. They are
        // checked before the step, so the index stays within 0..28.
        if (bobUp & (bobIndex == 28)) {
            bobUp = false;
        }
        
        if (!bobUp & (bobIndex == 0)) {
            bobUp = true;
        }

        if (bobUp) {
             bobIndex++;
        } else {
             bobIndex--;
        }

        // The bear's model rotation is rebuilt from scratch each frame as Z × (Y × X) from
        // spareAngle, yawAngle and lookAngle.
        rotX.setIdentity();
        rotY.setIdentity();
        rotZ.setIdentity();
        viewLook.setIdentity();
        bearWorld.setIdentity();

        rotX.rotationX(lookAngle);
        rotY.rotationY(yawAngle);
        rotZ.rotationZ(spareAngle);

        rotY.mul(rotX);
        rotZ.mul(rotY);
        
        if(bobUp) {
            // m13 is the y translation. On the rising pass bobIndex 1..28 adds 1, up to 14, and
            // back to 0; the falling pass subtracts the same values.
            rotZ.m13 += bobTable[bobIndex];
        } else {
            rotZ.m13 -= bobTable[bobIndex];
        }

        viewLook.lookAt(cameraEye, cameraTarget, cameraUp);
        // bearWorld is the view matrix times the model matrix, handed to bearLayout.
        bearWorld.mul(viewLook, rotZ);
        bearLayout.setAffineTrans(bearWorld);
        // The same product is built again in separate objects for the water layout, so the water
        // carries the same rotation and bob as the bear.
        rotXBase.setIdentity();
        rotYBase.setIdentity();
        rotZBase.setIdentity();
        bearLook.setIdentity();
        bearTrans.setIdentity();
        rotXBase.rotationX(lookAngle);
        rotYBase.rotationY(yawAngle);
        rotZBase.rotationZ(spareAngle);
        rotYBase.mul(rotXBase);
        rotZBase.mul(rotYBase);
        bearLook.lookAt(cameraEye, cameraTarget, cameraUp);
        bearTrans.mul(bearLook, rotZBase);
        waterLayout.setAffineTrans(bearTrans);
        long now = System.currentTimeMillis();
        long uptime = 0;

        if (hasGlasses) {
            uptime = now - startTime;
        }

        // With a delay of 1000 this gives 96000 per frame, so the timeline keeps pace with the
        // frame time.
        timeDelta = 95000 + fpsCounter.delay;
        timeline += timeDelta;

        // sound cues tied to the current animation and its timeline
        if (soundOn){

            // Each cue window starts at a timeline value and is wider than one timeline step (here
            // 500 plus timeDelta), so at least one frame lands inside it.
            if (currentScene == 43) {
                if ((timeline >= 2621500) & (timeline < 2622000 + timeDelta)) {
                    playScene();
                }
            }

            if (currentScene == 26) {
                if ((timeline >= 4500000) & (timeline < 4501000 + timeDelta)) {
                    playScene();
                }

                if ((timeline >= 31460000) & (timeline < 31461000 + timeDelta)) {
                    sound.stopTrack();
                }
            }

            if (currentScene == 27) {
                // The timeline is advanced before this test, so on the first frame of animation 27
                // it equals timeDelta, inside a window that reaches 10000 + timeDelta; the music
                // starts at once.
                if ((timeline >= 0) & (timeline < 10000 + timeDelta)) {
                    playScene();
                }

                if ((timeline >= 19000000) & (timeline < 19001000 + timeDelta)) {
                    // The sneeze starts at level 75 only if its player is ready.
                    if (sneezePlayer.getState() == sneezePlayer.PREFETCHED) {
                        sfxVolume = (VolumeControl) sneezePlayer.getControl("VolumeControl");
                        sfxVolume.setLevel(75);
                        sound.startPlayer(sneezePlayer);
                    }
                }

                if ((timeline >= 21300000) & (timeline < 21301000 + timeDelta)) {
                    playScene();
                }
            }

            // The same cry cue at 4,260,000 serves three animations, with a window 10000 plus one
            // step wide.
            if ((currentScene == 3) | (currentScene == 10) | (currentScene == 24)) {
                if ((timeline >= 4260000) & (timeline < 4270000 + timeDelta)) {
                    if (kiiaaPlayer.getState() == kiiaaPlayer.PREFETCHED) {
                        sfxVolume = (VolumeControl) kiiaaPlayer.getControl("VolumeControl");
                        sfxVolume.setLevel(80);
                        sound.startPlayer(kiiaaPlayer);
                    }
                }
            }

            if (currentScene == 16) {
                // Uses a strict >, unlike the other windows.
                if ((timeline > 11070000) & (timeline < 11071000 + timeDelta)) {
                    if (waterPlayer.getState() == waterPlayer.PREFETCHED) {
                        sound.startPlayer(waterPlayer);
                    }
                }
            }

            if ((currentScene == 28) & (timeline >= 2950000) & (timeline < 2951000 + timeDelta)) {
                playScene();
            }

            if ((currentScene == 29) & (timeline >= 1310000) & (timeline < 1311000 + timeDelta)) {
                playScene();
            }

            // At 1,310,000 animation 10 stops the music, while animation 29 starts it at the same
            // point.
            if (currentScene == 10 & (timeline >= 1310000) & (timeline < 1311000 + timeDelta)) {
                stopMusic();
            }
        }

        // The animation ends once the timeline passes its frame count. The timeline restarts at 0
        // and the next animation is chosen.
        if (timeline > bearActions.getNumFrames(currentScene)) {                 
            timeline = 0;

            // uptime stays 0 unless hasGlasses, so without the glasses this branch is never taken
            // against the 12-hour feedInterval. Both operands of & are always evaluated.
            if (uptime >= feedInterval & hasBeer) {
                // With glasses, the listed animations carry on (28 restarts the PLAY state).
                // Otherwise the feeding time has passed, the beer is taken away and the
                // sceneBeerGone state starts.
                if (hasGlasses & (currentScene == 12 | currentScene == 13 | currentScene == 17 | currentScene == 15 | currentScene == 27 | currentScene == 28 | currentScene == 29 | currentScene == 30 | currentScene == 31 | currentScene == 32 | currentScene == 33 | currentScene == 34 | currentScene == 35 | currentScene == 36 | currentScene == 37 | currentScene == 38 | currentScene == 39 | currentScene == 40 | (currentScene == 20 & sound.player != null))) {
                    if (currentScene == 28) {
                        startScene(StateTable.PLAY);
                    } else {
                        nextScene();
                    }
                } else {
                    hasBeer = false;
                    startScene(sceneBeerGone);
                }
            } else if ((currentScene == 41) | (currentScene == 28) | (currentScene == 5) | (currentScene == 19) | (currentScene == 14) & ((sceneSequence == scenes.glassesBoughtSeq) | (sceneSequence == scenes.startSeq))) {
                startSequence();
            } else {
                nextScene();
            }
        }       
        // Applies this frame's bear pose from the animation id and the timeline.
        bearFigure.setPosture(bearActions, currentScene, timeline);
    }

    /**
     * Moves the gull one tick along gullPath, builds its view transform, advances its wing
     * animation and swaps action tables at wrap points. It ends the flight after the last
     * waypoint.
     */
    private void updateGull() {

        // gullYaw moves in steps of 16, so 2576 (161 steps) and 3600 (225 steps) are both reached
        // during turns, and the cry plays at those points.
        if (soundOn && (((gullYaw == 2576) | (gullYaw == 3600)) & (gullPlayer.getState() == gullPlayer.PREFETCHED))) {
            sfxVolume = (VolumeControl) gullPlayer.getControl("VolumeControl");
            sfxVolume.setLevel(75);
            sound.startPlayer(gullPlayer);
        }

        // Each waypoint takes 60 moving ticks plus one tick that advances the index, so 61 frames
        // per waypoint.
        if (waypointTicks < 60) {
            waypointTicks++;
            gullX += gullPath[waypointIndex].getX();
            gullY += gullPath[waypointIndex].getY();
            gullZ += gullPath[waypointIndex].getZ();
            gullRotX.rotationX(gullPath[waypointIndex].getPitch());
            gullWorld.rotationZ(gullPath[waypointIndex].getRoll());

            // Yaw only climbs. Once it sits at 4096 and the next target is 512, it drops to 0 so
            // it can climb to 512.
            if ((gullYaw == 4096) & (gullPath[waypointIndex].getYaw() == 512)) {
                gullYaw = 0;
            }

            // Climbs 16 per tick and is clamped to the target; for example, going from 1024 to
            // 1536 takes 32 ticks.
            if (gullYaw < gullPath[waypointIndex].getYaw()) {
                gullYaw += 16;
                gullRotY.rotationY(gullYaw);

                if (gullYaw > gullPath[waypointIndex].getYaw()) {
                    gullYaw = gullPath[waypointIndex].getYaw();
                }
            }

            gullRotY.mul(gullRotX);
            gullWorld.mul(gullRotY);
        } else {
            waypointTicks = 0;
            waypointIndex++;

            // After the last waypoint the gull returns to its start, the flight ends and the wait
            // for the next event begins.
            if (waypointIndex == 21) {
                waypointIndex = 0;
                gullFrame = 0;
                gullX = -1500;
                gullY = -800;
                gullZ = 3300;
                gullFlight = false;
                cycleReady = true;
                cycleStart = System.currentTimeMillis();
            }
        }

        gullPos = new Vector3D(gullX, gullY, gullZ);

        gullLook.setIdentity();
        gullLook.lookAt(gullPos, gullTarget, gullUp);
        // Multiplied by rotZ so the gull shares the bear's rotation and bob, then by gullWorld for
        // its own roll, yaw and pitch.
        gullLook.mul(gullLook, rotZ);
        gullLook.mul(gullLook, gullWorld);
        gullLayout.setAffineTrans(gullLook);

        // The step is the frame count divided by trackStep (integer division); with a step count
        // of 15 the pose wraps after about 15 frames.
        gullFrame += gullActions.getNumFrames(0) / trackStep;
        
        if (gullFrame > gullActions.getNumFrames(0)) {
            gullFrame = 0;

            // Tracks change only at a wrap, so a new action table never starts partway through a
            // wing cycle.
            if ((gullPath[waypointIndex].getTrack() != (trackIndex))) {
                loadTrack(gullPath[waypointIndex].getTrack());
            }
        }

        gullFigure.setPosture(gullActions, 0, gullFrame);

        gullPos = null;
    }
 
    /**
     * Moves the plane one step toward the camera and builds its transform. It ends the flyby once
     * z falls to 1000.
     */
    private void updatePlane() {

        // The engine sound plays at level 100, and only when no other player is running.
        if (soundOn && planePlayer.getState() == planePlayer.PREFETCHED) {
            sfxVolume = (VolumeControl) planePlayer.getControl("VolumeControl");
            sfxVolume.setLevel(100);

            if (sound.player != null) {
                if (sound.player.getState() != sound.player.STARTED) {
                    sound.startPlayer(planePlayer);
                }
            } else {
                sound.startPlayer(planePlayer);
            }
        }

        // Starting at z 3800 and dropping 23 per frame, z reaches 1000 or less after 122 frames
        // (3800 − 2806 = 994), by which time x has gone from -1900 to 540.
        planeX += 20;
        planeZ -= 23;

        if (planeZ <= 1000) {
            planeX = -1900;
            planeZ = 3800;
            flyby = false;
            cycleReady = true;
            cycleStart = System.currentTimeMillis();
        }

        planePos = new Vector3D(planeX, planeY, planeZ);
        planeWorld.setIdentity();
        planeRotY.setIdentity();
        planeLook.setIdentity();
        planeLook.lookAt(planePos, planeTarget, planeUp);
        // A fixed turn of 3700 out of the 4096 units in a full turn.
        planeRotY.rotationY(3700);
        planeWorld.mul(planeLook, planeRotY);
        planeLayout.setAffineTrans(planeWorld);

        planePos = null;
    }

    /**
     * Keeps the sea sound running when nothing else plays, and moves all water quads to the next
     * cell of the texture grid.
     */
    private void updateWater() {

        // Uses the same rule as the plane: the sea starts only if the sound player is null or not
        // started.
        if (soundOn && (seaPlayer.getState() == seaPlayer.PREFETCHED)) {
            sfxVolume = (VolumeControl) seaPlayer.getControl("VolumeControl");
            sfxVolume.setLevel(95);

            if (sound.player != null) {
                if (sound.player.getState() != sound.player.STARTED) {
                    sound.startPlayer(seaPlayer);
                }
            } else {
                sound.startPlayer(seaPlayer);
            }
        }

        // The corners take (u0, v0+31), (u0+31, v0+31), (u0+31, v0) and (u0, v0), where u0 =
        // frameCol × 32 and v0 = frameRow × 32. For frameCol 2 and frameRow 1 that gives u 64 to
        // 95 and v 32 to 63.
        waterUv[0] = frameCol * 32;
        waterUv[1] = (frameRow * 32) + 31;
        waterUv[2] = (frameCol * 32) + 31;
        waterUv[3] = (frameRow * 32) + 31;
        waterUv[4] = (frameCol * 32) + 31;
        waterUv[5] = (frameRow * 32); 
        waterUv[6] = (frameCol * 32); 
        waterUv[7] = (frameRow * 32); 
        
        // The column runs 0..4 and the row 0..3, so the animation repeats every 20 frames.
        if (frameCol == 4) {
            frameCol = 0;

            if (frameRow == 3) {
                frameRow = 0;
            } else {
                frameRow++;
            }
        } else {
            frameCol++;
        }
    }
    
    /**
     * Every second frame it rebuilds the sky view and scrolls the sky texture window one texel
     * along u.
     */
    private void updateSky() {
        frameToggle = !frameToggle;
        
        if (frameToggle) {
            skyLook.setIdentity();
            skyLook.lookAt(skyEye, skyTarget, skyUp);
            skyLayout.setAffineTrans(skyLook);
            // All four u values move by 1 while v stays at 64 and 0, so the 86-wide window scrolls
            // across the texture.
            skyTexCoords[0] += 1;
            skyTexCoords[1] = 64;
            skyTexCoords[2] += 1;
            skyTexCoords[3] = 64;
            skyTexCoords[4] += 1;
            skyTexCoords[5] = 0;
            skyTexCoords[6] += 1;
            skyTexCoords[7] = 0;
            
            // The right edge first exceeds 255 at 256, after 170 steps (340 frames), and the
            // window jumps back to u 0..86.
            if (skyTexCoords[2] > 255) {
                skyTexCoords[0] = 0;
                skyTexCoords[2] = 86;
                skyTexCoords[4] = 86;
                skyTexCoords[6] = 0;
            }
        }
    }
    
    /**
     * Slides the ice floe sideways each frame and swaps to the other ice figure after each full
     * slide.
     */
    private void updateIceberg() {

        iceSlide += 4;

        // The slide passes 3400 after 851 frames; the other ice figure then shows and the slide
        // starts over.
        if (iceSlide > 3400) {            
            alternateIceberg = !alternateIceberg;
            iceSlide = 0;
            System.gc();
        }

        iceWorld.setIdentity();
        iceLook.setIdentity();
        iceLook.lookAt(iceEye, iceTarget, iceUp);
        // Multiplied by rotZ so the ice bobs with the bear; m03 is the x translation, and
        // subtracting iceSlide moves the floe sideways.
        iceWorld.mul(iceLook, rotZ);
        iceWorld.m03 = iceWorld.m03 - iceSlide;
        iceLayout.setAffineTrans(iceWorld);
    }
    
    /**
     * Chooses the bear's next animation. Early in a flyby it may put in a reaction; otherwise it
     * steps through sceneSequence and then sets the camera zoom for the new animation.
     */
    private void nextScene() {
        // Early in a flyby (planeZ still above 2400, about the first 60 frames) the bear may
        // react, unless it is already in animation 4, 11 or 25.
        if ((flyby & (planeZ > 2400)) & (currentScene != 4) & (currentScene != 11) & (currentScene != 25)) {

            // No beer and no glasses: animation 4.
            if ((!hasBeer & !hasGlasses)) {
                currentScene = 4;
                return;
            }

            // Beer without glasses: the return leaves currentScene unchanged, so the same
            // animation plays again from timeline 0.
            if (hasBeer & !hasGlasses) {
                return;
            } else if (hasBeer & hasGlasses &
                    (currentScene != 12 & currentScene != 13 & currentScene != 15 & currentScene != 27 & currentScene != 30
                    & currentScene != 31 & currentScene != 32 & currentScene != 36 & currentScene != 39
                    & currentScene != 38 & currentScene != 40)) {

                // With both items, outside the listed animations, and with a player that exists
                // but is not started, animation 25 plays; any other case advances the sequence
                // below.
                if (sound.player != null) {
                    if (sound.player.getState() != sound.player.STARTED) {
                        currentScene = 25;
                        currentFrames = bearActions.getNumFrames(currentScene);
                        return;
                    }
                }
            }
        }
        
        // Moves to the next entry and wraps to 0 after the last one.
        sequenceIndex++;
        
        if (sequenceIndex == sceneSequence.length) {
            sequenceIndex = 0;
        }

        currentScene = sceneSequence[sequenceIndex];
        currentFrames = bearActions.getNumFrames(currentScene);

        //Анимация камеры
        
        if ((currentScene == 27) | (currentScene == 33) | (currentScene == 34) | (currentScene == 35) | (currentScene == 36) | (currentScene == 37) | (currentScene == 39)) {
            // Animations 27, 33–37 and 39 zoom the camera in. Animations 10, 14, 30, 31, 32 and 40
            // zoom it out, but only while it is farther than 1200. Any other animation stops a
            // zoom in progress.
            zoomingIn = true;
            zoomingOut = false;
        } else if (((currentScene == 10) & (cameraDistance > 1200)) | ((currentScene == 14) & (cameraDistance > 1200)) | ((currentScene == 30) & (cameraDistance > 1200)) | ((currentScene == 31) & (cameraDistance > 1200)) | ((currentScene == 32) & (cameraDistance > 1200)) | ((currentScene == 40) & (cameraDistance > 1200))) {
            zoomingIn = false;
            zoomingOut = true;
        } else {
            zoomingIn = false;
            zoomingOut = false;
        }    
    }

    /**
     * Loads the gull action table for a requested track. A request for 0 or 2 is first remapped by
     * the current track, so the gull passes through the in-between tables: from 0, a request for 2
     * loads 1; from 1 it loads 2; from 2, a request for 0 loads 3; from 3 it loads 0.
     */
    private void loadTrack(int newTrack) {
        if ((newTrack == 0) & (trackIndex == 2)) {
            newTrack = 3;
        }
        
        if ((newTrack == 0) & (trackIndex == 3)) {
            newTrack = 0;
        }
        
        if ((newTrack == 2) & (trackIndex == 0)) {
            newTrack = 1;
        }
        
        if ((newTrack == 2) & (trackIndex == 1)) {
            newTrack = 2;
        }

        try {            
            // The old table is disposed before its replacement is loaded.
            gullActions.dispose();            
            gullActions = loadActionTable("/bear/" + trackTable[newTrack][0] + ".mtra");
            trackStep = Integer.parseInt( trackTable[trackIndex][1] );
        } catch(Exception e) {
            e.printStackTrace();
        }

        // trackIndex and trackStep are updated after the load, even when the load has thrown.
        trackIndex = newTrack;
        trackStep = Integer.parseInt( trackTable[trackIndex][1] );
    }
    
    /**
     * Thin wrappers that let each load throw into the caller's try block.
     */
    private Figure loadFigure(String path) throws Exception {
        return new Figure(path);
    }

    private ActionTable loadActionTable(String path) throws Exception {
        return new ActionTable(path);
    }

    private Texture loadTexture(String path, boolean hasAlpha) throws Exception {
        return new Texture(path, hasAlpha);
    }

    /**
     * Called when the canvas leaves the screen; the frame counter is notified.
     */
    protected synchronized void hideNotify() {
        fpsCounter.updateElapsed();
    }

    /**
     * True only when all fifteen figures, textures and action tables tested here are present;
     * bottleTexture is not among them.
     */
    boolean assetsLoaded() {
        return (bearFigure != null && iceFigure != null && gullFigure != null &&
                planeFigure != null && iceFigureAlt != null && icebergFigure != null &&
                bearTexture != null && icebergTexture != null && iceTexture != null &&
                gullTexture != null && waterTexture != null && skyTexture != null &&
                sphereTexture != null && bearActions != null && gullActions != null);
    }

    /**
     * Disposes the bear, gull and ice assets, sets their static fields to null and drops the
     * helpers. After this, assetsLoaded returns false because bearFigure is null.
     */
    public void releaseAssets() {

        if (bearFigure != null) { bearFigure.dispose(); bearFigure = null; }

        if (bearTexture != null) { bearTexture.dispose(); bearTexture = null; }

        if (bearActions != null) { bearActions.dispose(); bearActions = null; }

        if (gullFigure != null) { gullFigure.dispose(); gullFigure = null; }

        if (gullTexture != null) { gullTexture.dispose(); gullTexture = null; }

        if (gullActions != null) { gullActions.dispose(); gullActions = null; }

        if (icebergFigure != null) { icebergFigure.dispose(); icebergFigure = null; }

        if (iceFigure != null) { iceFigure.dispose(); iceFigure = null; }

        if (iceFigureAlt != null) { iceFigureAlt.dispose(); iceFigureAlt = null; }

        if (snowScreen != null) { snowScreen = null; }

        if (menu != null) { menu = null; }

        if (sound != null) { sound = null; }

        // With gullPath null, updateGull can no longer run on this canvas.
        gullPath = null;

        System.gc();
    }

    /**
     * This resets the flags to their defaults and then reloads the iceberg. hasCdPlayer has just
     * been set false, so the plain iceberg model is always the one loaded here.
     */
    public void resetState() {

        score = 0;
        startTime = 0L;
        hasBeer = false;
        hasGlasses = false;
        hasBalalaika = false;
        hasKimono = false;
        hasCdPlayer = false;
        hasCdPop = false;
        hasCdTwist = false;
        hasCdHiphop = false;
        hasCdJackson = false;
        hasCdBest = false;
        soundOn = true;
        showFps = false;

        reloadIceberg();
    }

    /**
     * Saving and deleting are handled by the RecordStorage built in the constructor.
     */
    public void save() {
        storage.saveAll();
    }

    public void deleteSave() {
        storage.deleteStore();
    }    

    /**
     * Ends the intro after 9000 ms the same way a key press does, and starts the logo timer.
     */
    public void checkIntroTimeout() {
        if (introPending && (System.currentTimeMillis() - introStart) > introDelay) {
            introPending = false;
            introImage = null;
            loadingFade = true;
            introFadeStart = System.currentTimeMillis();
        }
    }

    /**
     * Draws the logo screen until 3000 ms have passed, then switches to the credits and returns
     * without drawing.
     */
    public void drawLoading() {
        if (loadingFade && (System.currentTimeMillis() - introFadeStart) > outroDelay) {
            loadingFade = false;
            logoImage = null;
            creditsPending = true;
            creditsStart = System.currentTimeMillis();
            System.gc();
            return;
        }

        screen.setColor(0);
        screen.fillRect(0, 0, getWidth(), getHeight());
        screen.setColor(0xFFFFFF);

        // A white 50 × 90 block at x 63, y 65 is drawn beneath the centred logo.
        screen.fillRect(63, 65, 50, 90);

        screen.drawImage(logoImage, (getWidth() - logoImage.getWidth()) / 2, (getHeight() - logoImage.getHeight()) / 2, 0);
        flushGraphics();
    }

    /**
     * Draws one credits frame. After 4000 ms, or after a key press, the logo pauses and a wipe
     * runs; when the wipe finishes the credits flag clears.
     */
    public void drawCredits() {

        if (System.currentTimeMillis() - creditsStart > creditsDelay) {
            credits.paused = true;
        }

        screen.setColor(19, 34, 34);
        screen.fillRect(0, 0, getWidth(), getHeight());

        credits.animateLogo();
        credits.paint(screen, 0, 0);

        if (credits.paused) {
            credits.drawWipe();

            if (credits.wipeFinished) {
                creditsPending = false;
                // The intro music player is closed and dropped once the wipe finishes, and the
                // return skips flushGraphics for that frame.
                introPlayer.close();
                introPlayer = null;

                System.gc();
                return;
            }
        }
        flushGraphics();
    } 

    /**
     * Steps the menu animation and draws it, adding the test overlay when the menu's testMode is
     * set.
     */
    public void drawMenu() {

        menu.animate();

        menu.paint(screen, 0, 0);

        if (menu.testMode) {
            menu.paintTestMode(screen);
        }
        flushGraphics();
    }    
    
    /**
     * Draws the credits card: headings in the medium font and names in the small font, on a black
     * background.
     */
    public void drawTitleCard() {
        screen.setColor( 0x000000 );
        screen.fillRect( 0, 0, getWidth(), getHeight() );

        Font h = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE );
        Font s = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL );
        Font m = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM );

        int i = 40;

        screen.setFont( h );
        screen.setColor( 200, 140, 0 );
        // Each string is anchored by its bottom centre, so i is the baseline. It grows by 10, then
        // 25, then 13 and 22 alternately, giving baselines 40, 50, 75, 88, 110, 123, 145, 158, 180
        // and 193.
        screen.drawString( "перевёл GreyRiver", screen.getClipWidth() / 2, i, Graphics.BOTTOM | Graphics.HCENTER );
        screen.setFont( s );
        screen.drawString( "wap.portal.example", screen.getClipWidth() / 2, i+=10, Graphics.BOTTOM | Graphics.HCENTER );
        screen.setFont( m );

        screen.setColor( 255, 252, 180 );
        screen.drawString( "КОД", screen.getClipWidth() / 2, i+=25, Graphics.BOTTOM | Graphics.HCENTER );
        screen.setFont( s );
        screen.setColor( 255, 255, 255 );
        screen.drawString( "Олег Сидоров", screen.getClipWidth() / 2, i+=13, Graphics.BOTTOM | Graphics.HCENTER );
        screen.setFont( m );
        screen.setColor( 255, 252, 180 );
        screen.drawString( "ГРАФИКА", screen.getClipWidth() / 2, i+=22, Graphics.BOTTOM | Graphics.HCENTER );
        screen.setFont( s );
        screen.setColor( 255, 255, 255 );
        screen.drawString( "Олег Сидоров", screen.getClipWidth() / 2, i+=13, Graphics.BOTTOM | Graphics.HCENTER );
        screen.setFont( m );
        screen.setColor( 255, 252, 180 );
        screen.drawString( "ЗВУК. ЭФФЕКТЫ", screen.getClipWidth() / 2, i+=22, Graphics.BOTTOM | Graphics.HCENTER );
        screen.setFont( s );
        screen.setColor( 255, 255, 255 );
        screen.drawString( "Анна Смирнова", screen.getClipWidth() / 2, i+=13, Graphics.BOTTOM | Graphics.HCENTER );
        screen.setFont( m );
        screen.setColor( 255, 252, 180 );
        screen.drawString( "МИДИ МУЗЫКА", screen.getClipWidth() / 2, i+=22, Graphics.BOTTOM | Graphics.HCENTER );
        screen.setFont( s );
        screen.setColor( 255, 255, 255 );
        screen.drawString( "GreyRiver", screen.getClipWidth() / 2, i+=13, Graphics.BOTTOM | Graphics.HCENTER );

        paint(screen);
        flushGraphics(); 
    }

    /**
     * Draws the header and the instruction text on black.
     */
    public void drawIntroText() {
        screen.setColor( 0x000000 );
        screen.fillRect( 0, 0, getWidth(), getHeight() );

        Font h = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE );
        Font s = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL );
        Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM );

        int i = 35;

        screen.setFont( h );
        screen.setColor( 200, 140, 0 );
        // Baselines run 35, 45, then 165, 180 and 195 for the three yellow lines.
        screen.drawString( "перевёл GreyRiver", screen.getClipWidth()/2, i, Graphics.BOTTOM | Graphics.HCENTER );
        screen.setFont( s );
        screen.drawString( "wap.portal.example", screen.getClipWidth()/2, i+=10, Graphics.BOTTOM | Graphics.HCENTER );

        screen.setColor( 255, 252, 180 );
        screen.drawString( "Пусть ваш медведь", screen.getClipWidth()/2, i+=120, Graphics.BOTTOM | Graphics.HCENTER );
        screen.drawString( "будем самым крутым", screen.getClipWidth()/2, i+=15, Graphics.BOTTOM | Graphics.HCENTER );
        screen.drawString( "медведем на Северном Полюсе!", screen.getClipWidth()/2, i+=15, Graphics.BOTTOM | Graphics.HCENTER );

        screen.setColor( 0xFFFFFF );
        screen.setFont( s );
        // i is reset to 65 for the white block, whose six lines sit at 65 to 140, between the
        // header and the yellow lines.
        screen.drawString( "Каждые 12 часов давай", screen.getClipWidth()/2, i=65, Graphics.BOTTOM | Graphics.HCENTER );
        screen.drawString( "медведю бутылку с соком.", screen.getClipWidth()/2, i+=15, Graphics.BOTTOM | Graphics.HCENTER );
        screen.drawString( "Выбери пункт \"СОК\" и", screen.getClipWidth()/2, i+=15, Graphics.BOTTOM | Graphics.HCENTER );
        screen.drawString( "получишь 10 баллов.", screen.getClipWidth()/2, i+=15, Graphics.BOTTOM | Graphics.HCENTER );
        screen.drawString( "Используй их в ларьке", screen.getClipWidth()/2, i+=15, Graphics.BOTTOM | Graphics.HCENTER );
        screen.drawString( "для покупки вещей.", screen.getClipWidth()/2, i+=15, Graphics.BOTTOM | Graphics.HCENTER );

        paint(screen);
        flushGraphics(); 
    }     
    
    /**
     * The switch matches only when exactly one of the bits UP_PRESSED (2), DOWN_PRESSED (64) or
     * FIRE_PRESSED (256) is set; a held combination matches no case.
     */
    public void keyRepeated(int keyCode)
    {
        int gc = getKeyStates();
        if(menuActive) {
            switch(gc)
            {
            case 2:
                menu.moveSelection(-1);
                return;

            case 64:
                menu.moveSelection(1);
                return;

            case 256:
                menu.activateSelection();
                paint(screen);
                break;
            }
            return;
        }        
    }

    /**
     * Each key press ends the earliest pending screen and returns. Once none is pending, it drives
     * the menu with the direction keys and key codes -6 and -7.
     */
    public void keyPressed(int keyCode)
    {
        int gc = getKeyStates();

        if(introPending) {
            introPending = false;
            introImage = null;
            loadingFade = true;
            introFadeStart = System.currentTimeMillis();
            return;
        }

        if(loadingFade) {          
            loadingFade = false;
            logoImage = null;
            creditsPending = true;
            creditsStart = System.currentTimeMillis();
            System.gc();
            return;
        }

        // Setting paused early makes drawCredits start the wipe on its next call.
        if(creditsPending) {
            credits.paused = true;
            return;
        }

        if (titleCardPending) {
            titleCardPending = false;
            menuActive = true;

            System.gc();
            return;
        }

        if (introTextPending) {
            introTextPending = false;
            menuActive = true;

            System.gc();  
            return;
        }

        // In the menu, up and down move the selection and then fall through to the key code checks
        // below; fire always returns.
        if(menuActive) {
            switch(gc)
            {
            case 2:
                menu.moveSelection(-1);
                break;

            case 64:
                menu.moveSelection(1);
                break;

            case 256:
                // Entry 4 on menu screen 0 ends the application.
                if (((menu.screen == 0) & (menu.selection == 4))) {
                    midlet.destroyApp(true);
                    return;
                } else {
                    menu.activateSelection();
                }
                return;
            }
        }

        // Key code -6 acts like fire inside the menu and opens the main menu outside it.
        if(keyCode == -6) {

            if(menuActive) {

                if (((menu.screen == 0) & (menu.selection == 4))) {
                    midlet.destroyApp(true);
                    return;
                } else {
                    menu.activateSelection();
                }
            } else 

                if (!introPending) {
                // The else belongs to if(menuActive). Outside the menu, the menu opens only when
                // no player is playing.
                if(sound.player != null)
                    if(sound.player.getState() == sound.player.STARTED)
                        return;
                menuActive = true;
                menu.enterMainMenu();
            }
        }

        // Key code -7 leaves the menu from its top screen and goes back one screen from deeper
        // ones.
        if(keyCode == -7) {
            if(menu.screen == 0) {
                menuActive = false;
                System.gc();
            } else {
                menu.goBack();
            }
        }
    }

    public void keyReleased(int keyCode)
    {
        // Reading the key states once more drops the released key's bit, so the next press reads
        // only the keys pressed since.
        getKeyStates();
    }

    /**
     * Loads the iceberg model that matches hasCdPlayer. If the load throws, icebergFigure keeps
     * its previous reference.
     */
    public void reloadIceberg() {
        if (hasCdPlayer) {
            try {                
                icebergFigure = loadFigure("/bear/iceberg_music.mbac");
                icebergFigure.setTexture(icebergTexture);
            } catch (Exception e) { }
        } else {
            try {
                icebergFigure = loadFigure("/bear/iceberg.mbac");
                icebergFigure.setTexture(icebergTexture);
            } catch (Exception e) { }
        }
    }
    
    /**
     * Moves the camera 4 units per frame, so a full zoom between 1200 and 1300 takes 25 frames;
     * the flag clears on the frame after the limit is reached.
     */
    private void updateZoom() {
        if (zoomingIn) {
            if (cameraDistance < 1300) {
                cameraDistance += 4;
                cameraEye = new Vector3D(0, 360, cameraDistance);
            } else {
                zoomingIn = false;
            }
        } else if (zoomingOut) {
            if (cameraDistance > 1200) {
                cameraDistance -= 4;
                cameraEye = new Vector3D(0, 360, cameraDistance);
            } else {
                zoomingOut = false;
            }
        }
    }
    
    /**
     * The sound player chooses the track from the current sequence and the position in it.
     */
    public void playScene() {
        sound.playTrack(sequenceIndex, sceneSequence);
    }

    public void stopMusic() {
        sound.stopTrack();
    }
 
    /**
     * pickScene reads sceneSequence right after, so the state change must leave it set.
     */
    public void startSequence() {
        scenes.selectState();
        pickScene();
    }
    
    public void startScene(int scene) {
        scenes.setState(scene);
        pickScene();
    }
    
    /**
     * Ends the snow and restarts the 15000 ms wait before the next background event.
     */
    public void resetCycle() {
        cycleStart = System.currentTimeMillis();
        snowing = false;
        snowScreen = null;
        cycleReady = true;
        snowDone = false;
        resetPending = false;
    }
    
    public void pickScene() {
        // The first time cdPlayerSeq is picked, it starts at its last entry; later picks start at 0.
        if ((sceneSequence == scenes.cdPlayerSeq) & (!sequenceDone)) {
            sequenceIndex = sceneSequence.length - 1;
            sequenceDone = true;
        } else {
            sequenceIndex = 0;
            
            if (firstPick) {
                if (randomScenes != null) {
                    // nextInt(length − 1) gives 0..length − 2; for a length of 4 that picks
                    // randomScenes[0], [1] or [2], and that value becomes the index into
                    // sceneSequence.
                    sequenceIndex = randomScenes[random.nextInt(randomScenes.length - 1)];
                    firstPick = false;
                }
            }
        }
        
        currentScene = sceneSequence[sequenceIndex];
        currentFrames = bearActions.getNumFrames(currentScene);
        timeline = 0;
    }
}
