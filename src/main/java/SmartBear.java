/*
 * Shows the game canvas and drives it from one background thread. On each pass the loop picks
 * exactly one canvas task, by a fixed priority of its pending flags. The loop ends once
 * assetsLoaded reports false.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SmartBear extends MIDlet implements Runnable
{
	private BearCanvas screen;
	
	private Display display;
	private boolean started = false;
	private boolean paused = false;
	public Thread thread; 	
	
    public SmartBear()
    { 
        display = Display.getDisplay(this);
        screen = new BearCanvas(this);
        thread = new Thread(this);
    }	

    
	public void startApp()
    {
    	display.setCurrent(screen);
        // startApp can run again after a pause, and a Thread cannot be started twice.
        if( !started )
        {
        	thread.start();
        	started = true;
        }
    }

	public void pauseApp()
    {
    }

	public void destroyApp( boolean unconditional )
    {
    	// The old save is deleted before the new one is written, and assets are released only
    	// after saving.
    	screen.deleteSave();
    	screen.save();
    	screen.releaseAssets();
        notifyDestroyed();
    }

	public void run()
    {
		while( screen.assetsLoaded() )
		{
			//Only draw if the game is not paused
			if( !paused )
			{
				if( screen.introPending )
				{
					screen.checkIntroTimeout();
				}
				else if( screen.loadingFade )
				{
					screen.drawLoading();
				}
				else if( screen.creditsPending )
				{
					screen.drawCredits();
				}
				else if( screen.menuActive )
				{
					screen.drawMenu();
				}
				else if( screen.titleCardPending )
				{
					screen.drawTitleCard();
				}
				else if( screen.introTextPending )
				{
					screen.drawIntroText();
				}				
				else
				{
		    		//Render, keeps the game going
					screen.render();
				}
			}

			try
			{
				Thread.sleep( 1 );
			}			
			catch(InterruptedException ie) {}
		}
    }
}
