// Stand-in for the Testin crash agent (com.testin.agent), which can't be had here: a plain
// stand-in that reports nothing.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {
    public static void init(Context context, String appKey) {
    }
}
