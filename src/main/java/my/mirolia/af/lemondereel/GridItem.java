/*
 * Passes a Commune to the parent item and reports GRID_TYPE.
 */
package my.mirolia.af.lemondereel;

public class GridItem extends AbstractItem {
    public GridItem(Commune cm) {
        super(cm);
    }

    @Override
    public int getType() { return GRID_TYPE; }
}
