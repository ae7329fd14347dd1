/*
 * Holds the data for one navigation drawer row: a title, icon resource and divider colour, plus
 * optional subtitle, detail and extra text. The fields are package-visible, so the adapter reads
 * backgroundColor and dividerColor directly.
 */
package com.nordato.activity;

public class DrawerItem {
    String title;
    int iconRes;
    String badgeText;
    String subtitle;
    String detail;
    String extra;
    int dividerColor;
    int backgroundColor;

    public DrawerItem(String itemName, int imgResID, int colorCode) {
        this.title = itemName;
        this.iconRes = imgResID;
        this.dividerColor = colorCode;
    }
    /**
     * Neither constructor sets badgeText or backgroundColor, so they stay null and 0.
     */
    public DrawerItem(String itemName,String itemName1,String itemName3,String itemName4, int imgResID, int colorCode) {
        this.title = itemName;
        this.subtitle = itemName1;
        this.detail = itemName3;
        this.extra=itemName4;
        this.dividerColor = colorCode;
        iconRes = imgResID;
    }



    public String getBadgeText() {
        return badgeText;
    }
    public String getTitle() {
        return title;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public String getDetail() {
        return detail;
    }
    public String getExtra(){return extra;}
    public int getIconRes() {
        return iconRes;
    }

}
