/*
 * Passes a Commune to the parent item and reports LIST_TYPE.
 */
package my.mirolia.af.lemondereel;

public class ListItem extends AbstractItem {

   public ListItem(Commune cm) {
        super(cm);
    }

    @Override
    public int getType() {
        return LIST_TYPE;
    }

}
