/*
 * Runs a logo intro in which each call to animateLogo advances one step. The bottom logo slides in
 * first, then the top logo drops, bounces up and settles. drawWipe separately widens a filled
 * rectangle across the screen on each call. Private flags make the phases run strictly in order,
 * and the public animationFinished and wipeFinished flags tell the caller when each effect is
 * done.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class LogoLayer extends LayerManager
{
	public BearCanvas game;
	public boolean bottomInPlace = false;
	public boolean ready = false;
	public boolean paused = false;
	public boolean wipeFinished = false;
	public int wipeWidth = 0;
	
	private Sprite topLogo;
	private Sprite bottomLogo;
		
	private int dropSpeed = 4;
	private boolean topLanded = false;
	private boolean topSettled = false;
	private boolean bounceDone = false;
	public boolean animationFinished = false;
	
	public LogoLayer( BearCanvas game )
    {
		this.game = game;
		try
		{
			topLogo = new Sprite( Image.createImage("/bear/logo_top.png") );
			bottomLogo = new Sprite( Image.createImage("/bear/logo_bottom.png") );
		}
		catch( IOException ioe )
		{
		}
		
		// The bottom logo starts off to the right and slides left by 6 per call. From x 180 it
		// takes 27 calls to pass below 23 (it reaches 18), and is then snapped back to 23.
		bottomLogo.setPosition( 180, 130 );
		topLogo.setPosition( 8, -90 );				
	
		//Draw the bottom logo before the top
		append( topLogo );
		append( bottomLogo );		
    }
	
	public void drawWipe()
	{
		wipeWidth += 5;
		// Width grows by 5 per call, so the flag is set on the 37th call, at width 185.
		if( wipeWidth > 180 )
		{
			wipeFinished = true;
		}
		
		game.screen.setColor( 19, 34, 34 );
		game.screen.fillRect( 0, 0, wipeWidth, 220 );
	}
		
	public void animateLogo()
	{
		if( bottomInPlace == false )
		{
			bottomLogo.move( -6, 0 );
			
			if( bottomLogo.getX() < 23 )
			{
				bottomLogo.setPosition( 23, 130 );
				bottomInPlace = true;
			}
		}
		else
		{
			if( topLanded == false )
			{
				//Gradually speed up the fall
				if( topLogo.getY() > 0 )
				{
					dropSpeed++;
				}
				
				topLogo.move( 0, dropSpeed );					
				
				// Overshoot past 35 is clamped so the bounce always starts from exactly 35.
				if( topLogo.getY() > 35 )
				{
					topLogo.setPosition( 8, 35 );
					topLanded = true;
				}
			}
			else
			{
				if( topSettled == false )
				{
					//Post bounce
					topLogo.move( 0, -4 );					
					
					// Needs an exact match: 35 minus 4 three times gives 23, because landing
					// always snaps y to 35.
					if( topLogo.getY() == 23 )
					{
						topSettled = true;
					}
				}
				else
				{
				
					if( bounceDone == false )
					{
						topLogo.move( 0, 4 );						
						
						// Going down from 23 by 4 reaches 39, which is stepped back to 35, the
						// landed spot.
						if( topLogo.getY() > 35 )
						{
							topLogo.move( 0, -4 );
							bounceDone = true;
							
							//The animation is finished
							animationFinished = true;
						}
					}
				}				
			}
		}

	}
	
}
