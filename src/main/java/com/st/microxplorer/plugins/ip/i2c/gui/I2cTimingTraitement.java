/*
 * Searches for an I2C timing register value that meets a speed mode's bus limits at a given clock.
 * The constructor derives the clock period, a ±20% speed window, the filter delay and the
 * SDADEL/SCLDEL bounds. calculeSCLL_SCLH calls CalculSDLDEL_SCLDEL to collect valid data-delay
 * combinations per prescaler. It then scans SCLL/SCLH for each valid prescaler to find the lowest
 * speed error, looks up that prescaler's delays and formats a hex string. N_VALID, PRESC_tmp,
 * PRESC_VALID_T and the combination list are shared between those two methods.
 */
package com.st.microxplorer.plugins.ip.i2c.gui;

import java.util.ArrayList;

public class I2cTimingTraitement implements I2cConstants {

	    //variable
	    public int SCLL_T[] = new int[SCLL_length];
	    public int SCLH_T[] = new int[SCLH_length];
	    public int SCLDEL_T[] = new int[SCLDEL_length];
	    public int SDADEL_T[] = new int[SDLDEL_length];
	    public int PRESC_T[] = new int[PRESC_length];
	    public int PRESC_VALID_T[] = new int[PRESC_length];
	    /**
	     * Holds at most one combination per prescaler, because CalculSDLDEL_SCLDEL adds an entry
	     * only when the prescaler differs from the last one added.
	     */
	    ArrayList <I2cModel>  PrescSDLDELSCLDEL_possiblecombination = new ArrayList<I2cModel>();
	    public double TFALL_MAX_T[] = new double[Mode_number];
	    public double TRISE_MAX_T[] = new double[Mode_number];
	    public double THDDAT_MAX_T[] = new double[Mode_number];
	    public double TSUDAT_MIN_T[] = new double[Mode_number];
	    public double TLOW_MIN[] = new double[Mode_number];
	    public double THIGH_MIN[] = new double[Mode_number];
	   
		//i2c variables
	   	public double I2C_TargetSpeed;
	   	public double TI2C_TargetSpeed;
	    public double SCLDEL_tmp1, SDADEL_tmp, CLK_MAX, CLK_MIN;
	    public int idx;
	    public double I2C_CLK ; 
	    public double TI2C_CLK ; 
	    public double AF_delay; public int DNF_N;
	    public double DNF_delay, Filter_Delay;
	    public double Rise_Time, Fall_Time, SDADEL_MIN_tmp, SDADEL_MAX_tmp, SCLDEL_MIN_tmp;
	    public int N_VALID , PRESC_tmp;

	    public I2cTimingTraitement(String I2CSpeedMode, int speedFrequence, double ClockSource,int DNF_N1, int RiseTime, int FallTime, String AnalogFilter ) {

	  	    boolean AF=false;
		    if(AnalogFilter.equals("I2C_ANALOGFILTER_ENABLED") 
		    		|| AnalogFilter.equals("I2C_ANALOGFILTER_ENABLE")
		    		||AnalogFilter.equals("SMBUS_ANALOGFILTER_ENABLE") 
		    		|| AnalogFilter.equals("SMBUS_ANALOGFILTER_ENABLED")
		    		|| AnalogFilter.equals("FMPI2C_ANALOGFILTER_ENABLE"))
		    	AF=true;	
	    

	    for (int i=0; i< SCLL_length; i++) 	{ SCLL_T[i]= i; SCLH_T[i]= i;	}
	    for (int i=0; i< PRESC_length; i++) 	
	    	{ PRESC_T[i]= i; SCLDEL_T[i]= i; SDADEL_T[i]= i; PRESC_VALID_T[i] = 99; }
	   
	    TFALL_MAX_T[0]=TFALL_MAX_T0;
		TFALL_MAX_T[1]=TFALL_MAX_T1;
		TFALL_MAX_T[2]=TFALL_MAX_T2;
		
	    TRISE_MAX_T[0]=TRISE_MAX_T0;
		TRISE_MAX_T[1]=TRISE_MAX_T1;
		TRISE_MAX_T[2]=TRISE_MAX_T2;
		
	    THDDAT_MAX_T[0]=THDDAT_MAX_T0;
		THDDAT_MAX_T[1]=THDDAT_MAX_T1;
		THDDAT_MAX_T[2]=THDDAT_MAX_T2;
		
	    TSUDAT_MIN_T[0]=TSUDAT_MIN_T0;
		TSUDAT_MIN_T[1]=TSUDAT_MIN_T1;
		TSUDAT_MIN_T[2]=TSUDAT_MIN_T2;
		
	    TLOW_MIN[0]=TLOW_MIN0;
		TLOW_MIN[1]=TLOW_MIN1;
		TLOW_MIN[2]=TLOW_MIN2;
		
	    THIGH_MIN[0]=THIGH_MIN0;
		THIGH_MIN[1]=THIGH_MIN1;
		THIGH_MIN[2]=THIGH_MIN2;
	     
		// speedFrequence is in kHz; 100 gives 100000 Hz and an accepted window of 80000 to 120000
		// Hz.
		I2C_TargetSpeed  = speedFrequence * 1000; 
		TI2C_TargetSpeed = 1 / I2C_TargetSpeed;		
		CLK_MAX= I2C_TargetSpeed + (0.2 * I2C_TargetSpeed);
		CLK_MIN= I2C_TargetSpeed - (0.2 * I2C_TargetSpeed);
		
		I2C_CLK 	    = ClockSource;
		TI2C_CLK = 1/(I2C_CLK*1000);
		
		// A mode string that matches none of these leaves idx at its default 0, which selects the
		// Standard limits.
		if(I2CSpeedMode.equals("I2C_Standard") || I2CSpeedMode.equals("FMPI2C_Standard")) idx = 0;
		if(I2CSpeedMode.equals("I2C_Fast")     || I2CSpeedMode.equals("FMPI2C_Fast"))     idx = 1;
		if(I2CSpeedMode.equals("I2C_Fast_Plus")|| I2CSpeedMode.equals("FMPI2C_Fast_Plus"))   idx = 2;
		
		//Analog FIlter
		if (AF)  AF_delay = 50 / Math.pow(10,9) * 1.0;  
		else     AF_delay = 50 / Math.pow(10,9) * 0.0;    
		this.DNF_N=DNF_N1;
		// The digital filter adds DNF_N clock periods; with the analog filter on, a 16000 kHz
		// clock and DNF_N 2, Filter_Delay is 50 + 125 = 175 ns.
		DNF_delay = DNF_N * TI2C_CLK;
		Filter_Delay = AF_delay + DNF_delay;
		
		//SDADEL calculation
		Rise_Time = RiseTime / Math.pow(10,9);	
		Fall_Time = FallTime / Math.pow(10,9);	
	    // Negative bounds are clamped to 0 below; e.g. 10 ns fall, DNF_N 0 and a 62.5 ns period
	    // give 10 - 50 - 187.5 < 0, so the minimum becomes 0.
	    SDADEL_MIN_tmp = Fall_Time - (50 / Math.pow(10,9)) - (DNF_N + 3) * TI2C_CLK; 
	    SDADEL_MAX_tmp = THDDAT_MAX_T[idx] - Rise_Time - (1.0 * (260/Math.pow(10,9))) - (DNF_N + 4) * TI2C_CLK;
		
		if (SDADEL_MAX_tmp < 0) SDADEL_MAX_tmp = 0;
		if (SDADEL_MIN_tmp < 0) SDADEL_MIN_tmp = 0;
		
	    //SCLDEL calculation 
	    SCLDEL_MIN_tmp = Rise_Time + TSUDAT_MIN_T[idx];
		if (SCLDEL_MIN_tmp < 0) SCLDEL_MIN_tmp = 0;			
		
		// Starting PRESC_tmp at 99 makes the first valid prescaler differ from it.
		N_VALID=0;	PRESC_tmp=99;
	   	}

	    public void CalculSDLDEL_SCLDEL() {
	    	//after that we will find (SCLDEL, SDADEL, & PRESC) values that respects timing condition
	    	for (int i1=0; i1< PRESC_length; i1++) {
	    		for (int i3=0; i3< SCLDEL_length; i3++) {
	    			// SCLDEL counts are offset by one and SDADEL counts are not; both are scaled
	    			// by the prescaled period (PRESC+1)*TI2C_CLK.
	    			SCLDEL_tmp1 = (SCLDEL_T[i3] + 1) * ((PRESC_T[i1] + 1) * TI2C_CLK);
	    			for (int i2=0; i2< SDLDEL_length; i2++) {
	    				SDADEL_tmp = SDADEL_T[i2] * ((PRESC_T[i1] + 1) * TI2C_CLK);
	    				/*second condition verification*/
	    				if (SDADEL_tmp >= SDADEL_MIN_tmp && SDADEL_tmp <= SDADEL_MAX_tmp && SCLDEL_tmp1 >= SCLDEL_MIN_tmp) {
	    					// The prescaler loop is outermost, so this keeps only the first
	    					// passing pair for each prescaler and fills PRESC_VALID_T in rising
	    					// prescaler order.
	    					if (PRESC_T[i1] != PRESC_tmp) {
	    						PRESC_VALID_T[N_VALID]	 = PRESC_T[i1];
	    						PRESC_tmp 		 = PRESC_VALID_T[N_VALID];
	    						N_VALID++;
                                // add the condition verification to the result arraylist
	    						I2cModel resultat = new I2cModel(i1, i2, i3, 1.0);
	    						PrescSDLDELSCLDEL_possiblecombination.add(resultat);
	    					}
	    				} 
	    				else new I2cModel(i1, i2, i3, 0.0);
	      		}
	      	  }
	    	}
	    	
	      }

	    /*timing sequence verification*/
	    public String calculeSCLL_SCLH() {
	    	// Returned unchanged when no candidate passes the search.
	    	String resultat="0x00000000";
	    	CalculSDLDEL_SCLDEL();
                        
	    	// Definition of variables to search for the solution
	    	int PRESC_R = 99, i1_Sel = 0, i2_Sel = 0, i3_Sel = 0;
	    	double Error = 0.2;	
	    	double Speed, TSCL_LOW,TSCL_HIGH, TSCL, TSYNC,PRESC;

	    	I2cModel model;

	    	double Solution = 0;

	    	// Each low and high phase carries the filter delay plus two clock periods of
	    	// synchronisation.
	    	TSYNC = Filter_Delay + 2 * TI2C_CLK;   
	    	 	
	    	/*calculation of SCLL and SCLH*/
	    	if (N_VALID != 0)   { 
	    		// Valid prescalers are visited from largest to smallest, so the prescaler test
	    		// below only admits values no larger than the one already picked.
	    		for (int i3=(N_VALID-1); i3>= 0; i3--) { // set frequency for a specific PRESC & Calculate first format
	    			for (int i1=0; i1< SCLL_length; i1++) {
	    				for (int i2=0; i2< SCLH_length; i2++) {
	    					/*Calculate new Speed frequency*/
	    					PRESC = 		(PRESC_VALID_T[i3] + 1) * TI2C_CLK;
	    					TSCL_LOW = 	(SCLL_T[i1] + 1) * PRESC ;
	    					TSCL_HIGH = 	(SCLH_T[i2] + 1) * PRESC ;
	    					TSCL_LOW = TSCL_LOW + TSYNC; // TSYNC is included in the low and high periods
	    					TSCL_HIGH = TSCL_HIGH + TSYNC;
	    					TSCL = TSCL_LOW + TSCL_HIGH + Rise_Time + Fall_Time;
	    					// Example: prescaler 3 at 62.5 ns gives 250 ns steps; with SCLL 19,
	    					// SCLH 15, TSYNC 175 ns, rise 100 ns and fall 10 ns, TSCL is 5.175 +
	    					// 4.175 + 0.11 = 9.46 µs, about 105.7 kHz, for an error near 0.057.
	    					Speed = 1 / TSCL;

	    					/*verify if speed clock respects constraint and calculate error ratio*/
	    					/*Added condition : TI2C_CLK should be < (Tlow - Filter_Delay) / 4 */
	    					if ( Speed >= CLK_MIN && Speed <= CLK_MAX && TSCL_LOW >= TLOW_MIN[idx] && TSCL_HIGH >= THIGH_MIN[idx] && 
	    							TI2C_CLK < ((TSCL_LOW- Filter_Delay)/ 4.0) && TI2C_CLK < (TSCL_HIGH) ){
	    						// This is the absolute relative error, and the speed window keeps
	    						// it at or below 0.2.
	    						double Error_tmp =(Speed - I2C_TargetSpeed) / I2C_TargetSpeed;
	    						if (Error_tmp <0) Error_tmp = 0- Error_tmp;
	    						model = new I2cModel(i1, i2, i3, Error_tmp);
	    					} 
	    					else model = new I2cModel(i1, i2, i3, 1.0);	 		
	    			
	    					// Rejected candidates carry 1.0 and never pass. Error tightens to each
	    					// accepted value and ties pass with <=, so the final pick is the
	    					// lowest-error candidate, with ties going to the one scanned last.
	    					if (model.resultat <= Error) 
	    					{		
	    						if( PRESC_VALID_T[i3] <=  PRESC_R)
	    						{
	    							PRESC_R = PRESC_VALID_T[i3];
	    							Solution  = 1;
	    							Error = model.resultat;
	    							i1_Sel = i1;
	    							i2_Sel = i2;
	    							i3_Sel = i3;   		  		
	    						}
	    					}	
	    				}   	
	    			} 
	    		}
	    	}
	    	
	    	//use the Solution to get the right value of SDLDEL & SCLDEL to generate the I2Cx var
	    	int PRESC_found=0,SDADEL=0,SCLDEL=0, found=0;
	    	// Finds the stored entry for the chosen prescaler by comparing its SDLDEL and SCLDEL
	    	// fields with the loop indices; found keeps only the first match, scanning SDADEL then
	    	// SCLDEL in rising order.
	    	for (int i2=0; i2< SDLDEL_length; i2++) 
			  {
		     	for (int i3=0; i3< SCLDEL_length; i3++) 
			    {
		     		for (int j=0; j < PrescSDLDELSCLDEL_possiblecombination.size(); j++)
			    	{
					  if (PrescSDLDELSCLDEL_possiblecombination.get(j).resultat == 1 && 
							  PrescSDLDELSCLDEL_possiblecombination.get(j).prescaler == PRESC_VALID_T[i3_Sel] && 		
								PrescSDLDELSCLDEL_possiblecombination.get(j).SDLDEL   == i2 &&
								  PrescSDLDELSCLDEL_possiblecombination.get(j).SCLDEL == i3 ) 
						    {
							  	
							 if( found ==0) {
							  PRESC_found      = PRESC_VALID_T[i3_Sel];
							  SDADEL  = i2;
							  SCLDEL  = i3;
			    			  		found ++;
							 }
				      }
			    	}
			    	
			    }
			  }

			PrescSDLDELSCLDEL_possiblecombination.clear();

	    	//here the format of the frame is build
	    	//if there is no solution I2C_TIMING= 0x00000000
	    	//I2C_TIMING=(( PRESC << 28 ) | ( SCLDEL << 20 ) | ( SDADEL << 16 ) | ( SCLH << 8 ) | ( SCLL << 0 ))
	    	if ((Solution == 1))
	    	{
	    		//i1_Sel = SCLL
	    		//i2_Sel = SCLH
	    		//i3_Sel = index in PRESC_VALID_T
	    		String spresc = Integer.toHexString(PRESC_VALID_T[i3_Sel]);
	    		String sSDADEL = Integer.toHexString(SDADEL);
	    		String sSCLDEL = Integer.toHexString(SCLDEL);
	    		String sscl = Integer.toHexString(i1_Sel);
	    		String ssdl = Integer.toHexString(i2_Sel);
	    		// Only SCLL and SCLH are padded, each to two hex digits.
	    		if(i1_Sel<16) {
	    			sscl="0"+sscl;
	    		}
	    		if(i2_Sel<16) {
	    			ssdl="0"+ssdl;
	    		}
	    		// Digits follow the layout above: PRESC, a zero nibble, SCLDEL, SDADEL, then two
	    		// each for SCLH and SCLL; e.g. 3, 4, 2, 15, 19 gives 0x30420F13.
	    		resultat = spresc+"0"+sSCLDEL+sSDADEL+ssdl+sscl;
	    		resultat="0x"+resultat.toUpperCase();
	    		// The value is printed to standard output as well as returned.
	    		System.out.println(resultat);

	    	}
	    	return resultat;

	    }     	  
}
