/*
 * Two-frame sprite of 27 by 11 cells that starts on its second frame.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ToggleSprite extends Sprite
{
	static int frameSequence[] = { 0, 1 };
	public int frameIndex = 0;

	public ToggleSprite( Image image )
	{
		super( image, 27, 11 );
		setFrameSequence( frameSequence );
		setFrame( 1 );
	}//constructor ToggleSprite
	
}//end class ToggleSprite
