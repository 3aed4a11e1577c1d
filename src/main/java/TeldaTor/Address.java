/*
 * Holds a five-part address (bureau code, unit type, unit id, device type and device id) as public
 * mutable fields. Setters return the same instance so calls can be chained. The copy constructor
 * duplicates all five values. Both equals and toString walk the fields in the same fixed order.
 */
package TeldaTor;

public class Address {
  public Address() {
  }

  /**
   * Takes the fields in declaration order; this() sets nothing, so each field ends with the value
   * given.
   */
  public Address(byte bureauCode, byte unitType, short unitId, byte devType, short devId) {
    this();
    this.bureauCode = bureauCode;
    this.unitType = unitType;
    this.unitId = unitId;
    this.devType = devType;
    this.devId = devId;
  }

  /**
   * Copies each primitive field, so later changes to other do not show here; a null other throws
   * NullPointerException.
   */
  public Address(Address other) {
    bureauCode = other.bureauCode;
    unitType = other.unitType;
    unitId = other.unitId;
    devType = other.devType;
    devId = other.devId;
  }

  public void clear() {
    bureauCode = 0;
    unitType = 0;
    unitId = 0;
    devType = 0;
    devId = 0;
  }

  public byte getBureauCode() {
    return bureauCode;
  }

  /**
   * Returning this allows chaining, e.g. new Address().setBureauCode((byte) 1).setDevId((short)
   * 7).
   */
  public Address setBureauCode(byte bureauCode) {
    this.bureauCode = bureauCode;
    return this;
  }

  public byte getUnitType() {
    return unitType;
  }

  public Address setUnitType(byte unitType) {
    this.unitType = unitType;
    return this;
  }

  public short getUnitId() {
    return unitId;
  }

  public Address setUnitId(short unitId) {
    this.unitId = unitId;
    return this;
  }

  public byte getDevType() {
    return devType;
  }

  public Address setDevType(byte devType) {
    this.devType = devType;
    return this;
  }

  public short getDevId() {
    return devId;
  }

  public Address setDevId(short devId) {
    this.devId = devId;
    return this;
  }

  /**
   * Sends Address instances to the typed overload; any other object, and null, compares unequal.
   */
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof Address)
      return this.equals((Address) that);
    return false;
  }

  public boolean equals(Address that) {
    if (that == null)
      return false;

    // Both presence flags are always true, so each block just compares the two values; fields are
    // checked in declaration order and the first mismatch returns false.
    boolean this_present_bureauCode = true;
    boolean that_present_bureauCode = true;
    if (this_present_bureauCode || that_present_bureauCode) {
      if (!(this_present_bureauCode && that_present_bureauCode))
        return false;
      if (this.bureauCode != that.bureauCode)
        return false;
    }

    boolean this_present_unitType = true;
    boolean that_present_unitType = true;
    if (this_present_unitType || that_present_unitType) {
      if (!(this_present_unitType && that_present_unitType))
        return false;
      if (this.unitType != that.unitType)
        return false;
    }

    boolean this_present_unitId = true;
    boolean that_present_unitId = true;
    if (this_present_unitId || that_present_unitId) {
      if (!(this_present_unitId && that_present_unitId))
        return false;
      if (this.unitId != that.unitId)
        return false;
    }

    boolean this_present_devType = true;
    boolean that_present_devType = true;
    if (this_present_devType || that_present_devType) {
      if (!(this_present_devType && that_present_devType))
        return false;
      if (this.devType != that.devType)
        return false;
    }

    boolean this_present_devId = true;
    boolean that_present_devId = true;
    if (this_present_devId || that_present_devId) {
      if (!(this_present_devId && that_present_devId))
        return false;
      if (this.devId != that.devId)
        return false;
    }

    return true;
  }

  @Override
  public String toString() {
    // Produces e.g. Address(bureauCode:1, unitType:2, unitId:300, devType:4, devId:5); values
    // print as signed decimals, so a byte 0xFF shows as -1.
    StringBuilder sb = new StringBuilder("Address(");
    boolean first = true;

    sb.append("bureauCode:");
    sb.append(this.bureauCode);
    // first is cleared after each field, so ", " goes before every field but the first.
    first = false;
    if (!first)
      sb.append(", ");
    sb.append("unitType:");
    sb.append(this.unitType);
    first = false;
    if (!first)
      sb.append(", ");
    sb.append("unitId:");
    sb.append(this.unitId);
    first = false;
    if (!first)
      sb.append(", ");
    sb.append("devType:");
    sb.append(this.devType);
    first = false;
    if (!first)
      sb.append(", ");
    sb.append("devId:");
    sb.append(this.devId);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * unitId and devId are shorts (-32768 to 32767), the other three are bytes (-128 to 127).
   */
  public byte bureauCode;
  public byte unitType;
  public short unitId;
  public byte devType;
  public short devId;
}
