/*
 * Holds a single name, set once through the constructor.
 */
package my.mirolia.af.lemondereel;

public class Slider {

    private String nom;

    public Slider(String nom) {
        this.nom = nom;
    }
}
