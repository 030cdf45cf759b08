// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host program's peripheral instance: its RefParameters (those of every mode),
 * its modes with their parameter names and dependencies, and its current mode (the first one at
 * the start).
 */
public class IP
{
	private final String instanceName;
	private final Map<String, RefParameter> refParameters;
	private final Map<String, List<String>> modeParameters;
	private final Map<String, List<String>> modeDependencies;
	private String mode;

	IP(String instanceName, Map<String, RefParameter> refParameters, Map<String, List<String>> modeParameters,
			Map<String, List<String>> modeDependencies)
	{
		this.instanceName = instanceName;
		this.refParameters = refParameters;
		this.modeParameters = modeParameters;
		this.modeDependencies = modeDependencies;
		this.mode = modeParameters.keySet().iterator().next();
	}

	public String getInstanceName()
	{
		return instanceName;
	}

	public RefParameter getParameter(String name)
	{
		return getRefParameter(name);
	}

	public RefParameter getRefParameter(String name)
	{
		return refParameters.get(name);
	}

	public List<String> getModes()
	{
		return new ArrayList<String>(modeParameters.keySet());
	}

	public String getMode()
	{
		return mode;
	}

	void setMode(String mode)
	{
		this.mode = mode;
	}

	/** The names of the current mode's parameters, in the description's order. */
	public List<String> getModeParameters()
	{
		return modeParameters.get(mode);
	}

	public List<String> getModeDependencies()
	{
		return modeDependencies.get(mode);
	}
}
