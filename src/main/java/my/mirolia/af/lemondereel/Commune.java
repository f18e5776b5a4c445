/*
 * Plain holder for one commune's id, name and artisan count. All three are kept as strings exactly
 * as set, with no parsing or checks.
 */
package my.mirolia.af.lemondereel;

public class Commune {

    private String commune_id;
    private String commune_nom;
    /**
     * The count is a String, so callers that need arithmetic must parse it themselves.
     */
    private String nombre_artisant;

    public String getCommune_id() { return commune_id; }

    public String getNombre_artisant() { return nombre_artisant; }

    public void setNombre_artisant(String nombre_artisant) { this.nombre_artisant = nombre_artisant;  }

    public void setCommune_id(String commune_id) {
        this.commune_id = commune_id;
    }

    public String getCommune_nom() {
        return commune_nom;
    }

    public void setCommune_nom(String commune_nom) {
        this.commune_nom = commune_nom;
    }
}
