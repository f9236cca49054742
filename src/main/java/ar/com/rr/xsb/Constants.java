package ar.com.rr.xsb;

public interface Constants {

	public final static int MARGIN_DIP = 3;
	
	/**
	 * Used as the sound map's starting capacity and as the SoundPool's number of streams. A
	 * category with more elements still works because the map grows.
	 */
	public final static int MAX_ELEMENTS_BY_CATEGORY = 23;
	
	/**
	 * Intent extra key. MainActivity writes the category index under it and CategoryActivity reads
	 * it.
	 */
	public final static String CATEGORY_PARAM = "CAT_PARAM";
	
}
