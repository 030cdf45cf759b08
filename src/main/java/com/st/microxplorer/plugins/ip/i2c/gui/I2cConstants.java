/*
 * Declares shared constants for the I2C views: bus timing limits in seconds, the parameter names
 * the plugin reads and writes, and field sizes. Each timing limit has three variants, suffixed 0
 * to 2, which matches Mode_number. The manager looks parameters up by literal strings that equal
 * these names, so changing a name here does not change those lookups.
 */
package com.st.microxplorer.plugins.ip.i2c.gui;

public interface I2cConstants 
{	
		/**
		 * Each value is nanoseconds over 10^9, so the result is in seconds: 300/10^9 gives 3.0e-7
		 * s, which is 300 ns.
		 */
		public static final Double TFALL_MAX_T0= (300/Math.pow(10,9)) ; 
		public static final Double TFALL_MAX_T1= (300/Math.pow(10,9)) ; 
		public static final Double TFALL_MAX_T2= (120/Math.pow(10,9)) ; 
		public static final Double TRISE_MAX_T0= (1000/Math.pow(10,9)) ; 
		public static final Double TRISE_MAX_T1= (300/Math.pow(10,9))  ; 
		public static final Double TRISE_MAX_T2= (120/Math.pow(10,9)) ;  
		public static final Double THDDAT_MAX_T0= (3450/Math.pow(10,9)) ; 
		public static final Double THDDAT_MAX_T1= (900/Math.pow(10,9)) ; 
		public static final Double THDDAT_MAX_T2= (450/Math.pow(10,9))  ; 
		public static final Double TSUDAT_MIN_T0= (250/Math.pow(10,9)) ; 
		public static final Double TSUDAT_MIN_T1= (100/Math.pow(10,9)) ; 
		public static final Double TSUDAT_MIN_T2= (50/Math.pow(10,9))  ; 
		/**
		 * The 06 exponent is an octal literal equal to 6, so these are microseconds in seconds:
		 * 4.7/10^6 is 4.7 µs.
		 */
		public static final Double TLOW_MIN0= (4.7/Math.pow(10,06)); 
		public static final Double TLOW_MIN1= (1.3/Math.pow(10,06));
		public static final Double TLOW_MIN2= (0.5/Math.pow(10,06)) ;
		public static final Double THIGH_MIN0= (4/Math.pow(10,06))  ;
		public static final Double THIGH_MIN1= (0.6/Math.pow(10,06)) ;    
		public static final Double THIGH_MIN2= (0.26/Math.pow(10,06)) ;
		
		/**
		 * Names of the standard I2C parameters. The speed mode, rise and fall times and filter
		 * coefficient each have an FMPI2C counterpart below.
		 */
		public static final String Standard_mode = "I2C_Standard";
		public static final String Fast_mode = "I2C_Fast";
		public static final String Fast_mode_plus = "I2C_Fast_Plus"; 
		public static final String Mode_speed= "I2C_Speed_Mode";
		public static final String Speed = "Speed";
		public static final String Rise_Time="I2C_Rise_Time";
		public static final String Fall_Time="I2C_Fall_Time";
		public static final String Analog_Filter="Analog_Filter";
		public static final String Analog_Filter_smbus="SMBusAnalogFilter";
		public static final String Timing ="Timing";
		public static final String Coefficient_DF="I2C_Coeff_DF";
		
		/**
		 * Names used when the instance uses FMPI2C-prefixed parameters; the manager tries these
		 * only after the I2C name is missing.
		 */
		public static final String FMPI2C_Standard_mode = "FMPI2C_Standard";
		public static final String FMPI2C_Fast_mode = "FMPI2C_Fast";
		public static final String FMPI2C_Fast_mode_plus = "FMPI2C_Fast_Plus"; 
		public static final String FMPI2C_Mode_speed= "FMPI2C_Speed_Mode";
		public static final String FMPI2C_Rise_Time="FMPI2C_Rise_Time";
		public static final String FMPI2C_Fall_Time="FMPI2C_Fall_Time";
		public static final String FMPI2C_Coefficient_DF="FMPI2C_Coeff_DF";
		
		/**
		 * Parameter names read by the manager's timeout computation.
		 */
		public static final String Timeout="Timeout";	
		public static final String TIMEOUTA_idle = "TIMEOUTA_idle";
		public static final String TIMEOUT_time = "TIMEOUT_time";
		public static final String TEXTEN="TEXTEN";
		public static final String TIDLE="TIDLE";
		public static final String TIMEOUTB="TIMEOUTB";
		public static final String TIMEOUTA="TIMEOUTA";
		
		/**
		 * Counts of values for fields of different widths: 256 for the two SCL fields, 16 for the
		 * delays and prescaler.
		 */
		public static final int SCLL_length =256;
		public static final int SCLH_length =256;
		public static final int SCLDEL_length =16;
		public static final int SDLDEL_length =16;
		public static final int PRESC_length =16;
		public static final int Mode_number =3;
		
		
	
}
