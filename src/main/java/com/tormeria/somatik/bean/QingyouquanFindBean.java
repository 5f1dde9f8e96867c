package com.tormeria.somatik.bean;

/**
 * A post of the circle's discover list.
 */
public class QingyouquanFindBean extends QingyouBean {
}
