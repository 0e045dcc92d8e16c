// Stand-in for the MaterialTabs library's MaterialTab: a tab that knows its position.
package it.neokree.materialtabs;

public class MaterialTab {
    /**
     * Never set here, so always 0; the library has setPosition.
     */
    private int position;

    public int getPosition() {
        return position;
    }
}
