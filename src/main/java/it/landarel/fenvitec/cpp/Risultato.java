package it.landarel.fenvitec.cpp;

/** 
 * Classe contenete tutte le informazioni utili al calcolo del punteggio di un mazzo
 */
public class Risultato {
	
	private int lunga;
	private int settanta;
	private Carta [] c_settanta = new Carta[4];
	private boolean settebello;
	private int denara;
	
	/**
	 * Imposta il numero di carte che rappresentan la lunga. Un return di risultata sarà il punteggio
	 * @param l Numero di carte
	 */
	public void set_lunga( int l ) {
		lunga = l;
	}
	
	/**
	 * Imposta il punteggio della frottola.
	 * Poiché quest'ultimo contiene punteggio non contigui è sufficente inserire l'array del punteggio di ogni seme ed il return sarà la sommatoria di esso.
	 * Quest'ultimo metodo non consente di avere l'informazione circa le carte che lo compongono.
	 * Ullizzare <b>set_setanta</b> se altre statistiche sono utili(foto, ecc. )
	 * @param s Array di punteggio
	 */
	public void set_settanta( int [] s ) {
		// Reads exactly four entries, one per suit; a shorter array throws
		// ArrayIndexOutOfBoundsException. Without the cards, get_csettanta has nothing new to
		// return.
		settanta = 0;
		for( int i=0; i<4; i++ ) settanta += s[i];
	}

	/**
	 * Imposta il punteggio della frottola.
	 * Grazie all'array di carte fornito è possibile riottenere un set di carte e rappresentare la frottola in foto.
	 * @param c Array di carte rappresentante la frottola
	 */
	public void set_settanta( Carta [] c ) {
		settanta = 0;
		// A null card adds nothing to the score and leaves that suit's stored card as it was.
		for( int i=0; i<4; i++ )
			if( c[i] != null ) {
				// The card is copied into an owned object, so later changes to the caller's array
				// do not reach this result.
				if( c_settanta[i] == null ) c_settanta[i] = new Carta();
				c_settanta[i].copia(c[i]);
				settanta += c[i].valore_settanta();
			}
	}

	public void set_settebello( boolean s ) {
		settebello = s;
	}
	
	public void set_denara( int d ) {
		denara = d;
	}

	public int get_lunga() {
		return lunga;
	}

	public int get_settanta() {
		return settanta;
	}

	/**
	 * Interroga l'oggetto sulle carte che compongono la frottola. 
	 * Utile per rappresentare il risultato in chiaro.
	 * @param ret Array da riempire con le carte che compongono la feottola.
	 */
	public void get_csettanta( Carta [] ret ) {
		// ret needs at least four slots. Each slot gets a copy or null, never a reference to the
		// stored cards.
		for( int i=0; i<4; i++ )
			if( c_settanta[i] != null ) {
				if( ret[i] == null ) ret[i] = new Carta();
				ret[i].copia(c_settanta[i]);
			} else ret[i] = null;
	}

	public boolean is_settebello() {
		return settebello;
	}

	public int get_denara() {
		return denara;
	}

}
