package com.tormeria.somatik;

/**
 * The answer of WakeupService.upNordic, which no screen calls yet.
 */
public class NordicBean {
}
