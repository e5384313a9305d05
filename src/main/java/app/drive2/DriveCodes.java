/*
 * Holds string key constants in three nested groups. The classes carry no logic, so each key's
 * meaning lies wholly with the code that reads it.
 */
package app.drive2;

public class DriveCodes {

  public static class ChangeCodes {
    public static final String NF_KEY = "NF";
    public static final String ON_KEY = "ON";
    public static final String OB_KEY = "OB";
    public static final String NP_KEY = "NP";
    public static final String TD_KEY = "TD";
    public static final String OC_KEY = "OC";
    public static final String OM_KEY = "OM";
    public static final String TFT_KEY = "TFT";
    public static final String DTF_KEY = "DTF";
    public static final String OTF_KEY = "OTF";
    /**
     * Unlike the other change keys, this value is lowercase, so a case-sensitive match against an
     * uppercase form would not find it.
     */
    public static final String OSI_KEY = "osi";
  }

  public static class AccessCodes {
    public static final String AT_KEY = "at";
  }

  public static class FileCodes {
    public static final String FT_KEY = "FT";
    public static final String FTF_KEY = "FTF";
    public static final String FTD_KEY = "FTD";
  }
}
