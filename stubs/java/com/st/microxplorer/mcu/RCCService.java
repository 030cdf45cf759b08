// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.mcu;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host program's clock service: the kernel clock of each instance in Hz. A new
 * clock fires "UpdateRccFrequencies" from the Mcu.
 */
public class RCCService
{
	private final Mcu mcu;
	private final Map<String, Long> frequencies = new HashMap<String, Long>();

	RCCService(Mcu mcu)
	{
		this.mcu = mcu;
	}

	public long getClockFrequency(String instanceName)
	{
		return frequencies.get(instanceName);
	}

	public void setClockFrequency(String instanceName, long frequency)
	{
		mcu.clockChanged(frequencies.put(instanceName, frequency), frequency);
	}
}
