package com.tormeria.somatik.bean;

/**
 * A check-in item as DaKaAdapter shows it: its name.
 */
public interface DakaItem {
    String getItemName();
}
