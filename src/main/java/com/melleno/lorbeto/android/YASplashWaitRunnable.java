/*
 * Loads the splash data, then waits until all start-up flags are set before it fetches the app
 * config.
 */
package com.melleno.lorbeto.android;

class YASplashWaitRunnable
  implements Runnable
{
  final YASplashActivty splash;

  YASplashWaitRunnable(YASplashActivty paramYASplashActivty)
  {
    this.splash = paramYASplashActivty;
  }

  public void run()
  {
    // loadData is called once, before polling starts.
    this.splash.loadData();
    // The loop checks the flags every 50 ms and blocks its thread until all of them are set; an
    // interrupt is printed and the loop goes on.
    while (true)
    {
      if (this.splash.isAllFlagsSet())
      {
        this.splash.fetchAppConfig();
        return;
      }
      try
      {
        Thread.sleep(50L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
  }
}
