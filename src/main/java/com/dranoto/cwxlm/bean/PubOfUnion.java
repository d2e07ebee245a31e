/*
 * Plain holder of three label and value pairs, all kept as text, with a getter and setter for each
 * field.
 */
package com.dranoto.cwxlm.bean;

/**
 * One card of the union's figures: three names with their values.
 */
public class PubOfUnion {

    /**
     * name1 labels val1, name2 labels val2 and name3 labels val3. The values are strings, so they
     * are kept as given and not parsed.
     */
    private String name1;
    private String val1;
    private String name2;
    private String val2;
    private String name3;
    private String val3;

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getVal1() {
        return val1;
    }

    public void setVal1(String val1) {
        this.val1 = val1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getVal2() {
        return val2;
    }

    public void setVal2(String val2) {
        this.val2 = val2;
    }

    public String getName3() {
        return name3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    public String getVal3() {
        return val3;
    }

    public void setVal3(String val3) {
        this.val3 = val3;
    }
}
