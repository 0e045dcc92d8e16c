// Stand-in for the MaterialTabs library's MaterialTabListener: told when a tab is selected,
// reselected or unselected.
package it.neokree.materialtabs;

public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
