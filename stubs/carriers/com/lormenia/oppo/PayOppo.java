// Stand-in for the carrier build's PayOppo plugin (an outside SDK that can't be had here).
package com.lormenia.oppo;

import com.lormenia.carrier.CarrierPlugin;

public class PayOppo extends CarrierPlugin {

    public PayOppo() {
        super(64, 7, "10000064", "OP", "O");
    }
}
