// Stand-in for FastBle's BleScanRuleConfig (com.clj.fastble, not served): the default rule, no filter.
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    public static class Builder {
        public BleScanRuleConfig build() {
            return new BleScanRuleConfig();
        }
    }
}
