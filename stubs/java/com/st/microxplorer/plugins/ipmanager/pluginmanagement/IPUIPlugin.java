// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;

import java.awt.Component;
import java.util.List;

/**
 * Stand-in for the host program's base class of a peripheral's plug-in. The host sets ip before
 * onEnable(); updateDiagram() asks the host to show the plug-in's panel and state again.
 */
public abstract class IPUIPlugin
{
	protected IP ip;
	private Runnable host = () -> { };

	public abstract Component getUI();

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract String getConfigurationState();

	public abstract List<String> getDependencyList();

	/** Set by the host window: what shows this plug-in's panel and state again. */
	public void setHost(Runnable host)
	{
		this.host = host;
	}

	public void updateDiagram()
	{
		host.run();
	}
}
