/*
 * Holds one entry of the more-apps list as an integer id and eight strings stored exactly as
 * given; four getters read the name, icon, package and description, and nothing here parses or
 * checks them.
 */
package lyrics.app.data.model;

/**
 * One app of the more-apps list (Assignapp_ID, Assignapp_Package, App_Name, ...).
 */
public class AppInfo {
    public int assignappId;
    public String assignappPackage, appName, appPackage, appLink, appIcon, priorityId, description, entryDate;

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDescription() {
        return description;
    }
}
