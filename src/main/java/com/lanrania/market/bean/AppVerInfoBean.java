/*
 * Holds app version data: a force-upgrade number, inside and public version strings, a matching
 * version, and a description. It is Serializable, so it can be passed as a whole in an Intent or
 * Bundle.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

public class AppVerInfoBean implements Serializable{
    /**
     * An int, so it reads as 0 whenever the key is absent or the setter is never called.
     */
    private int is_force_upgrade;
    private String inside_ver;
    private String ver;
    private  String matching_ver;
    private String ver_desc;

    @Override
    public String toString() {
        // Lists is_force_upgrade, inside_ver, ver and ver_desc; matching_ver is not part of the
        // text. inside_ver is printed without quotes.
        return "AppVerInfoBean{" +
                "is_force_upgrade=" + is_force_upgrade +
                ", inside_ver=" + inside_ver +
                ", ver='" + ver + '\'' +
                 ", ver_desc='" + ver_desc + '\'' +
                '}';
    }

    public String getMatching_ver() {
        return matching_ver;
    }

    public void setMatching_ver(String matching_ver) {
        this.matching_ver = matching_ver;
    }

    public String getVer_desc() {
        return ver_desc;
    }

    public void setVer_desc(String ver_desc) {
        this.ver_desc = ver_desc;
    }

    public int getIs_force_upgrade() {
        return is_force_upgrade;
    }

    public void setIs_force_upgrade(int is_force_upgrade) {
        this.is_force_upgrade = is_force_upgrade;
    }

    public String getInside_ver() {
        return inside_ver;
    }

    public void setInside_ver(String inside_ver) {
        this.inside_ver = inside_ver;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
