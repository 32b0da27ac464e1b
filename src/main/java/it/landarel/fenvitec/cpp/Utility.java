package it.landarel.fenvitec.cpp;

import javax.swing.ImageIcon;

import fenvitec.ImageLoader;

/**
 * Classe con metodi comuni a tutte le istanze
 */
public class Utility {
	
	/**
	 * Genera un intero casuale compreso tra 0 e max-1
	 * @param max Limite superiore dell'intervallo
	 * @return Numero casuale
	 */
	static public int random( int max ) {
		// The result lies between 0 and max-1, e.g. max 10 gives 0 to 9.
		return (int)( Math.random() * max );
	}
	
	/**
	 * Fornisce una immagine come ImageIcon grazie al <i>protocollo interno</i> sui numi delle carte
	 * Supporto a Napoletane
	 * @param c Carta di cui ottenere l'immagine
	 * @return Immagine come ImageIcon
	 */
	static public ImageIcon immagineCarta( Carta c ) {
		if( c == null ) return ImageLoader.getInstance().getImage( "XX.png" );
		int s = c.getSeme();
		int v = c.getValore();
		// The name is the suit followed by the value minus one, e.g. suit 2 and value 7 give
		// "26.png".
		String in = "";
		in += s; 
		in += v-1;
		in += ".png";
		return ImageLoader.getInstance().getImage( in );
	}
}
