package com.tormeria.somatik.bean;

/**
 * One finding of an ECG result: the illness's name, what it is, and its risk as a percentage.
 */
public class IllnessBean {

    private String illName;
    private String illDetial;
    private String percent;

    public String getIllName() { return illName; }
    public void setIllName(String illName) { this.illName = illName; }
    public String getillDetial() { return illDetial; }
    public void setillDetial(String illDetial) { this.illDetial = illDetial; }
    public String getPercent() { return percent; }
    public void setPercent(String percent) { this.percent = percent; }

    @Override
    public String toString() {
        return "IllnessBean{" + illName + ", " + percent + "}";
    }
}
