import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Creates and starts the MIDP players for music and effects; effect players are stored back on the
 * BearCanvas fields.
 */
public class SoundPlayer
{
	private BearCanvas game;
	private StateTable states;	
	
	public VolumeControl volumeControl;		

	
	//Music tracks and the click sound.
	public String  vegaTrack = "/sound/vega.mid";
	
	public String  balalaikaTrack = "/sound/balalaika.mid";

	public String  japanTrack = "/sound/japan.mid";
	
	public String  russianTrack = "/sound/russian.mid";
	
	public String  popTrack = "/sound/pop.mid";	

	public String  twistTrack = "/sound/twist.mid";	

	public String  freestyleTrack = "/sound/freestyle.mid";	

	public String  jacksonTrack = "/sound/jackson.mid";	

	public String  mcHammerTrack = "/sound/mc_hammer.mid";	

	public String  clickSound = "/sound/click.wav";
	
	public Player player = null;
	public Player clickPlayer = null;
	private String currentTrack;
			
	public SoundPlayer(BearCanvas game, StateTable states)
	{
		this.game = game;
		this.states = states;
		
	}//constructor SoundPlayer
	
	
	/**
	 * Tracks are matched with ==, not equals, so the caller must pass the same String object held
	 * in these fields; an equal copy loads nothing. Any exception is swallowed and nothing is
	 * reported.
	 */
	public void loadTrack(String track)
	{
		Player soundPlayer = null;
		InputStream soundStream = getClass().getResourceAsStream( track );
		try
		{

			if ( track == game.introTrack )
			{
				// realize and prefetch acquire the resources up front, so a later start() has less
				// to do.
				game.introPlayer = javax.microedition.media.Manager.createPlayer(soundStream, "audio/midi" );
				game.introPlayer.realize();
				game.introPlayer.prefetch();
				return;

			}//end if ( track == game.introTrack )
			else if ( track == game.seaTrack )
			{
				game.seaPlayer = javax.microedition.media.Manager.createPlayer(soundStream, "audio/midi" );
				game.seaPlayer.realize();		
				game.seaPlayer.prefetch();
				return;

			}//end else if ( track == game.seaTrack )
			else if ( track == game.gullTrack )
			{
				game.gullPlayer = javax.microedition.media.Manager.createPlayer(soundStream, "audio/x-wav" );
				game.gullPlayer.realize();
				game.gullPlayer.prefetch();
				return;

			}//end else if ( track == game.gullTrack )
			else if ( track == game.sneezeTrack )
			{
				// The pairing is as written: sneezeTrack fills kiiaaPlayer, splashTrack fills
				// planePlayer, kiiaaTrack fills sneezePlayer and planeTrack fills waterPlayer.
				game.kiiaaPlayer = javax.microedition.media.Manager.createPlayer(soundStream, "audio/amr" );
				game.kiiaaPlayer.realize();
				game.kiiaaPlayer.prefetch();
				return;

			}//end else if  ( track == game.sneezeTrack )
			else if ( track == game.splashTrack )
			{
				game.planePlayer = javax.microedition.media.Manager.createPlayer(soundStream, "audio/mpeg" );
				game.planePlayer.realize();
				game.planePlayer.prefetch();
				return;

			}//end else if (track == game.splashTrack )
			else if ( track == game.kiiaaTrack )
			{
				game.sneezePlayer = javax.microedition.media.Manager.createPlayer(soundStream, "audio/mpeg" );
				game.sneezePlayer.realize();
				game.sneezePlayer.prefetch();
				return;

			}//end else if ( track == game.kiiaaTrack )
			else if ( track == clickSound )
			{
				clickPlayer = javax.microedition.media.Manager.createPlayer(soundStream, "audio/x-wav" );
				clickPlayer.realize();
				clickPlayer.prefetch();
				return;

			}//end else if (track == clickSound)
			else if ( track == game.planeTrack )
			{
				game.waterPlayer = javax.microedition.media.Manager.createPlayer(soundStream, "audio/midi" );
				game.waterPlayer.realize();
				game.waterPlayer.prefetch();
				return;
			}//end else if (track == game.planeTrack )	 
		}//end try
		
		catch (Exception ex)
		{	
		}
		
		return;
	}//method loadTrack

	
	/**
	 * scene is a position within sequence, not a value from it: cdJacksonSeq holds no value above
	 * 43, yet position 88 is matched. Sequences are compared by reference. A scene not listed
	 * leaves currentTrack as the previous call set it.
	 */
	public void selectTrack( int scene, int sequence[] )
	{
		//Select a different sound track for custom sound in each minigame.

		if ( sequence == states.glassesSeq )
		{
			if ( scene == 6 )
			{
				currentTrack = vegaTrack;
			}//end if ( scene == 6 )			
		}//end if ( sequence == states.glassesSeq )
		
		 
		if ( sequence == states.balalaikaSeq )
		{	 
			if ( scene == 0 )
			{
				currentTrack = balalaikaTrack;
				
			}//end if ( scene == 0 )
			if ( scene == 6 )
			{
				currentTrack = vegaTrack;
			}
		}//end if ( sequence == states.balalaikaSeq )
		
		
		else if ( sequence == states.kimonoSeq )	 
		{
			// kimonoSeq from position 12 on is exactly balalaikaSeq, so the balalaika track starts
			// where that copy begins.
			if ( scene == 1 )
			{
				currentTrack = japanTrack;

			}//end if ( scene == 1 )
			if ( scene == 12 )
			{
				currentTrack = balalaikaTrack;

			}//end if ( scene == 12 )
			if ( scene == 18 )
			{
				currentTrack = vegaTrack;
			}
		}//end else if ( sequence == states.kimonoSeq )
		
		
		else if ( sequence == states.cdPlayerSeq )	 
		{
			// cdPlayerSeq from position 14 on is kimonoSeq, so kimono's switch points move up by
			// 14: 1 to 15, 12 to 26, 18 to 32.
			if ( scene == 37 )
			{
				currentTrack = russianTrack;

			}//end if ( scene == 37 )
			if ( scene == 15 )
			{
				currentTrack = japanTrack;

			}//end if ( scene == 15 )
			if ( scene == 26 )
			{
				currentTrack = balalaikaTrack;

			}//end if ( scene == 26 )			
			if ( scene == 32 )
			{
				currentTrack = vegaTrack;
			}
		}//end else if ( sequence == states.cdPlayerSeq )	 
		
		
		else if ( sequence == states.cdPlayerBoughtSeq )	 
		{
			currentTrack = russianTrack;
			
		}//end else if ( sequence == states.cdPlayerBoughtSeq )
			
		
		else if ( sequence == states.cdPopSeq )	 
		{
			if ( scene == 0 )
			{
				currentTrack = popTrack;

			}//end if ( scene == 0)
			if ( scene == 15 )
			{
				currentTrack = russianTrack;
			}
			if ( scene == 32 )
			{
				currentTrack = japanTrack;

			}
			if ( scene == 43 )
			{
				currentTrack = balalaikaTrack;

			}//end if ( scene == 43 )
			if ( scene == 49 )
			{
				currentTrack = vegaTrack;

			}//end if ( scene == 49 )
		}
		
		
		else if ( sequence == states.cdTwistSeq )	 
		{
			if ( scene == 0 )
			{
				currentTrack = twistTrack;

			}//end if ( scene == 0)
			if ( scene == 13 )
			{
				currentTrack = popTrack;

			}//end if ( scene == 13)
			if ( scene == 28 )
			{
				currentTrack = russianTrack;
			}
			if ( scene == 45 )
			{
				currentTrack = japanTrack;

			}
			if ( scene == 56 )
			{
				currentTrack = balalaikaTrack;

			}//end if ( scene == 56 )
			if ( scene == 62 )
			{
				currentTrack = vegaTrack;

			}//end if ( scene == 62 )
		}//end else if ( sequence == states.cdTwistSeq )
			
			
		else if ( sequence == states.cdHiphopSeq )	 
		{
			if ( scene == 0 )
			{
				currentTrack = freestyleTrack;

			}//end if ( scene == 0)
			if ( scene == 13 )
			{
				currentTrack = twistTrack;

			}//end if ( scene == 13)
			if ( scene == 26 )
			{
				currentTrack = popTrack;

			}//end if ( scene == 26)
			if ( scene == 41 )
			{
				currentTrack = russianTrack;
			}
			if ( scene == 58 )
			{
				currentTrack = japanTrack;

			}
			if ( scene == 69 )
			{
				currentTrack = balalaikaTrack;

			}//end if ( scene == 69 )
			if ( scene == 75 )
			{
				currentTrack = vegaTrack;

			}//end if ( scene == 75 )
		}//end else if ( sequence == states.cdHiphopSeq )
			
			
		else if ( sequence == states.cdJacksonSeq )	 
		{
			if ( scene == 0 )
			{
				currentTrack = jacksonTrack;

			}//end if ( scene == 0)
			if ( scene == 13 )
			{
				currentTrack = freestyleTrack;

			}//end if ( scene == 13)
			if ( scene == 26 )
			{
				currentTrack = twistTrack;

			}//end if ( scene == 26)
			if ( scene == 39 )
			{
				currentTrack = popTrack;
			}
			if ( scene == 54 )
			{
				currentTrack = russianTrack;

			}
			if ( scene == 71 )
			{
				currentTrack = japanTrack;

			}
			if ( scene == 82 )
			{
				currentTrack = balalaikaTrack;

			}//end if ( scene == 82 )
			if ( scene == 88 )
			{
				currentTrack = vegaTrack;

			}//end if ( scene == 88 )
		}//end else if ( sequence == states.cdJacksonSeq )	 
		
		
		else if ( sequence == states.cdBestSeq )	 
		{		
			if ( scene == 0 )
			{
				currentTrack = mcHammerTrack;

			}//end if ( scene == 0)
			if ( scene == 12 )
			{
				currentTrack = jacksonTrack;

			}//end if ( scene == 12)
			if ( scene == 25 )
			{
				currentTrack = freestyleTrack;

			}//end if ( scene == 25)
			if ( scene == 38 )
			{
				currentTrack = twistTrack;
			}
			if ( scene == 51 )
			{
				currentTrack = popTrack;
			}
			if ( scene == 66 )
			{
				currentTrack = russianTrack;

			}
			if ( scene == 83 )
			{
				currentTrack = japanTrack;

			}
			if ( scene == 94 )
			{
				currentTrack = balalaikaTrack;

			}//end if ( scene == 94 )
			if ( scene == 100 )
			{
				currentTrack = vegaTrack;

			}//end if ( scene == 100 )

		}//end else if ( sequence == states.cdBestSeq )				
		
		// A new player is built on every call; only realize() is done here, and start() prefetches
		// the rest.
		InputStream soundStream = getClass().getResourceAsStream( currentTrack );
		
		try
		{
			player = javax.microedition.media.Manager.createPlayer(soundStream, "audio/midi" );
			player.realize();
		}//end try
		catch (MediaException me)
		{
		}//end catch (MediaException me)		
		catch (IOException ioe)
		{
		}//end catch (IOException ioe)
		
	}//method selectTrack
	

	
	/**
	 * The sea, gull and water effects are not started while a different active player is in state
	 * 400 (Player.STARTED). The exceptions are when the active player is sea, gull or intro.
	 * game.activePlayer must be non-null when one of these three is requested.
	 */
	public void startPlayer( Player player )
	{
	//Start a MIDI or sound effect if it not already playing.	
		 
		if( player == game.seaPlayer | player == game.gullPlayer | player == game.waterPlayer )
		{
			if( game.activePlayer != game.seaPlayer & game.activePlayer != game.gullPlayer & game.activePlayer != game.introPlayer )
			{
				if( game.activePlayer.getState() == Player.STARTED )
				{
					return;
				}
			}			
		}
		
		try
		{
			player.start();
			// Records the last player started, which the check above reads.
			game.activePlayer = player;
		}
		catch (MediaException me)
		{
		}
			
	}//end method startPlayer
				
	
	
	/**
	 * The old player is closed before selectTrack replaces the field, so only one music player
	 * holds resources at a time.
	 */
	public void playTrack( int scene, int sequence[] )
	{

		if ( player != null )
		{
			stopTrack();
		}
	
		selectTrack( scene, sequence );
		
		try
		{
			// VolumeControl levels run from 0 to 100: mcHammer plays at full, jackson at 95,
			// everything else at 90.
			volumeControl = (VolumeControl) player.getControl("VolumeControl");
						
			//Set the volume level for the selected track.
			if ( currentTrack == mcHammerTrack )
			{
				volumeControl.setLevel( 100 );
			}
			else if ( currentTrack == twistTrack )
			{
				volumeControl.setLevel( 90 );
			}
			else if ( currentTrack == freestyleTrack )
			{
				volumeControl.setLevel( 90 );
			}			
			else if ( currentTrack == jacksonTrack )
			{
				volumeControl.setLevel( 95 );
			}
			else
			{
				volumeControl.setLevel( 90 );
			}
			player.start();
			game.activePlayer = player;
		}//end try
		catch (MediaException me)
		{
		}//end catch (MediaException me)


	}//method playTrack( int scene, int sequence[] ) 
	
	
	public void stopTrack()
	{
		if ( player != null )
		{
			// close() releases the player's resources, and nulling the field lets playTrack skip
			// the stop next time.
			player.close();
			player = null;
		}	
	}//end method stopTrack
	
}//SoundPlayer
