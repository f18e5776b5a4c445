/*
 * Base for list items that each hold one Commune, read and replaced through getLabel and setLabel,
 * and that report a layout code through getType.
 */
package my.mirolia.af.lemondereel;

public abstract class AbstractItem {

    public static final int GRID_TYPE = 0;
    public static final int LIST_TYPE = 1;
    private Commune commune;

    public AbstractItem(Commune commune){
        this.commune = commune;
    }

    public abstract int getType();
    public Commune getLabel(){ return commune;}
    public void setLabel(Commune label){ this.commune = label; }

}
