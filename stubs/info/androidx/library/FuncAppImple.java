package info.androidx.library;

/**
 * Stand-in for the outside library's FuncAppImple, which can't be had here: the interface that
 * the app's FuncApp implements, with the members that FuncApp overrides. The ad stand-ins read
 * getAds from it.
 */
public interface FuncAppImple {

    /** The resource id of the view that holds the ads. */
    int getAds();

    int getFree();

    int getAppid();

    String getADSURL();

    String getADSITEID();

    String getADZONEID();

    String getADVISION();

    String getADMOB();

    String getSEARCHTERIA_ID();

    String getMORAS_ID();

    String getMEDIBA();

    String getADRESULT();

    String getAMOAD();

    String getADSTIR();

    int getIMOBILE_mediaId();

    int getIMOBILE_spotId();

    int getIMOBILE_ImediaId();

    int getIMOBILE_IspotId();

    String getNEND_APIKEY();

    int getNEND_SPOTID();

    String getIMOBILE_publishId();

    String getNEND_IAPIKEY();

    int getNEND_ISPOTID();

    String getAmazon();

    String getFluct();
}
