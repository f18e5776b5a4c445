/*
 * Holds a job entry as two strings, an id and a name, with plain getters and setters and no
 * checks.
 */
package my.mirolia.af.lemondereel;

public class Metier {

    private String metier_id;
    private String metier_nom;

    public String getMetier_id() {
        return metier_id;
    }

    public String getMetier_nom() {
        return metier_nom;
    }

    public void setMetier_id(String metier_id) {
        this.metier_id = metier_id;
    }

    public void setMetier_nom(String metier_nom) {
        this.metier_nom = metier_nom;
    }
}
