/*
 * One entry with types and typecx kept as strings, plus a boolean checked flag that callers toggle
 * through setChecked.
 */
package com.syvavel.chinaunitedinsurance.entities;

public class CarInfo {


    /**
     * types : 种类1
     * typecx : 3
     */

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * The field is primitive, so it starts false for every new entry.
     */
    private boolean isChecked;
    private String types;
    private String typecx;

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getTypecx() {
        return typecx;
    }

    public void setTypecx(String typecx) {
        this.typecx = typecx;
    }

}
