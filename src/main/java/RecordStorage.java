import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Persists progress flags and options in the RMS store "SmartBear". Each value is its own record:
 * a writeUTF key followed by the value.
 */
public class RecordStorage
{
	private BearCanvas game;
	
	private RecordStore store = null;
	/**
	 * Readers match keys with equals, so changing any key's text leaves existing saved records
	 * unread.
	 */
	String keyScores = new String( "SCORES" );		
	String keyTime = new String( "TIME" );
	String keyBeer = new String( "BEER" );
	String keyGlasses = new String( "GLASSES" );
	String keyBalalaika = new String( "BALALAIKA" );
	String keyKimono = new String( "KIMONO" );
	String keyCdPlayer = new String( "CD_PLAYER" );
	String keyCdPop = new String( "CD_POP" );
	String keyCdTwist = new String( "CD_TWIST" );
	String keyCdHiphop = new String( "CD_HIPHOP" );
	String keyCdJackson = new String( "CD_JACKSON" );
	String keyCdBest = new String( "CD_BEST" );
	String keyOptionSound = new String( "OPTION_SOUND" );
	String keyOptionFps = new String( "OPTION_FPS" );
	
	public RecordStorage( BearCanvas game )
	{
		this.game = game;
		try
		{
			// create=true makes the store on first run. loadAll runs at once, so the game fields
			// are overwritten here.
			store = RecordStore.openRecordStore( "SmartBear", true );		
		}//try
		catch ( RecordStoreException e )
		{}//RecordStoreException	
		
		loadAll();		
	}//RecordStorage constructor
	
	
	
	public void saveAll()
	{
		try
		{
			store = RecordStore.openRecordStore( "SmartBear", true );		
		}//try
		catch ( RecordStoreException e )
		{}//RecordStoreException

		// One save writes 14 records in this order, and each addRecord appends a new record. In an
		// empty store they take ids 1 to 14.
		writeTime( keyTime,  game.startTime );
		writeCount( keyScores, game.score );
		writeFlag( keyBeer,  game.hasBeer );
		writeFlag( keyGlasses,  game.hasGlasses );
		writeFlag( keyBalalaika,  game.hasBalalaika );
		writeFlag( keyKimono, game.hasKimono );
		writeFlag( keyCdPlayer, game.hasCdPlayer );
		writeFlag( keyCdPop, game.hasCdPop );
		writeFlag( keyCdTwist, game.hasCdTwist );
		writeFlag( keyCdHiphop, game.hasCdHiphop );
		writeFlag( keyCdJackson, game.hasCdJackson );
		writeFlag( keyCdBest, game.hasCdBest );
		writeFlag( keyOptionSound, game.soundOn );
		writeFlag( keyOptionFps, game.showFps );
		
		try
		{
			store.closeRecordStore();
		}//try
		catch ( RecordStoreException e ){}//RecordStoreException			
	}//method saveAll
	

		
	public void writeFlag( String key, boolean value )
	{
		try
		{	
			// Record layout: a 2-byte length plus the key bytes, then the value (boolean 1 byte,
			// int 4, long 8). For example, a "BEER" flag record is 2 + 4 + 1 = 7 bytes.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream( stream );
			
			try
			{
				dataStream.writeUTF( key );
				dataStream.writeBoolean( value );
			}
			catch (IOException ioe)
			{}
	
			//Create the persistent record.
			byte[] record = stream.toByteArray();
			
			//Save the record to the record store.
			try
			{			
				store.addRecord( record, 0, record.length );						
			}			
			catch (RecordStoreException exc)
			{}
	
		}//try
		catch (Exception exc)
		{
		}//catch
	
	}//method writeFlag
	
	

	public void writeTime( String key, long value )
	{
		try
		{
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream( stream );
			
			try
			{
				dataStream.writeUTF( key );
				dataStream.writeLong( value );
			}
			catch (IOException ioe)
			{}
	
			//Create the persistent record.
			byte[] record = stream.toByteArray();
			
			//Save the record to the record store.
			try
			{			
				store.addRecord( record, 0, record.length );						
			}			
			catch (RecordStoreException exc)
			{}
	
		}//try
		catch (Exception exc)
		{
		}//catch		
	}//method writeTime
	
	
	
	public void writeCount( String key, int value )
	{
		try
		{
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream( stream );
			
			try
			{
				dataStream.writeUTF( key );
				dataStream.writeInt( value );
			}
			catch (IOException ioe)
			{}
	
			//Create the persistent record.
			byte[] record = stream.toByteArray();
			
			//Save the record to the record store.
			try
			{			
				store.addRecord( record, 0, record.length );						
			}			
			catch (RecordStoreException exc)
			{}
	
		}//try
		catch (Exception exc)
		{
		}//catch		
	}//method writeCount
	
	
	
	public void loadAll()
	{
		try
		{
			store = RecordStore.openRecordStore( "SmartBear", true );		
		}//try
		catch ( RecordStoreException e )
		{}//RecordStoreException
		
		// Lookup is by key, so read order is free; a missing key yields false or 0.
		game.startTime = readTime( keyTime );
		game.score = readCount( keyScores );
		game.hasBeer = readFlag( keyBeer );
		game.hasGlasses = readFlag( keyGlasses );
		game.hasBalalaika = readFlag( keyBalalaika );
		game.hasKimono = readFlag( keyKimono );
		game.hasCdPlayer = readFlag( keyCdPlayer );
		game.hasCdPop = readFlag( keyCdPop );
		game.hasCdTwist = readFlag( keyCdTwist );
		game.hasCdHiphop = readFlag( keyCdHiphop );
		game.hasCdJackson = readFlag( keyCdJackson );
		game.hasCdBest = readFlag( keyCdBest );
		game.soundOn = readFlag( keyOptionSound );
		game.showFps = readFlag( keyOptionFps );
		
		try 
		{
			store.closeRecordStore();
		}//try
		catch (RecordStoreException e){}//catch
		
	}//method loadAll()
	

	
	public boolean readFlag( String key )
	{
		
		boolean result = false;
		byte[] byteRecord = null;
		ByteArrayInputStream byteStream = null;
		DataInputStream dataStream = null;

		// Only ids 0 to 15 are scanned, and the first record whose key matches wins. RMS ids start
		// at 1, so id 0 always throws and is skipped.
		for (int i = 0; i < 16; i++)
		{
		
			//Get the record data fields into input streams.
			try
			{
				byteRecord = store.getRecord(i);
				byteStream = new ByteArrayInputStream( byteRecord );
				dataStream = new DataInputStream( byteStream );			
			
				try
				{			
					//Read in the data fields.
					if ( key.equals( dataStream.readUTF() ) )
					{
						result = dataStream.readBoolean();
						return result;
					}
				}//try
				catch (IOException ioe) {}			
			}//try
			catch (RecordStoreException e) {}
		}//for
		
		return result;		
	}//method readFlag
	
	
	public long readTime( String key )
	{
		
		long result = 0;
		byte[] byteRecord = null;
		ByteArrayInputStream byteStream = null;
		DataInputStream dataStream = null;

		for (int i = 0; i < 16; i++)
		{
		
			//Get the record data fields into input streams.
			try
			{
				byteRecord = store.getRecord(i);
				byteStream = new ByteArrayInputStream( byteRecord );
				dataStream = new DataInputStream( byteStream );			
			
				try
				{			
					//Read in the data fields.
					if ( key.equals( dataStream.readUTF() ) )
					{
						result = dataStream.readLong();
						return result;
					}
				}//try
				catch (IOException ioe) {}			
			}//try
			catch (RecordStoreException e) {}
		}//for
		
		return result;		
	}//method readTime
	
	
	public int readCount( String key )
	{
		
		int result = 0;
		byte[] byteRecord = null;
		ByteArrayInputStream byteStream = null;
		DataInputStream dataStream = null;

		for (int i = 0; i < 16; i++)
		{
		
			//Get the record data fields into input streams.
			try
			{
				byteRecord = store.getRecord(i);
				byteStream = new ByteArrayInputStream( byteRecord );
				dataStream = new DataInputStream( byteStream );			
			
				try
				{			
					//Read in the data fields.
					if ( key.equals( dataStream.readUTF() ) )
					{
						result = dataStream.readInt();
						return result;
					}
				}//try
				catch (IOException ioe) {}			
			}//try
			catch (RecordStoreException e) {}
		}//for
		
		return result;		
	}//method readCount
	

	/**
	 * deleteRecordStore fails while the store is open, so it is closed first; a failed close (the
	 * store is already closed after loadAll) does not skip the delete. Any failure is swallowed.
	 */
	public void deleteStore()
	{
		try
		{
			store.closeRecordStore();		
		}
		catch ( RecordStoreException e )
		{}
		try
		{
    	    RecordStore.deleteRecordStore( "SmartBear" );			
		}
		catch ( RecordStoreException e )
		{}
		
	}
	
}//class RecordStorage
