/**
 * Maps the game's flags to a scene sequence and its music cue list, stored on the game.
 */
public class StateTable
{
	private BearCanvas game;
	
	/**
	 * State codes for setState; any value outside 1 to 7 leaves the current sequence unchanged.
	 */
	final static int START = 1;
	final static int FEED = 2;
	final static int BEER_GONE = 3;
	final static int GLASSES = 4;
	final static int CD_PLAYER = 5;
	final static int NO_BEER = 6;
	final static int PLAY = 7;
	

	//Scene sequences for events: start, feeding, beer gone, purchases, no beer.
	public int[] startSeq = new int[] { 17,13,14 };
		
	public int[] beerGoneSeq = new int[] { 16,41 };
		
	public int[] feedSeq = new int[] { 5 };
		
	public int[] feedGlassesSeq = new int[] { 19 };		
		
	public int[] glassesBoughtSeq = new int[] { 12,13,14 };
		
	public int[] cdPlayerBoughtSeq = new int[] { 28 };
		
	public int[] noBeerSeq = new int[] { 42,11 };
	
	
	//Scene sequences for each unlock level.
	public int defaultSeq[] = new int[] { 0,2,3,2,0,1 };
	/**
	 * Each level from balalaika to cdPlayer ends with the whole previous level's sequence; for
	 * example, kimonoSeq from position 12 on is balalaikaSeq.
	 */
	public int beerSeq[] = new int[] { 9,6,8,7,6,7 };
	public int glassesSeq[] = new int[] { 21,22,24,20,21,23,43,22,20,23 };
	public int balalaikaSeq[] = new int[] { 26,20,18,23,21,22,43,24,20,21,23 };
	public int kimonoSeq[] = new int[] { 15,27,14,20,18,23,22,21,24,20,18,23,26,20,18,23,21,22,43,24,20,21,23 };
	public int cdPlayerSeq[] = new int[] { 30,30,20,33,30,30,10,20,21,22,23,21,24,22,15,27,14,20,18,23,22,21,24,20,18,23,26,20,18,23,21,22,43,24,20,21,23,29 };
	
	public int cdPopSeq[] = new int[] { 29,30,30,31,20,30,30,31,30,34,10,20,18,23,21,29,30,30,20,30,31,33,30,30,10,20,21,22,23,21,24,15,27,14,20,18,23,22,21,24,20,18,23,26,20,18,23,21,22,43,24,20,21,23 };
	
	public int cdTwistSeq[] = new int[] { 29,30,30,20,31,35,31,10,20,18,20,22,24,29,30,30,31,20,30,30,31,30,34,10,20,18,23,21,29,30,30,20,30,31,33,30,30,10,20,21,22,23,21,24,15,27,14,20,18,23,22,21,24,20,18,23,26,20,18,23,21,22,43,24,20,21,23 };		
	
	public int cdHiphopSeq[] = new int[] { 29,32,15,36,14,30,32,10,23,24,20,18,21,29,30,30,20,31,35,31,10,20,18,20,22,24,29,30,30,31,20,30,30,31,30,34,10,20,18,23,21,29,30,30,20,30,31,33,30,30,10,20,21,22,23,21,24,15,27,14,20,18,23,22,21,24,20,18,23,26,20,18,23,21,22,43,24,20,21,23 };		
	
	public int cdJacksonSeq[] = new int[] { 29,30,32,31,37,30,31,32,10,20,21,24,23,29,32,15,36,14,30,32,10,23,24,20,18,21,29,30,30,20,31,35,31,10,20,18,20,22,24,29,30,30,31,20,30,30,31,30,34,10,20,18,23,21,29,30,30,20,30,31,33,30,30,10,20,21,22,23,21,24,15,27,14,20,18,23,22,21,24,20,18,23,26,20,18,23,21,22,43,24,20,21,23 };		
	
	public int cdBestSeq[] = new int[] { 29,32,15,38,39,40,14,10,20,18,21,22,29,30,32,31,37,30,31,32,10,20,21,24,23,29,32,15,36,14,30,32,10,23,24,20,18,21,29,30,30,20,31,35,31,10,20,18,20,22,24,29,30,30,31,20,30,30,31,30,34,10,20,18,23,21,29,30,30,20,30,31,33,30,30,10,20,21,22,23,21,24,15,27,14,20,18,23,22,21,24,20,18,23,26,20,18,23,21,22,43,24,20,21,23 };				
		
	//Scenes at which the music changes, per unlock level.
	public int[] kimonoCues = new int[] { 0,12 };
		
	public int[] cdPlayerCues = new int[] { 0,15,26 };
		
	public int[] cdPopCues = new int[] { 0,15,32,43 };
		
	public int[] cdTwistCues = new int[] { 0,13,28,45,56 };
		
	public int[] cdHiphopCues = new int[] { 0,13,26,41,58,69 };
		
	public int[] cdJacksonCues = new int[] { 0,13,26,39,54,71,82 };	
		
	public int[] cdBestCues = new int[] { 0,12,25,38,51,66,83,94 };

	public boolean flagged;
	
	
	StateTable (BearCanvas game)
  	{
		this.game = game;	
	}//StateTable constructor


	/**
	 * The flags work as an unlock chain in this order: hasBeer, hasGlasses, hasBalalaika,
	 * hasKimono, hasCdPlayer, hasCdPop, hasCdTwist, hasCdHiphop, hasCdJackson, hasCdBest. Level n
	 * matches only when the first n flags are true and the rest false. For example, hasBeer,
	 * hasGlasses and hasBalalaika alone give balalaikaSeq. Any other mix matches nothing and leaves
	 * the sequence as it was, except !hasBeer with hasGlasses. From kimono on, the cue list is set
	 * as well; lower levels clear it to null.
	 */
	public void selectState()
  	{
		// Check each combination of flags and set the matching scene sequence.
	
		if (!game.hasBeer && !game.hasGlasses && !game.hasBalalaika && !game.hasKimono&& !game.hasCdPlayer && !game.hasCdPop && !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		{
			game.sceneSequence = defaultSeq;
			game.randomScenes = null;
		
		}//if (!game.hasBeer && !game.hasGlasses && !game.hasBalalaika && !game.hasKimono&& !game.hasCdPlayer && !game.hasCdPop && !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		
		else if ( game.hasBeer && !game.hasGlasses && !game.hasBalalaika && !game.hasKimono && !game.hasCdPlayer && !game.hasCdPop && !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		{
			game.sceneSequence = beerSeq;
			game.randomScenes = null;
		
		}//else if ( game.hasBeer && !game.hasGlasses && !game.hasBalalaika && !game.hasKimono && !game.hasCdPlayer && !game.hasCdPop && !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		
		else if ( game.hasBeer && game.hasGlasses && !game.hasBalalaika && !game.hasKimono && !game.hasCdPlayer && !game.hasCdPop && !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		{
			game.sceneSequence = glassesSeq;
			game.randomScenes = null;
		
		}//else if ( game.hasBeer && game.hasGlasses && !game.hasBalalaika && !game.hasKimono && !game.hasCdPlayer && !game.hasCdPop && !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
	
		else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && !game.hasKimono && !game.hasCdPlayer && !game.hasCdPop && !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		{
			game.sceneSequence = balalaikaSeq;
			game.randomScenes = null;
			
		}//else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && !game.hasKimono && !game.hasCdPlayer && !game.hasCdPop && !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )

		else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && !game.hasCdPlayer && !game.hasCdPop &&  !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		{
			game.sceneSequence = kimonoSeq;
			game.randomScenes = kimonoCues;
			
		}//end else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && !game.hasCdPlayer && !game.hasCdPop &&  !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )

		else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && game.hasCdPlayer && !game.hasCdPop &&  !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		{
			game.sceneSequence = cdPlayerSeq;
			game.randomScenes = cdPlayerCues;
			
		}//end else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && game.hasCdPlayer && !game.hasCdPop &&  !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )

		else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && game.hasCdPlayer && game.hasCdPop &&  !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		{
			game.sceneSequence = cdPopSeq;
			game.randomScenes = cdPopCues;
			
		}//end else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && game.hasCdPlayer && game.hasCdPop &&  !game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )

		else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && game.hasCdPlayer && game.hasCdPop &&  game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		{
			game.sceneSequence = cdTwistSeq;
			game.randomScenes = cdTwistCues;
			
		}//end else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && game.hasCdPlayer && game.hasCdPop &&  game.hasCdTwist && !game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		
		else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && game.hasCdPlayer && game.hasCdPop &&  game.hasCdTwist && game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		{
			game.sceneSequence = cdHiphopSeq;
			game.randomScenes = cdHiphopCues;
			
		}//end else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && game.hasCdPlayer && game.hasCdPop &&  game.hasCdTwist && game.hasCdHiphop && !game.hasCdJackson && !game.hasCdBest )
		
		else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && game.hasCdPlayer && game.hasCdPop &&  game.hasCdTwist && game.hasCdHiphop && game.hasCdJackson && !game.hasCdBest )
		{
			game.sceneSequence = cdJacksonSeq;
			game.randomScenes = cdJacksonCues;
			
		}//end else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && game.hasCdPlayer && game.hasCdPop &&  game.hasCdTwist && game.hasCdHiphop && game.hasCdJackson && !game.hasCdBest )
		
		else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && game.hasCdPlayer && game.hasCdPop &&  game.hasCdTwist && game.hasCdHiphop && game.hasCdJackson && game.hasCdBest )
		{
			game.sceneSequence = cdBestSeq;
			game.randomScenes = cdBestCues;
			
		}//else if ( game.hasBeer && game.hasGlasses && game.hasBalalaika && game.hasKimono && game.hasCdPlayer && game.hasCdPop &&  game.hasCdTwist && game.hasCdHiphop && game.hasCdJackson && game.hasCdBest )
		
		else if ( !game.hasBeer && game.hasGlasses == true )
		{	
			// sceneNoBeer is read as a state code, so only values 1 to 7 have any effect.
			setState( game.sceneNoBeer );
		}
		
	}//method selectState


	//Select an event scene sequence.
  	public void setState( int state )
  	{
  		
  		switch ( state )
  		{
  			case START:
  				game.sceneSequence = startSeq;
  				game.randomScenes = null;
  				break;

  			case FEED:
  				
  				// With the glasses the bear drinks from feedGlassesSeq; otherwise feedSeq is used.
  				if ( game.hasGlasses )
  				{
  					game.sceneSequence = feedGlassesSeq;
  					game.randomScenes = null;
  				}
  			
  				//Without the glasses.
  				else
  				{
  					game.sceneSequence = feedSeq;
  					game.randomScenes = null;
  				}
  				break;

  			case BEER_GONE:
  				game.sceneSequence = beerGoneSeq;
  				game.randomScenes = null;
  				break;
  			
  			// GLASSES selects glassesBoughtSeq; feedSeq is reached only through FEED when
  			// game.hasGlasses is false.
  			case GLASSES:
  				game.sceneSequence = glassesBoughtSeq;
  				game.randomScenes = null;
  				break;

  			case CD_PLAYER:
  				game.sceneSequence = cdPlayerBoughtSeq;
  				// CD_PLAYER is the only state that also sets game.sequenceDone.
  				game.sequenceDone = true;
  				game.randomScenes = null;
  				break;			
  			
  			case NO_BEER:
  				game.sceneSequence = noBeerSeq;
  				game.randomScenes = null;
  				break;

  			case PLAY:
  				// PLAY uses cdPlayerSeq but with no cue list, unlike selectState, which pairs it
  				// with cdPlayerCues.
  				game.sceneSequence = cdPlayerSeq;
  				game.randomScenes = null;
  				break;

  			default:
  				break;
  		}//end switch ( state )
  	}//method setState
  } //end class StateTable
