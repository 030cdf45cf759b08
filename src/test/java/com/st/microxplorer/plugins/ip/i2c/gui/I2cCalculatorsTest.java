/*
 * Checks both register calculators directly, with no plug-in or panel involved.
 */
package com.st.microxplorer.plugins.ip.i2c.gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The two register calculators on values that the I2C timing and SMBus timeout rules give. */
public class I2cCalculatorsTest
{
	/**
	 * Takes the clock in kHz, so 16000 is the 16000000 Hz used in the plug-in test. The three zero
	 * arguments and the enabled analog filter are fixed.
	 */
	private static String timing(String mode, int speedKHz, double clockKHz)
	{
		return new I2cTimingTraitement(mode, speedKHz, clockKHz, 0, 0, 0, "I2C_ANALOGFILTER_ENABLE").calculeSCLL_SCLH();
	}

	@Test
	public void timingRegisterPerSpeedModeAndNoneWhereNoSettingMeetsTheSpeed()
	{
		assertEquals("0x00303D5B", timing("I2C_Standard", 100, 16000));
		assertEquals("0x0010061A", timing("I2C_Fast", 400, 16000));
		assertEquals("0x00300F33", timing("I2C_Fast_Plus", 1000, 80000));
		// A 4000 kHz clock cannot reach 1000 kHz, so every field is zero.
		assertEquals("0x00000000", timing("I2C_Fast_Plus", 1000, 4000));
	}

	@Test
	public void timeoutRegisterWithTextenAndTidleOnAndOff()
	{
		assertEquals("0x804E90C7",
				new I2cTimeoutTraitemt("SMBUS_TEXTEN_ENABLED", "SMBUS_TIDLE_ENABLED", 16000).calculTimeout(10000000f, 50000f));
		assertEquals("0x000080C3",
				new I2cTimeoutTraitemt("SMBUS_TEXTEN_DISABLED", "SMBUS_TIDLE_DISABLED", 16000).calculTimeout(10000000f, 25000000f));
	}
}
