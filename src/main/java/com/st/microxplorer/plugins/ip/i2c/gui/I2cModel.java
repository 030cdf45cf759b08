/*
 * Groups a prescaler, the SDLDEL and SCLDEL delays and a double result in package-visible fields
 * set once by the constructor.
 */
package com.st.microxplorer.plugins.ip.i2c.gui;

public class I2cModel {
	int prescaler;
	int SDLDEL;
	int SCLDEL;
	double resultat;
	
	public I2cModel(int prescaler, int SDLDEL, int SCLDEL, double resultat) {
		super();
		this.prescaler = prescaler;
		this.SDLDEL = SDLDEL;
		this.SCLDEL = SCLDEL;
		this.resultat = resultat;
	}

	

	
}
