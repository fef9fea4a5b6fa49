/*
 * Pairs an int icon with a text name, both public fields set by the constructor.
 */
package a11.myteam.com.myteam11v1.Beans;

public class NavigationBean {
    public int icon;
    public String name;

    public NavigationBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
