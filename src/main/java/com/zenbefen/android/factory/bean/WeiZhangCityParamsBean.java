package com.zenbefen.android.factory.bean;

/**
 * A city's rules for the lookup: classa/engine "0" when the chassis/engine number is not asked, classno/engineno how many last characters are asked ("0": all).
 */
public class WeiZhangCityParamsBean {
    /**
     * All four are text, so compare them with "0" as a string, not as a number.
     */
    private String classa;
    /**
     * Example: classno "6" asks for the last six characters of the chassis number, and "0" asks
     * for all of them.
     */
    private String classno;
    private String engine;
    private String engineno;

    public String getClassa() {
        return classa;
    }

    public void setClassa(String classa) {
        this.classa = classa;
    }

    public String getClassno() {
        return classno;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getEngineno() {
        return engineno;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }
}
