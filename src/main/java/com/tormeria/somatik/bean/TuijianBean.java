package com.tormeria.somatik.bean;

/**
 * A recommended post of the circle.
 */
public class TuijianBean extends QingyouBean {
}
