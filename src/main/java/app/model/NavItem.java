package app.model;

/**
 * One entry of the navigation drawer list: its icon, its title and the id the drawer acts on.
 */
public final class NavItem {
    public final int icon;
    public final String title;
    public final String id;

    public NavItem(int icon, String title, String id) {
        this.icon = icon;
        this.title = title;
        this.id = id;
    }
}
