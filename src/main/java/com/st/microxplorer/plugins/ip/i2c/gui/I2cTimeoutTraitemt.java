/*
 * Turns requested SMBus timeout durations into a hex register string. Each duration is matched
 * against a table of candidate counts, and the chosen counts are packed behind enable prefixes.
 * The constructor must run first, because it fills the tables and derives the clock period.
 * calculTimeout then calls the search methods, which also leave the chosen counts and converted
 * times in public fields.
 */
package com.st.microxplorer.plugins.ip.i2c.gui;

public class I2cTimeoutTraitemt {

	   //variable
	public int TimeoutB[] = new int[4096];     
	public int TimeoutA[] = new int[4096]; 
	public double I2C_CLK ; 
	double TI2C_CLK ; 
	public int TIMEB = 0,TIMEA = 0;
	String TEXTEN, TIDLE;
	public float Tout, TlowExt, Tidle;

	public I2cTimeoutTraitemt(String TEXTEN1, String Tidle, double Clk) {
		for (int i=0; i< 4096; i++) 	{ TimeoutB[i]= i; 	TimeoutA[i]= i;	}
		TEXTEN = TEXTEN1;
		TIDLE = Tidle;
		I2C_CLK = Clk;
		// With Clk in kHz this is the clock period in seconds; for example, 16000 gives 62.5 ns.
		TI2C_CLK = 1/(I2C_CLK*Math.pow(10,3));
	}

	public String calculTimeout(float TimeoB, float TimeoA) {	
		//calculation of timeouts
			String TB ="0000";
			String TA = "0000";

			if (TEXTEN.equals("SMBUS_TEXTEN_ENABLED") )
			{
				TIMEB = calculeTIMEOUTB(TimeoB); //Tlow in ns
				TB = Integer.toHexString(TIMEB);
				// Pads to three hex digits so the prefix fills the top nibble, e.g. 0x5 becomes
				// "005" and then "8005".
				if (TIMEB<= 0xFF && TIMEB>= 0x10) TB= "0" + TB;
				else if (TIMEB< 0x10) TB= "00" + TB;
				TB = "8" + TB;
			}

			if (TIDLE.equals("SMBUS_TIDLE_ENABLED"))
			{
				TIMEA = calculeTIMEOUTA_IDLE(TimeoA); //Tidle in ns
				TA = Integer.toHexString(TIMEA);
				if (TIMEA<= 0xFF && TIMEA>= 0x10) TA= "0" + TA;
				else if (TIMEA< 0x10) TA= "00" + TA;
				TA = "9" + TA;
			}
			else
			{
				TIMEA = calculeTIMEOUTA(TimeoA); //Tout in ns
				TA = Integer.toHexString(TIMEA);
				if (TIMEA<= 0xFF && TIMEA>= 0x10) TA= "0" + TA;
				else if (TIMEA< 0x10) TA= "00" + TA;
				TA = "8" + TA;
			}

			// Four digits come from B and four from A; B stays "0000" when its enable is off.
			String resultat = "0x" + TB.toUpperCase() + TA.toUpperCase(); 
			return resultat;
	}

	public int calculeTIMEOUTB(double timeNs)	{
		TlowExt = (float) (timeNs/  Math.pow(10,9)); // TBASE in s
		double TB  = 0;
		int found = 0, B = 0;
		// Picks the first index whose period reaches the request, or 0 if none does; at a 62.5 ns
		// clock each step is 128 µs, so 25 ms needs (i+1) >= 195.3, giving i = 195.
		for (int i=0; i< 4096; i++) {
			TB = (TimeoutB[i]+1)*2048*TI2C_CLK; // timeout period in s
			if (TB >= TlowExt && found == 0) { found ++; B = i ; }
		}
		return B;
	}

	public int calculeTIMEOUTA(double timeNs)	{
		Tout = (float) (timeNs/  Math.pow(10,9)); // TBASE in s
		double TA  = 0;
		int found = 0, A = 0;
		for (int i=0; i< 4096; i++) {
			TA = (TimeoutA[i]+1)*2048*TI2C_CLK; // timeout period in s
			if (TA >= Tout && found == 0) { found ++; A = i ; }
		}
		return A;
	}

	public int calculeTIMEOUTA_IDLE(float timeNs)	{
		Tidle = (float) (timeNs /  Math.pow(10,9)); // TBASE in s
		float TA  = 0;
		int found = 0, AI = 0;
		for (int i=0; i< 4096; i++) {
			// The idle timeout uses 4 clock periods per step instead of 2048.
			TA = (float)((TimeoutA[i]+1)*4*TI2C_CLK); // timeout period in s
			if (TA >= Tidle && found == 0) { found ++; AI = i ; }
		}
		return AI;
	}

}
