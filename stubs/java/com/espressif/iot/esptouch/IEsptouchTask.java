/*
 * Stand-in for the Esptouch library's IEsptouchTask (no registry here serves the library): only
 * the member WIFIActivity calls.
 */
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {

	/**
	 * Sends the Wi-Fi details and waits for the purifiers that join, up to expectTaskResultCount.
	 */
	List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
