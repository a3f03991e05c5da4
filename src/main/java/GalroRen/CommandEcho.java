/*
 * Holds an echoed command: its housekeeping header, command stem and two parameters. mnemonic
 * converts a stem code into its command name.
 */
package GalroRen;

public class CommandEcho {
	
  public HkHeader hkHeader;

  public int commandStem;
  public int par1;
  public int par2;

  /**
   * Takes the stem as an argument rather than reading commandStem. Cases are character codes, so
   * 69 ('E') gives R_HK_BIT_RUN, and the octal escapes are 129, 130 and 136. Any other code gives
   * UNKNOWN.
   */
  public String mnemonic(int stem) {
    switch (stem) {
    case '1':
      return "R_SYS_CPLR_RUN";
    case '2':
      return "R_SYS_SST_SET";
    case '4':
      return "R_SYS_SCHD_SET";
    case '8':
      return "R_SYS_PLIM_SET";
    case 'E':
      return "R_HK_BIT_RUN";
    case 'F':
      return "R_HK_BIT_SEND";
    case 'I':
      return "R_MEM_DATA_SEND";
    case 'J':
      return "R_MEM_DATA_SAVE";
    case 'O':
      return "R_MEM_DATA_LOAD";
    case 'P':
      return "R_REQ_DATA_LOAD";
    case 'W':
      return "R_REQ_PWR_OFF";
    case 'Y':
      return "R_REQ_PWR_CYCL";
    case 'p':
      return "R_DEB_FREQ_SET";
    case 'q':
      return "R_DEB_MEM_SEND";
    case 'r':
      return "R_DEB_PORT_SEND";
    case 's':
      return "R_DEB_DGTZ_GET";
    case 'u':
      return "R_DEB_CAL_OFF";
    case 'v':
      return "R_DEB_TIME_SET";
    case '\201':
      return "R_SYS_PWR_LOW";
    case '\202':
      return "R_SYS_PWR_NOM";
    case '\210':
      return "R_SYS_LTD_RUN";
    }
    return "UNKNOWN";
  } // end mnemonic()
  
} // end class CommandEcho
