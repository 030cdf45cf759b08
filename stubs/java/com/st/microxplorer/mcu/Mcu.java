// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.mcu;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the host program's MCU model: its instances, read once from the stand-in's
 * description file (mcu.properties), their clocks, and the events the host fires with the Mcu as
 * their source: "changeMode" (old value: the instance name) and "UpdateRccFrequencies".
 */
public class Mcu
{
	private static Mcu mcu;

	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private final RCCService rccService = new RCCService(this);
	private final List<IP> ips = new ArrayList<IP>();

	public static synchronized Mcu getMcu()
	{
		if (mcu == null)
		{
			mcu = new Mcu();
		}
		return mcu;
	}

	private Mcu()
	{
		Properties description = new Properties();
		try (InputStream in = Mcu.class.getResourceAsStream("/mcu.properties"))
		{
			description.load(in);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		for (String name : list(description, "instances"))
		{
			Map<String, RefParameter> refParameters = new LinkedHashMap<String, RefParameter>();
			Map<String, List<String>> modeParameters = new LinkedHashMap<String, List<String>>();
			Map<String, List<String>> modeDependencies = new LinkedHashMap<String, List<String>>();
			for (String mode : list(description, name + ".modes"))
			{
				modeParameters.put(mode, list(description, name + ".mode." + mode));
				modeDependencies.put(mode, list(description, name + ".dependencies." + mode));
				for (String parameter : modeParameters.get(mode))
				{
					refParameters.put(parameter, new RefParameter(parameter,
							description.getProperty(parameter + ".default"),
							number(description.getProperty(parameter + ".min")),
							number(description.getProperty(parameter + ".max"))));
				}
			}
			ips.add(new IP(name, refParameters, modeParameters, modeDependencies));
			rccService.setClockFrequency(name, Long.parseLong(description.getProperty(name + ".clock")));
		}
	}

	private static List<String> list(Properties description, String key)
	{
		String value = description.getProperty(key, "").trim();
		return value.isEmpty() ? new ArrayList<String>() : Arrays.asList(value.split("\\s*,\\s*"));
	}

	private static Double number(String value)
	{
		return value == null ? null : Double.valueOf(value);
	}

	public List<IP> getIps()
	{
		return ips;
	}

	public RCCService getRCCService()
	{
		return rccService;
	}

	/** Sets the instance's mode and tells the listeners, as the host does on a mode choice. */
	public void changeMode(IP ip, String mode)
	{
		ip.setMode(mode);
		listeners.firePropertyChange("changeMode", ip.getInstanceName(), mode);
	}

	void clockChanged(Long oldFrequency, long frequency)
	{
		listeners.firePropertyChange("UpdateRccFrequencies", oldFrequency, Long.valueOf(frequency));
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		listeners.removePropertyChangeListener(listener);
	}
}
