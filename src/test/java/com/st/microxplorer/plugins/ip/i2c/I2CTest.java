/*
 * Runs the I2C plug-in as the host runs it. Before each test, the shared Mcu's first instance is
 * set to I2C mode at 16 MHz, and a plug-in is created, enabled and its panel fetched. The helpers
 * walk the panel's component tree, type into a named field and fire Enter, then read the field
 * text or the parameter value. Clock and mode changes go through the Mcu, so the plug-in only
 * hears of them as property-change events. The Mcu singleton outlives each test, so start() resets
 * its clock and mode and stop() disables the plug-in.
 */
package com.st.microxplorer.plugins.ip.i2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ip.i2c.gui.I2cParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The plug-in's jobs, run as the host runs them: created and enabled on I2C1, its panel from getUI(). */
public class I2CTest
{
	private final Mcu mcu = Mcu.getMcu();
	/**
	 * The tests assume this is I2C1: the registration regex and the clock key both depend on that
	 * name.
	 */
	private final IP ip = mcu.getIps().get(0);
	/**
	 * Counts host calls, so each enter, restore or mode change the plug-in reacts to adds one.
	 */
	private final AtomicInteger diagrams = new AtomicInteger();
	private I2C plugin;
	private Container panel;

	@Before
	public void start() throws Exception
	{
		mcu.getRCCService().setClockFrequency("I2C1", 16000000);
		// This resets the mode, because an earlier test may have left the instance in SMBus-Host.
		mcu.changeMode(ip, "I2C");
		IpPluginManagement.registerViewForDebug(I2C.class, "I2C.*");
		plugin = (I2C) IpPluginManagement.createPlugin(ip);
		// createPlugin has already run onEnable, so the count starts at zero.
		plugin.setHost(diagrams::incrementAndGet);
		panel = (Container) plugin.getUI();
	}

	@After
	public void stop()
	{
		plugin.onDisable();
	}

	/**
	 * Depth-first search in child order that returns the first match or null; the container passed
	 * in is never tested itself.
	 */
	private static Component find(Container container, Predicate<Component> wanted)
	{
		for (Component component : container.getComponents())
		{
			Component found = wanted.test(component) ? component
					: component instanceof Container ? find((Container) component, wanted) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	private String text(String name)
	{
		// A missing field gives a NullPointerException. A fresh search each time matters because
		// restoring defaults rebuilds the fields.
		return ((JTextField) find(panel, c -> name.equals(c.getName()))).getText();
	}

	private void enter(String name, String value)
	{
		JTextField field = (JTextField) find(panel, c -> name.equals(c.getName()));
		field.setText(value);
		// Fires the field's action listeners as Enter would, which stores the value and then calls
		// the host.
		field.postActionEvent();
	}

	private String value(String name)
	{
		// Reads the model rather than the field, so it sees recomputes that happen without a panel
		// rebuild.
		return ((I2cParametersView) find(panel, c -> c instanceof I2cParametersView)).getParameter(name).getCurrentValue();
	}

	@Test
	public void openingThePanelComputesTimingAndTheIdleMaximumFromTheClock()
	{
		assertEquals("0x00303D5B", text("Timing"));
		// The idle maximum is inversely proportional to the clock: 1024000 at 16 MHz becomes
		// 2048000 at 8 MHz.
		assertEquals(1024000, ip.getRefParameter("TIMEOUTA_idle").getMax(), 0);
		mcu.getRCCService().setClockFrequency("I2C1", 8000000);
		plugin.getUI();
		assertEquals(2048000, ip.getRefParameter("TIMEOUTA_idle").getMax(), 0);
	}

	@Test
	public void editingAFieldRecomputesTimingFromDecimalHexAndBinaryValues()
	{
		// The speed mode is set first so that 400 is judged in fast mode.
		enter("I2C_Speed_Mode", "I2C_Fast");
		enter("Speed", "400");
		assertEquals("0x0010061A", text("Timing"));
		enter("Speed", "100");
		String at100 = text("Timing");
		// 0x190 and 0b110010000 are both 400.
		enter("Speed", "0x190");
		assertEquals("0x0010061A", text("Timing"));
		enter("Speed", "0b110010000");
		assertEquals("0x0010061A", text("Timing"));
		enter("Speed", "fast");
		assertEquals("an unparsable value falls back to the default", at100, text("Timing"));
		// Six enters give six host calls.
		assertEquals(6, diagrams.get());
	}

	@Test
	public void restoreDefaultBringsTheDefaultsAndTimingBack()
	{
		enter("I2C_Speed_Mode", "I2C_Fast");
		enter("Speed", "400");
		((JButton) find(panel, c -> c instanceof JButton && "Restore Default".equals(((JButton) c).getText()))).doClick();
		assertEquals("100", text("Speed"));
		assertEquals("0x00303D5B", text("Timing"));
		// A view made while its manager held no parameters has no I2C manager, and restores all the same.
		assertTrue(new I2cParametersView(new ParamManager(ip), null).restoreDefaultValues());
	}

	@Test
	public void aClockChangeRecomputesTimingInTheParameters()
	{
		mcu.getRCCService().setClockFrequency("I2C1", 48000000);
		// No enter or getUI call comes first, so the clock event alone must update the parameter.
		assertEquals("0x20303E5D", value("Timing"));
	}

	@Test
	public void aModeChangeOfThisInstanceRefreshesTheParametersAndShowsThePanelAgain()
	{
		// The old value names another instance, so the plug-in must ignore this event.
		plugin.propertyChange(new PropertyChangeEvent(mcu, "changeMode", "I2C2", "SMBus-Host"));
		assertEquals(0, diagrams.get());
		mcu.changeMode(ip, "SMBus-Host");
		assertEquals(1, diagrams.get());
		// The old view now lists the SMBus-Host parameters, which have no Analog_Filter.
		assertNull(((I2cParametersView) find(panel, c -> c instanceof I2cParametersView)).getParameter("Analog_Filter"));
		panel = (Container) plugin.getUI();
		assertEquals("0x00008000", text("Timeout"));
		enter("TEXTEN", "SMBUS_TEXTEN_ENABLED");
		assertEquals("0x804E8000", text("Timeout"));
	}

	@Test
	public void aDisabledPluginIgnoresTheMcuUntilEnabledAgainOnce()
	{
		plugin.onDisable();
		mcu.getRCCService().setClockFrequency("I2C1", 48000000);
		assertEquals("0x00303D5B", value("Timing"));
		plugin.onEnable();
		plugin.onEnable();
		// The clock is already 48 MHz, and PropertyChangeSupport fires nothing when the value is
		// unchanged, so it is moved away first.
		mcu.getRCCService().setClockFrequency("I2C1", 16000000);
		mcu.getRCCService().setClockFrequency("I2C1", 48000000);
		assertEquals("0x20303E5D", value("Timing"));
		mcu.changeMode(ip, "I2C");
		// A single host call shows the second onEnable did not double the reaction.
		assertEquals(1, diagrams.get());
	}

	@Test
	public void anIdleTimeAboveTheClocksMaximumMakesTheStateAnError()
	{
		mcu.changeMode(ip, "SMBus-Host");
		panel = (Container) plugin.getUI();
		assertEquals("OK", plugin.getConfigurationState());
		// One above the 1024000 maximum for 16 MHz.
		enter("TIMEOUTA_idle", "1024001");
		assertEquals("Error", plugin.getConfigurationState());
	}

	@Test
	public void theDependenciesAreThoseOfTheCurrentMode()
	{
		assertFalse(plugin.getDependencyList().contains("GPIO PB5 I2C1_SMBA"));
		mcu.changeMode(ip, "SMBus-Host");
		assertTrue(plugin.getDependencyList().contains("GPIO PB5 I2C1_SMBA"));
	}
}
