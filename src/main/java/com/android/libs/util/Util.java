/*
 * Times a task by running it 10,000 times in a row on the calling thread, then passes the total
 * elapsed milliseconds and a decoded tag to L.i.
 */
package com.android.libs.util;

import com.jy.taofanfan.StringDecoder;

public class Util
{
  public static void calculateRunTime(Runnable runnable)
  {
    long start = System.currentTimeMillis();
    for (int i = 0; i < 10000; i++) {
      runnable.run();
    }
    L.i(StringDecoder.decode("ARUDVBIPGQM="), System.currentTimeMillis() - start);
  }
}
