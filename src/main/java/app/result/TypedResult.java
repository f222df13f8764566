/*
 * The base for every result and event class. It stores one integer type code set at construction,
 * and each isTypeN method tests that code for equality with N. There is no test for 14 or for any
 * value outside 1 to 16, so an object built with such a code matches none of the methods.
 */
package app.result;

public abstract class TypedResult {
    /**
     * The field is private and has no setter, so the code stays fixed for the object's whole life.
     */
    private int type;

    public TypedResult(int type) {
        this.type = type;
    }

    public boolean isType12() {
        return this.type == 12;
    }

    public boolean isType6() {
        return this.type == 6;
    }

    public boolean isType2() {
        return this.type == 2;
    }

    public boolean isType3() {
        return this.type == 3;
    }

    public boolean isType1() {
        return this.type == 1;
    }

    public boolean isType10() {
        return this.type == 10;
    }

    public boolean isType15() {
        return this.type == 15;
    }

    public boolean isType16() {
        return this.type == 16;
    }

    public boolean isType9() {
        return this.type == 9;
    }

    public boolean isType11() {
        return this.type == 11;
    }

    public boolean isType7() {
        return this.type == 7;
    }

    public boolean isType8() {
        return this.type == 8;
    }

    public boolean isType5() {
        return this.type == 5;
    }

    public boolean isType4() {
        return this.type == 4;
    }

    public boolean isType13() {
        return this.type == 13;
    }
}
