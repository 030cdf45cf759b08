// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host program's parameter manager of one instance: the parameters of its
 * current mode, whose values are kept across mode changes, and the state computed from them.
 */
public class ParamManager
{
	private final IP ip;
	private final Map<String, Parameter> parameters = new HashMap<String, Parameter>();
	private final List<Parameter> ipParameters = new ArrayList<Parameter>();

	public ParamManager(IP ip)
	{
		this.ip = ip;
	}

	/** Makes the list that of the instance's current mode. */
	public void updateIpParameters()
	{
		ipParameters.clear();
		for (String name : ip.getModeParameters())
		{
			if (!parameters.containsKey(name))
			{
				parameters.put(name, new Parameter(ip.getRefParameter(name)));
			}
			ipParameters.add(parameters.get(name));
		}
	}

	public List<Parameter> getIpParameters()
	{
		return ipParameters;
	}

	public void setParameter(Parameter parameter)
	{
		parameters.put(parameter.getName(), parameter);
		for (int i = 0; i < ipParameters.size(); i++)
		{
			if (ipParameters.get(i).getName().equals(parameter.getName()))
			{
				ipParameters.set(i, parameter);
			}
		}
	}

	/** The stand-in shows all parameters in one tab, so the whole list gets its defaults back. */
	public void restoreDefaultValuesParameters(String tab)
	{
		for (Parameter parameter : ipParameters)
		{
			parameter.setCurrentValue(parameter.getDefaultValue());
		}
	}

	/** "Error" when a numeric value (decimal, 0x or 0b) lies outside its RefParameter's min/max, else "OK". */
	public String getConfigurationState()
	{
		for (Parameter parameter : ipParameters)
		{
			RefParameter refParameter = ip.getRefParameter(parameter.getName());
			Double value = number(parameter.getCurrentValue());
			if (value != null && ((refParameter.getMin() != null && value < refParameter.getMin())
					|| (refParameter.getMax() != null && value > refParameter.getMax())))
			{
				return "Error";
			}
		}
		return "OK";
	}

	private static Double number(String value)
	{
		try
		{
			if (value.startsWith("0x"))
			{
				return (double) Long.parseLong(value.substring(2), 16);
			}
			if (value.startsWith("0b"))
			{
				return (double) Long.parseLong(value.substring(2), 2);
			}
			return Double.valueOf(value);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	public List<String> fetchSharedComponentsDependency()
	{
		return new ArrayList<String>(ip.getModeDependencies());
	}
}
