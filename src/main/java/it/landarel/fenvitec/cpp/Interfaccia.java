package it.landarel.fenvitec.cpp;

// fornisce all'utente tutte le funzioni attraverso
// cui l'interfaccia puo' comunicare con il sistema
//
// Nome File: Interfaccia.java
// NOme Classe: Interfaccia

public abstract class Interfaccia {

    /**
     * Returns the hand index 0..2 of the card to throw. d marks the cards still available.
     */
    public abstract int get_lancio(Carta [] m, boolean [] d);

    public abstract int get_prese(Prese [] possibili, int n_possibili); // ritorna l'indice di quella presa
}
