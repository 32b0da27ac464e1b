/*
 * Loads card images once each from the classpath folder /Napoletane/ and caches them by file name
 * in one shared, lazily created instance, so later requests for the same name reuse the cached
 * icon.
 */
package fenvitec;

import java.util.HashMap;

import javax.swing.ImageIcon;

public class ImageLoader {
	
	// Cache per le immagini
	private HashMap<String, ImageIcon> images = new HashMap<String,ImageIcon>();
	private static ImageLoader instance   = null;
	// Cartella cui risiedono le carte
	private String path = "/Napoletane/";

	protected ImageLoader() {}
	
	public static ImageLoader getInstance() {
		if( instance == null ) instance = new ImageLoader();
		return instance;
	}
	
	public ImageIcon getImage( String name ) {
		ImageIcon res = images.get(name);
		if( res == null ) {
			// The leading slash makes the lookup start at the classpath root, e.g. "XX.png"
			// becomes "/Napoletane/XX.png".
			res = new ImageIcon(getClass().getResource(path+name));
			images.put(name, res);
			System.out.println( "Caricata per la prima volta:" + name );
		}
		return res;
	}

}
