package com.tormeria.somatik.util;

import com.tormeria.somatik.bean.IllnessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics of an ECG record's heart rates: the average, the share in the normal range (60 to
 * 100 bpm), the share slightly out of it (50 to 59 or 101 to 120 bpm) and the share of irregular
 * beats (a rate more than 15% off the one before). Heart rates come as a list, or as the watch's
 * hex text of one byte per rate (the first generation of records); zero rates are no reading.
 */
public class EcgDataUtils {

    public static int getAverageEcg(String bpmHex) { return getAverageEcg(rates(bpmHex)); }
    public static int getEcgPercent(String bpmHex) { return getEcgPercent(rates(bpmHex)); }
    public static int getSlightlyOffPercent(String bpmHex) { return getSlightlyOffPercent(rates(bpmHex)); }
    public static int getIrregularPercent(String bpmHex) { return getIrregularPercent(rates(bpmHex)); }

    public static int getAverageEcg(List<Integer> heartrates) {
        List<Integer> rates = readings(heartrates);
        if (rates.isEmpty()) return 0;
        int sum = 0;
        for (int rate : rates) sum += rate;
        return Math.round((float) sum / rates.size());
    }

    public static int getEcgPercent(List<Integer> heartrates) {
        List<Integer> rates = readings(heartrates);
        int n = 0;
        for (int rate : rates) if (rate >= 60 && rate <= 100) n++;
        return percent(n, rates.size());
    }

    public static int getSlightlyOffPercent(List<Integer> heartrates) {
        List<Integer> rates = readings(heartrates);
        int n = 0;
        for (int rate : rates) if (rate >= 50 && rate < 60 || rate > 100 && rate <= 120) n++;
        return percent(n, rates.size());
    }

    public static int getIrregularPercent(List<Integer> heartrates) {
        List<Integer> rates = readings(heartrates);
        int n = 0;
        for (int i = 1; i < rates.size(); i++) {
            if (Math.abs(rates.get(i) - rates.get(i - 1)) * 100 > rates.get(i - 1) * 15) n++;
        }
        return percent(n, rates.size() - 1);
    }

    /**
     * Sets each finding's risk from the average heart rate: 10% inside the normal range, rising by
     * 2% a beat outside it, up to 90%. Without an average (0) the findings keep their percentages.
     */
    public static List<IllnessBean> getIllList(List<IllnessBean> ills, int average) {
        if (average <= 0) return ills;
        int off = average < 60 ? 60 - average : average > 100 ? average - 100 : 0;
        for (IllnessBean ill : ills) ill.setPercent(Math.min(90, 10 + 2 * off) + "%");
        return ills;
    }

    private static int percent(int n, int total) {
        return total <= 0 ? 0 : Math.round(n * 100f / total);
    }

    private static List<Integer> readings(List<Integer> heartrates) {
        List<Integer> rates = new ArrayList<>();
        if (heartrates != null) for (Integer rate : heartrates) if (rate != null && rate > 0) rates.add(rate);
        return rates;
    }

    private static List<Integer> rates(String bpmHex) {
        List<Integer> rates = new ArrayList<>();
        if (bpmHex == null) return rates;
        for (int i = 0; i + 2 <= bpmHex.length(); i += 2) rates.add(Integer.parseInt(bpmHex.substring(i, i + 2), 16));
        return rates;
    }
}
