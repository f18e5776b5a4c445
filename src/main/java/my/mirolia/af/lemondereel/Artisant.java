/*
 * Plain holder for one artisan's details, all kept as Strings that stay null until their setter is
 * called. AdapterArtisant and AdapterRecherche copy these values into TextViews. Nothing ties the
 * fields together: changing nom or prenom leaves nom_prenom as it was, and a commune's name and id
 * are set independently.
 */
package my.mirolia.af.lemondereel;

public class Artisant {

    private String artisant_id;
    private String artisant_nom;
    private String artisant_prenom;
    /**
     * Stored on its own rather than built from artisant_nom and artisant_prenom, so whoever fills
     * the object must set it too.
     */
    private String artisant_nom_prenom;
    private String artisant_tel;
    private String artisant_adresse;
    private String artisant_metier;
    private String artisant_metier_id;
    /**
     * Shown in AdapterArtisant's rows, but not in AdapterRecherche's.
     */
    private String artisant_numeroid;
    /**
     * Commune name as text. commune_artisant_id holds its id separately, also as a String.
     */
    private String commune_artisant;
    private String commune_artisant_id;

    //Getter et setters
    public String getArtisant_id() {
        return artisant_id;
    }

    public String getArtisant_nom() {
        return artisant_nom;
    }

    public String getArtisant_prenom() {
        return artisant_prenom;
    }

    public String getArtisant_tel() {
        return artisant_tel;
    }

    public String getArtisant_adresse() {
        return artisant_adresse;
    }

    public String getCommune_artisant_id() {
        return commune_artisant_id;
    }

    public String getArtisant_nom_prenom() {
        return artisant_nom_prenom;
    }

    public String getCommune_artisant() {
        return commune_artisant;
    }

    public String getArtisant_metier() {
        return artisant_metier;
    }

    public String getArtisant_metier_id() { return artisant_metier_id;}

    public String getArtisant_numeroid() { return artisant_numeroid;}

    public void setArtisant_id(String artisant_id) {
        this.artisant_id = artisant_id;
    }

    public void setArtisant_nom(String artisant_nom) {
        this.artisant_nom = artisant_nom;
    }

    public void setArtisant_prenom(String artisant_prenom) {
        this.artisant_prenom = artisant_prenom;
    }

    public void setArtisant_tel(String artisant_tel) {
        this.artisant_tel = artisant_tel;
    }

    public void setArtisant_adresse(String artisant_adresse) {
        this.artisant_adresse = artisant_adresse;
    }

    public void setCommune_artisant_id(String commune_artisant_id) {
        this.commune_artisant_id = commune_artisant_id;
    }

    public void setArtisant_nom_prenom(String artisant_nom_prenom) {
        this.artisant_nom_prenom = artisant_nom_prenom;
    }

    public void setCommune_artisant(String commune_artisant) {
        this.commune_artisant = commune_artisant;
    }

    public void setArtisant_metier(String artisant_metier) {
        this.artisant_metier = artisant_metier;
    }

    public void setArtisant_metier_id(String artisant_metier_id) {
        this.artisant_metier_id = artisant_metier_id;
    }

    public void setArtisant_numeroid(String artisant_numeroid) {
        this.artisant_numeroid = artisant_numeroid;
    }
}
