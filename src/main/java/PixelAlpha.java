class PixelAlpha
{	
	//Sets the alpha of every pixel: alpha_color becomes transparent, solid_color opaque.
	public static void applyAlpha( int[] rgb, int alpha, int alpha_color, int solid_color )
	{
		int length = rgb.length;
		int currentAlpha = 0;
		int currentColor = 0;
		
		//Looping through the entire color array
		for( int i = 0; i < length; i++ )
		{
			// The incoming alpha byte is dropped, so only the 24 RGB bits are compared and kept.
			currentColor = rgb[i] & 0xffffff;

			if( alpha_color == currentColor )
			{
				currentAlpha = 0;
			}
			else if( solid_color == currentColor )
			{
				currentAlpha = 255;
			}
			else
			{
				if( alpha > 0 )
				{
					currentAlpha = alpha;
				}
				else
				{
					currentAlpha = 0;
				}
			}
			
			// For example, colour 0x102030 with alpha 128 becomes 0x80102030.
			rgb[i] = currentColor + (currentAlpha << 24);
		}
	}
	
	public static void applyAlphaDefault( int[] rgb, int alpha )
	{
		// -1 can never equal a masked colour (0 to 0xFFFFFF), so every pixel gets alpha, or 0 when
		// alpha <= 0.
		PixelAlpha.applyAlpha( rgb, alpha, -1, -1 );
	}
}
