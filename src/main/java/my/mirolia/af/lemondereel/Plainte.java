/*
 * Holds one complaint as four strings: the complainant's surname and first name together, a date,
 * a phone number and the complaint text. The getters and setters pass values through unchanged
 * with no checks, so any field stays null until it is set.
 */
package my.mirolia.af.lemondereel;

public class Plainte {
    private String plainte_nom_pren;
    private String plainte_date;
    private String plainte_tel;
    private String plainte_texte;

    public String getPlainte_nom_pren() {
        return plainte_nom_pren;
    }

    public String getPlainte_date() {
        return plainte_date;
    }

    public String getPlainte_tel() {
        return plainte_tel;
    }

    public String getPlainte_texte() {
        return plainte_texte;
    }

    public void setPlainte_date(String plainte_date) {
        this.plainte_date = plainte_date;
    }

    public void setPlainte_nom_pren(String plainte_nom_pren) {
        this.plainte_nom_pren = plainte_nom_pren;
    }

    public void setPlainte_tel(String plainte_tel) {
        this.plainte_tel = plainte_tel;
    }

    public void setPlainte_texte(String plainte_texte) {
        this.plainte_texte = plainte_texte;
    }
}
