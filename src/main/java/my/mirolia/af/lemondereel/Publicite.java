/*
 * Plain holder for one advertisement, filled through setters: an id, a title, an image reference
 * that the slider hands to Picasso, and a video value that has a setter but no getter.
 */
package my.mirolia.af.lemondereel;

public class Publicite {

    private String id_Publicite;
    private String titre;
    private String image;
    private String video;

    public String getId_Publicite() {
        return id_Publicite;
    }

    public String getTitre() {
        return titre;
    }

    public String getImage() {
        return image;
    }

    public void setId_Publicite(String id_Publicite) {
        this.id_Publicite = id_Publicite;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
