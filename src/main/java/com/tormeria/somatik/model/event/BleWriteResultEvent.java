/*
 * Pairs a device order string with an int result type whose defined values are TYPE_SUCCESS (1)
 * and TYPE_FAIL (2); the constructor stores both unchecked, and setters can change them later.
 */
package com.tormeria.somatik.model.event;

public class BleWriteResultEvent {

  public static final int TYPE_SUCCESS = 1;
  public static final int TYPE_FAIL = 2;

  private String deviceOrder;
  private int type;
  public BleWriteResultEvent(String deviceOrder, int type) {
    this.deviceOrder = deviceOrder;
    this.type = type;
  }

  public String getDeviceOrder() {
    return deviceOrder;
  }

  public void setDeviceOrder(String deviceOrder) {
    this.deviceOrder = deviceOrder;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }
}
