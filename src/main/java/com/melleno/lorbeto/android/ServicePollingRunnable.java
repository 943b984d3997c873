/*
 * Runs on a worker thread as the service's polling loop: it raises the service's running flag
 * itself, and on each pass asks the notifier to poll before the poll manager refreshes whatever is
 * due.
 */
package com.melleno.lorbeto.android;

class ServicePollingRunnable
implements Runnable
{
	final DrThisService service;

	ServicePollingRunnable(DrThisService drThisService)
	{
		this.service = drThisService;
	}

	@Override
	public void run()
	{
		this.service.running = true;

		// Poll every five seconds until the service clears the flag
		while (this.service.running)
		{
			this.service.notifier.poll();
			this.service.pollManager.refreshIfDue();
		      try
		      {
		        Thread.sleep(5000L);
		      }
		      catch (InterruptedException localInterruptedException)
		      {
		        // An interrupt only prints the trace; the loop goes on until running is cleared.
		        localInterruptedException.printStackTrace();
		      }
		}
	}
}
