/*
 * Pairs an int resource id with a name. Only getters are public, but the fields stay writable from
 * the same package.
 */
package com.alrarix.motobikerider.photosuit.filterhelplib;

public class IdName {

    int resourceId;
    String name;

    public IdName(int resourceId, String name) {
        this.resourceId = resourceId;
        this.name = name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

}
