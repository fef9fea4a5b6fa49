/*
 * Holds one row of values as plain text: an int id, a typesOfPoints label, and one value each
 * under T20, ODI and Test. All of them are set and read through accessors with no checks.
 */
package a11.myteam.com.myteam11v1.Beans;

public class FantasyPointsSystemBean {
    private int id;
    private String typesOfPoints, T20, ODI, Test;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypesOfPoints() {
        return typesOfPoints;
    }

    public void setTypesOfPoints(String typesOfPoints) {
        this.typesOfPoints = typesOfPoints;
    }

    public String getT20() {
        return T20;
    }

    public void setT20(String t20) {
        // The parameter t20 differs from the field T20 only in case, so the bare assignment writes
        // the field.
        T20 = t20;
    }

    public String getODI() {
        return ODI;
    }

    public void setODI(String ODI) {
        this.ODI = ODI;
    }

    public String getTest() {
        return Test;
    }

    public void setTest(String test) {
        Test = test;
    }
}
