// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host program's plug-in registry: which plug-in class serves the instances
 * whose name matches a regular expression.
 */
public class IpPluginManagement
{
	private static final Map<String, Class<?>> views = new LinkedHashMap<String, Class<?>>();

	public static void registerViewForDebug(Class<?> pluginClass, String instanceNameRegex)
	{
		views.put(instanceNameRegex, pluginClass);
	}

	/** Creates the plug-in registered for the instance, sets its ip and enables it; null when none matches. */
	public static IPUIPlugin createPlugin(IP ip) throws ReflectiveOperationException
	{
		for (Map.Entry<String, Class<?>> view : views.entrySet())
		{
			if (ip.getInstanceName().matches(view.getKey()))
			{
				IPUIPlugin plugin = (IPUIPlugin) view.getValue().getDeclaredConstructor().newInstance();
				plugin.ip = ip;
				plugin.onEnable();
				return plugin;
			}
		}
		return null;
	}
}
