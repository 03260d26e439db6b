import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * This class builds the complete menu, the sprites, text and graphics.
 *
 *
 */
public class MenuScreen extends LayerManager {

    private long startTime;
    private Graphics graphics;
    private BearCanvas canvas;
    private SoundPlayer sound;
    private DigitSprite digits;
    private ToggleSprite soundToggle;
    private ToggleSprite fpsToggle;
    private int confirmCount;

    //Status
    private static int STATE_MAIN = 0;
    private static int STATE_STOCK = 1;
    private static int STATE_OPTIONS = 2;
    /**
     * Screen 5 is the continued stock screen, with the CD discs. Screen 3 shows and does
     * nothing.
     */
    private static int STATE_CD = 5;
    /**
     * Panel y positions for the five rows, 22 px apart starting at 78. panelY holds the panel's
     * current y. Every value is 78 plus an even number, so the 2 px steps in animate
     * land on each one exactly.
     */
    private int[] rowY = {78, 100, 122, 144, 166};

    private static int panelY;
    private boolean animating;
    /**
     * screen and selection are static, so all instances share them and each constructor resets
     * them.
     */
    public static int screen;
    public static int selection;
    private static int cursor;
    private static boolean loaded;
    private Image digitsImage;
    private Image toggleImage;
    public boolean testMode;
    public String testModeText = "Test mode - 10 min.";
   
   
    public MenuScreen(BearCanvas canvas, SoundPlayer sound) {
        this.canvas = canvas;
        this.sound = sound;
        this.graphics = canvas.screen;

        try {
            screen = STATE_MAIN;
            selection = 0;
            cursor = 0;
            panelY = 78;
            loaded = false;
            animating = false;
            confirmCount = 0;

            loadSprites();

            testMode = false;
        } catch (Exception e) {
        }
    }

    /**
     * This method loads all the sprites and adds them to the Layar Manager for
     * the specific scene. The list refers only to the sprites used by the menu
     * screen only.
     *
     */
    public void loadSprites() {
        try {
            Sprite menuBack = new Sprite(Image.createImage("/bear/menu_back.png"));
            Sprite panel = new Sprite(Image.createImage("/bear/panel.png"));
            Sprite menuSelect = new Sprite(Image.createImage("/bear/menu_select.png"));
            Sprite menuMain = new Sprite(Image.createImage("/bear/menu_main.png"));
            Sprite menuStock = new Sprite(Image.createImage("/bear/menu_stock.png"));
            Sprite menuCd = new Sprite(Image.createImage("/bear/menu_cd.png"));
            Sprite menuOptions = new Sprite(Image.createImage("/bear/menu_options.png"));

            Sprite beerOff = new Sprite(Image.createImage("/bear/beer_off.png"));
            Sprite glassesOff = new Sprite(Image.createImage("/bear/glasses_off.png"));

            Sprite balalaikaOff = new Sprite(Image.createImage("/bear/balalaika_off.png"));
            Sprite kimonoOff = new Sprite(Image.createImage("/bear/kimono_off.png"));
            Sprite cdPlayerOff = new Sprite(Image.createImage("/bear/cd_player_off.png"));
            Sprite cdDiscsOff = new Sprite(Image.createImage("/bear/cd_discs_off.png"));
            
            Sprite popMusicOff = new Sprite(Image.createImage("/bear/pop_music_off.png"));
            Sprite rocknrollOff = new Sprite(Image.createImage("/bear/rocknroll_off.png"));
            Sprite hipHopOff = new Sprite(Image.createImage("/bear/hip_hop_off.png"));
            Sprite jacksonOff = new Sprite(Image.createImage("/bear/jackson_off.png"));
            Sprite bestOff = new Sprite(Image.createImage("/bear/best_off.png"));

            digitsImage = Image.createImage("/bear/numers.png");
            this.digits = new DigitSprite(digitsImage);
            
            //Und nun noch eins für die Einstellungen
            toggleImage = Image.createImage("/bear/menu_on_off.png");
            this.soundToggle = new ToggleSprite(toggleImage);
            this.fpsToggle = new ToggleSprite(toggleImage);

            menuBack.setPosition(0, 0);
            // The panel starts at y 78, the same as rowY[0] and the reset value of panelY.
            // Rows sit 3 px lower, at 81 plus 22 per row.
            panel.setPosition((canvas.getWidth() - panel.getWidth()) / 2, 78);
            menuSelect.setPosition(6, 206);
            menuMain.setPosition((canvas.getWidth() - menuMain.getWidth()) / 2, 81);
            menuStock.setPosition((canvas.getWidth() - menuStock.getWidth()) / 2, 81);
            menuCd.setPosition((canvas.getWidth() - menuCd.getWidth()) / 2, 81);
            menuOptions.setPosition(28, 81);
            beerOff.setPosition((canvas.getWidth() - beerOff.getWidth()) / 2, 81);
            glassesOff.setPosition((canvas.getWidth() - glassesOff.getWidth()) / 2, 81);
            balalaikaOff.setPosition((canvas.getWidth() - balalaikaOff.getWidth()) / 2, 103);
            kimonoOff.setPosition((canvas.getWidth() - kimonoOff.getWidth()) / 2, 125);
            cdPlayerOff.setPosition((canvas.getWidth() - cdPlayerOff.getWidth()) / 2, 147);
            cdDiscsOff.setPosition((canvas.getWidth() - cdDiscsOff.getWidth()) / 2, 169);
            
            popMusicOff.setPosition((canvas.getWidth() - popMusicOff.getWidth()) / 2, 81);
            rocknrollOff.setPosition((canvas.getWidth() - rocknrollOff.getWidth()) / 2, 103);
            hipHopOff.setPosition((canvas.getWidth() - hipHopOff.getWidth()) / 2, 125);
            jacksonOff.setPosition((canvas.getWidth() - jacksonOff.getWidth()) / 2, 147);
            bestOff.setPosition((canvas.getWidth() - bestOff.getWidth()) / 2, 169);
           
            //Und setPosition für Einstellungen
            
            this.digits.setPosition(121, 37);
            soundToggle.setPosition(122,81);
            fpsToggle.setPosition(122,103);

            menuMain.setVisible(true);
            menuStock.setVisible(false);
            menuCd.setVisible(false);
            menuOptions.setVisible(false);
            beerOff.setVisible(false);
            glassesOff.setVisible(false);
            
            balalaikaOff.setVisible(false);
            kimonoOff.setVisible(false);
            cdPlayerOff.setVisible(false);
            cdDiscsOff.setVisible(false);
            
            popMusicOff.setVisible(false);
            rocknrollOff.setVisible(false);
            hipHopOff.setVisible(false);
            jacksonOff.setVisible(false);
            bestOff.setVisible(false);
            
            //und einstellungen
            soundToggle.setVisible(false);
            fpsToggle.setVisible(false);

            // Append order fixes every getLayerAt index used in this class: 0-4 glasses to CD
            // discs, 5-9 pop music to best, 10 beer, 11 main, 12 stock, 13 CD, 14 options, 15-16
            // toggles, 17 panel, 18 digits, 19 select bar, 20 background. Inserting or reordering
            // a layer shifts all of them. Index 0 is drawn on top, so the background, appended
            // last, lies beneath everything.
            append(glassesOff);
            append(balalaikaOff);
            append(kimonoOff);
            append(cdPlayerOff);
            append(cdDiscsOff);
            
            append(popMusicOff);
            append(rocknrollOff);
            append(hipHopOff);
            append(jacksonOff);
            append(bestOff);
            
            append(beerOff);
            append(menuMain);
            append(menuStock);
            append(menuCd);
            append(menuOptions);
            //Und nun noch Einstellungen
            append(this.soundToggle);
            append(this.fpsToggle);


            append(panel);
            append(this.digits);
            append(menuSelect);
            append(menuBack);

        } catch (IOException ioe) {
            // An IOException stops loading at the failing image, and layers after it are never
            // appended.
            System.out.println("Nicht Sprite gefunden!");
        }
    }

    /**
     * This method animates the menu screen. The method changes the visibility,
     * position etc. for several elements.
     *
     */
    public synchronized void animate() {
        // On the main screen the beer layer (10) follows canvas.hasBeer on every call.
        if (screen == STATE_MAIN) {
            if (canvas.hasBeer & !getLayerAt(10).isVisible()) {
                getLayerAt(10).setVisible(true);
            } else if (!canvas.hasBeer & getLayerAt(10).isVisible()) {
                getLayerAt(10).setVisible(false);
            }
        }
        // Stays true until the panel reaches its target row, and moveSelection ignores input
        // meanwhile.
        animating = true;

        // The panel moves 2 px per call, so one row (22 px) takes 11 calls. selection takes the
        // cursor value only on arrival, so activateSelection acts on the row where the panel
        // rests.
        if (rowY[cursor] > panelY) {
            panelY += 2;
            getLayerAt(17).move(0, 2);
        } else if (rowY[cursor] < panelY) {
            panelY -= 2;
            getLayerAt(17).move(0, -2);
        } else {
            selection = cursor;
            animating = false;

        }

        // Layer 18 is the digit sprite. It is hidden while score is 0 and otherwise shows the tens
        // of score, e.g. 40 shows 4. This class only adds 10 while score is below 90, or sets it to
        // 90, which keeps that digit within 9.
        if (canvas.score == 0) {
            if (getLayerAt(18).isVisible()) {
                getLayerAt(18).setVisible(false);
            }
        } else {
            if (!getLayerAt(18).isVisible()) {
                getLayerAt(18).setVisible(true);
            }

            // The frame is set only when the tens digit changes.
            if (canvas.score / 10 != digits.digit) {
                digits.digit = canvas.score / 10;
                digits.setFrame(digits.digit);
            }
        }
    }

    /**
     * This method is called by the Bear Canvas. The method draws the test mode
     * text on the canvas graphics object.
     *
     * @param g the Graphics object to be used to paint the sprites
     */
    public void paintTestMode(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xffffff);
        // White text with its bottom at y 67, above the panel at 78.
        g.drawString(testModeText, g.getClipWidth() / 2, 67, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * This method is called when the value of the cursor changes by the Bear
     * Canvas. The method increments or decrements the current value of the
     * cursor for the selected option in the menu.
     *
     * @param direction The change in the selected option in the menu
     */
    public void moveSelection(int direction) {
        // Input is dropped while the panel is still moving.
        if (animating) return;
        cursor += direction;
        // Options offers rows 0-2 until testMode is set, then all five. Other screens always
        // have five rows.
        if(screen == STATE_OPTIONS){
            if(!canvas.testMode){
                // Moving up from the top jumps to the last row. The move assumes the panel rests
                // at row 0: 122 - 78 = 44 and 166 - 78 = 88. No animation runs, so selection is
                // set directly.
                if (cursor < 0) {
                cursor = 2;
                selection = 2;
                panelY = 122;
                getLayerAt(17).move(0, 44);
                }
            // Moving past the last row snaps back to row 0 through resetSelection.
            if (cursor > 2) {resetSelection();}
            } else {
                if (cursor < 0) {
                cursor = 4;
                selection = 4;
                panelY = 166;
                getLayerAt(17).move(0, 88);
                }
            if (cursor > 4) {resetSelection();}
            }
        } else {
                if (cursor < 0) {
                cursor = 4;
                selection = 4;
                panelY = 166;
                getLayerAt(17).move(0, 88);
                }
            if (cursor > 4) {resetSelection();}
        }

    }

    /**
     * This method activates the sprites for the main menu scene.
     *
     */
    public void enterMainMenu() {
        // Shows the main header (11) and hides the stock and CD headers, because hideAllItems
        // leaves layers 11-14 to the caller.
        screen = STATE_MAIN;
        getLayerAt(11).setVisible(true);
        getLayerAt(12).setVisible(false);
        getLayerAt(13).setVisible(false);
        hideAllItems();
        showScreenItems();
        resetSelection();
    }

    /**
     * This method is called by the menu screen. The method resets the selected
     * option in the menu for a given screen.
     *
     */
        public void resetSelection(){
        // cursor, selection, panelY and the panel's y are reset together. If panelY and the
        // panel disagreed, animate would move the panel by the wrong distance.
        cursor = 0;
        selection = 0;
        panelY = 78;
           // Also recentres the panel horizontally.
           getLayerAt(17).setPosition((canvas.getWidth() - getLayerAt(17).getWidth()) / 2, 78);
    }

    /**
     * This method switches on the visibility of the sprites according to the
     * selected screen so that the together form the desired scene.
     *
     */
    public void showScreenItems() {
        // Only turns layers on. Callers run hideAllItems first so items from the previous screen
        // stay hidden.
        switch (screen) {
            case 0: {
                //Main
                if (canvas.hasBeer) {
                    getLayerAt(10).setVisible(true);
                }

                break;
            }
            // Each item on the stock screen shows once its canvas flag is set. Layers 3 and 4
            // swap, with 4 shown while hasCdPlayer is false.
            case 1: {
                //Sound

                if (canvas.hasGlasses) {
                    getLayerAt(0).setVisible(true);
                }

                if (canvas.hasBalalaika) {
                    getLayerAt(1).setVisible(true);
                }

                if (canvas.hasKimono) {
                    getLayerAt(2).setVisible(true);
                }

                if (canvas.hasCdPlayer) {
                    getLayerAt(3).setVisible(true);
                    getLayerAt(4).setVisible(false);
                }else{
                    getLayerAt(4).setVisible(true);
                }
                break;
            }
            // Frame 0 stands for a set flag and frame 1 for a cleared one. activateSelection flips
            // flag and frame together and relies on this starting point.
            case 2: {
                //Optionen
                if (canvas.soundOn) {
                    this.soundToggle.setFrame(0);
                } else {
                    this.soundToggle.setFrame(1);
                }
                
                if (canvas.showFps) {
                    this.fpsToggle.setFrame(0);
                } else {
                    this.fpsToggle.setFrame(1);
                }
                
                getLayerAt(15).setVisible(true);
                getLayerAt(16).setVisible(true);
                
                break;
            }
            case 3: {
                //Stock
                break;
            }
            // Screen 5 shows layers 5-9 as their flags are set.
            case 5: {
                //Stock Fortsetzung

                if (canvas.hasCdPop) {
                    getLayerAt(5).setVisible(true);
                }

                if (canvas.hasCdTwist) {
                    getLayerAt(6).setVisible(true);
                }

                if (canvas.hasCdHiphop) {
                    getLayerAt(7).setVisible(true);
                }

                if (canvas.hasCdJackson) {
                    getLayerAt(8).setVisible(true);
                }

                if (canvas.hasCdBest) {
                    getLayerAt(9).setVisible(true);
                }

                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * This method hide all the menu items on the screen.
     *
     */
    public void hideAllItems() {
        //Hide all items

        getLayerAt(0).setVisible(false);
        getLayerAt(1).setVisible(false);
        getLayerAt(2).setVisible(false);
        getLayerAt(3).setVisible(false);
        getLayerAt(4).setVisible(false);

        getLayerAt(5).setVisible(false);
        getLayerAt(6).setVisible(false);
        getLayerAt(7).setVisible(false);
        getLayerAt(8).setVisible(false);
        getLayerAt(9).setVisible(false);

        // Headers 11-14, the panel, digits, select bar and background are left as they are.
        // Callers set the headers themselves.
        getLayerAt(10).setVisible(false);
        
        getLayerAt(15).setVisible(false);
        getLayerAt(16).setVisible(false);
        
        // Any screen change restarts the 15-press count kept for options row 2.
        confirmCount = 0;
    }

    /**
     * This method is called by Bear Canvas to activate a selection from the
     * menu. The method causes the menu to present the required screen and hide
     * the screen items from the previous screen. This is followed by updating
     * the selection position in the menu.
     *
     */
    public void activateSelection() {
        // Each screen maps the row where the panel rests (selection) to an action. Rows with no
        // case do nothing.
        switch (screen) {
            case 0: {
                switch (selection) {
                    //Main
                    case 0: {
                        // Runs only once, while hasBeer is false. Adds 10 only while score is below
                        // 90, so 80 becomes 90 and 90 stays.
                        if (!canvas.hasBeer) {
                            canvas.hasBeer = true;
                            if (canvas.score < 90) {
                                canvas.score = canvas.score + 10;
                            }
                            hideAllItems();
                            showScreenItems();
                            
                            if (canvas.hasGlasses) {
                                canvas.startTime = System.currentTimeMillis();
                            }
                            canvas.startScene(canvas.sceneFeed);
                            canvas.drawMenu();

                            canvas.menuActive = false;

                            System.gc();
                        }

                        break;
                    }
                    //Stock
                    case 1: {

                        // Swaps the main header 11 for the stock header 12 before switching
                        // screen.
                        getLayerAt(11).setVisible(false);
                        getLayerAt(12).setVisible(true);

                        hideAllItems();
                        screen = STATE_STOCK;
                        showScreenItems();

                        resetSelection();

                        break;
                    }
                    //Einstellungen
                    case 2: {

                        getLayerAt(11).setVisible(false);
                        getLayerAt(14).setVisible(true);

                        hideAllItems();
                        screen = STATE_OPTIONS;
                        showScreenItems();

                        resetSelection();

                        break;
                    }
                    case 3: {
                            // Row 3 leaves the menu and sets introTextPending. Nothing else changes
                            // here.
                            canvas.menuActive = false;
                            canvas.introTextPending = true;
                        break;
                    }
                    // Row 4 has no action on the main screen.
                    case 4: {
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (selection) {
                    //Sound
                    case 0: {
                        // Each row needs score of at least 10 × (row + 1), its own flag still
                        // clear, and the previous row's flag set (row 0 needs none). That amount
                        // is then taken from score. Example: with score 30 and hasGlasses set, row 1
                        // leaves 10. The chain is hasGlasses, hasBalalaika, hasKimono, hasCdPlayer.
                        if (canvas.score >= 10 & !canvas.hasGlasses) {
                            canvas.score -= 10;
                            canvas.hasGlasses = true;
                            canvas.startTime = System.currentTimeMillis();

                            getLayerAt(0).setVisible(true);
                            canvas.startScene(canvas.sceneGlasses);
                                
                            canvas.menuActive = false;
                            System.gc();
                        }
                        break;
                    }
                    case 1: {
                        if (canvas.score >= 20 & !canvas.hasBalalaika & canvas.hasGlasses) {

                            canvas.score -= 20;
                            canvas.hasBalalaika = true;
                            getLayerAt(1).setVisible(true);
                            canvas.startSequence();
                            canvas.menuActive = false;
                            System.gc();

                        }
                        break;
                    }
                    case 2: {

                        if (canvas.score >= 30 & !canvas.hasKimono & canvas.hasBalalaika) {
                            canvas.score -= 30;
                            canvas.hasKimono = true;
                            getLayerAt(2).setVisible(true);
                            canvas.firstPick = false;
                            canvas.startSequence();
                            canvas.menuActive = false;
                            System.gc();
                        }
                        break;
                    }
                    case 3: {
                        if (canvas.score >= 40 & !canvas.hasCdPlayer & canvas.hasKimono) {

                            canvas.score -= 40;
                            canvas.hasCdPlayer = true;
                            canvas.reloadIceberg();
                            getLayerAt(3).setVisible(true);
                            getLayerAt(4).setVisible(false);
                            canvas.firstPick = false;
                            canvas.startScene(canvas.sceneCdPlayer);
                            canvas.menuActive = false;
                            System.gc();
                        }
                        break;
                    }
                    //Weiter
                    case 4: {
                        // The continued screen opens only after hasCdPlayer is set.
                        if(!canvas.hasCdPlayer) break;
                        getLayerAt(12).setVisible(false);
                        getLayerAt(13).setVisible(true);

                        hideAllItems();
                        // Screen 5 is reached only from here.
                        screen = STATE_CD;
                        showScreenItems();

                        resetSelection();

                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (selection) {
                    //Optionen
                    
                    case 0: {
                        // Flag and toggle frame flip together and stay in step from the frame set
                        // in showScreenItems.
                        canvas.soundOn = !canvas.soundOn;
                        this.soundToggle.nextFrame();
                        break;
                    }
                    case 1: {
                        canvas.showFps = !canvas.showFps;
                        this.fpsToggle.nextFrame();
                        break;
                    }
                    case 2: {
                        canvas.menuActive = false;
                        canvas.titleCardPending = true;
                        // After 15 presses with no screen change between them (hideAllItems clears
                        // the count), testMode is set, which opens rows 3 and 4 of this screen
                        // in moveSelection.
                        confirmCount++;
                        
                        if(confirmCount >= 15){
                            canvas.feedInterval = 600000;
                            testMode = true;
                            canvas.testMode = true;
                        }
                        break;
                    }
                    case 3:{
                        // Sets score straight to 90, which the digit sprite shows as 9.
                        canvas.score = 90;
                        break;
                    }
                    case 4:{
                        canvas.resetState();
                        canvas.startSequence();
                        break;
                    }
                }
                break;
            }
            case 3: {
                //Stock
                break;
            }
            case 5: {
                //Stock Fortsetzung
                switch (selection) {
                    
                    case 0: {
                        // Same rule as the stock screen, continuing the chain from hasCdPlayer:
                        // hasCdPop, hasCdTwist, hasCdHiphop, hasCdJackson, hasCdBest, each needing
                        // 10 to 50.
                        if (canvas.score >= 10 & !canvas.hasCdPop & canvas.hasCdPlayer) {
                            canvas.score -= 10;
                            canvas.hasCdPop = true;
                            canvas.firstPick = false;
                            canvas.startSequence();
                            getLayerAt(5).setVisible(true);
                            canvas.menuActive = false;
                            System.gc();
                        }
                        
                        break;
                    }
                    case 1: {
                        if (canvas.score >= 20 & !canvas.hasCdTwist & canvas.hasCdPop) {
                            canvas.score -= 20;
                            canvas.hasCdTwist = true;
                            canvas.firstPick = false;
                            canvas.startSequence();
                            getLayerAt(6).setVisible(true);
                            canvas.menuActive = false;

                            System.gc();
                        }
                        break;
                    }
                    case 2: {
                        if (canvas.score >= 30 & !canvas.hasCdHiphop & canvas.hasCdTwist) {
                            canvas.score -= 30;
                            canvas.hasCdHiphop = true;
                            canvas.firstPick = false;
                            canvas.startSequence();
                            getLayerAt(7).setVisible(true);
                            canvas.menuActive = false;
                            System.gc();

                        }
                        break;
                    }
                    case 3: {
                        if (canvas.score >= 40 & !canvas.hasCdJackson & canvas.hasCdHiphop) {
                            canvas.score -= 40;
                            canvas.hasCdJackson = true;
                            canvas.firstPick = false;
                            canvas.startSequence();
                            getLayerAt(8).setVisible(true);
                            canvas.menuActive = false;
                            System.gc();
                        }
                        break;
                    }
                    case 4: {
                        if (canvas.score >= 50 & !canvas.hasCdBest & canvas.hasCdJackson) {
                            canvas.score -= 50;
                            canvas.hasCdBest = true;
                            canvas.firstPick = false;
                            canvas.startSequence();
                            getLayerAt(9).setVisible(true);
                            canvas.menuActive = false;
                            System.gc();

                        }

                        break;
                    }
                }


                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * This method is called by the Bear Canvas. The method returns from the
     * current screen to the previous menu screen.
     *
     */
    public void goBack() {
        //"Zurück"
        switch (screen) {
            case 0: {

                //Main
                //Nix passiert
                break;
            }
            // Returns to main without calling showScreenItems. The beer layer comes back through
            // animate.
            case 1: {
                //Sound, dem Main-Menü zuordnen...
                getLayerAt(11).setVisible(true);
                getLayerAt(12).setVisible(false);
                hideAllItems();
                screen = STATE_MAIN;
                resetSelection();
                break;
            }
            case 2: {
                //Optionen
                getLayerAt(11).setVisible(true);
                // Also hides the options header 14 that activateSelection showed.
                getLayerAt(14).setVisible(false);
                hideAllItems();
                screen = STATE_MAIN;
                
                resetSelection();
                break;
            }
            case 3: {
                //Stock
                break;
            }
            // Back to the stock screen, which, unlike the main screen, redraws its items here.
            case 5: {
                //Stock Fortsetzung
                getLayerAt(12).setVisible(true);
                getLayerAt(13).setVisible(false);
                hideAllItems();
                screen = STATE_STOCK;
                showScreenItems();
                resetSelection();
                break;
            }
            default: {
                break;
            }
        }
    }
}
