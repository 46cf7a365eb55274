/*
 * Holds one area unit's display name and its multiplier, the factor that turns one of that unit
 * into the base unit. Its fields are filled through setters after default construction.
 */
package selrolio.maharasthra.mworld.app.providers.unitconverter.model;

/**
 * An area unit: its name and its size in the base unit.
 */
public class UnitConverter {
    private String unitName;
    private double unitMultiplier;
    private double unitValue;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public double getUnitMultiplier() {
        return unitMultiplier;
    }

    public void setUnitMultiplier(double unitMultiplier) {
        this.unitMultiplier = unitMultiplier;
    }

    public double getUnitValue() {
        return unitValue;
    }
}
