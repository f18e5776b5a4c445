/*
 * Holds one text value, written through its only setter.
 */
package my.mirolia.af.lemondereel;

public class Texte_Defilant {

    private String texte;

    public void setTexte(String texte) {
        this.texte = texte;
    }
}
