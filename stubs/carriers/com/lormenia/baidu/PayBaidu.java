// Stand-in for the carrier build's PayBaidu plugin (an outside SDK that can't be had here).
package com.lormenia.baidu;

import com.lormenia.carrier.CarrierPlugin;

public class PayBaidu extends CarrierPlugin {

    public PayBaidu() {
        super(16, 7, "10000016", "BD", "B");
    }
}
