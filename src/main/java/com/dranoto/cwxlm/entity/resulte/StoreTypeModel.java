/*
 * Plain data holder for one store type: a numeric id, a display name and an image string in a_img,
 * all set and read through plain accessors with no checks.
 */
package com.dranoto.cwxlm.entity.resulte;

/**
 * A store type.
 */
public class StoreTypeModel {

    private int typeId;
    private String typeName;
    private String a_img;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getA_img() {
        return a_img;
    }

    public void setA_img(String a_img) {
        this.a_img = a_img;
    }
}
