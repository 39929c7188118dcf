package com.milanix.radiocarisma.io;

/**
 * Per-station settings read by the rest of the app; changing a value here rebrands the build.
 */
public class LocalConstants {

    /**
     * Name of the Radio Station
     */
    public final static String RADIO_TITLE = "Emisora Ejemplo 100.1";

    /**
     * Broadcasting stream link
     */
    public static final String URL_STREAMING = "http://stream.station.example:7576";

    /**
     * Contact number that will be called when the user touches the button "Call to Radio Station"
     */
    public static final String PHONE_NUMBER_RADIO_BOOTH = "+50200000000";

    /**
     * Type of the announce to show (1: announcement, 2: donation)
     */
    public static final int ANNOUNCE_TYPE = 2;

    /**
     * Text shown in the announce dialog body; it must match the kind of announce chosen by
     * ANNOUNCE_TYPE.
     */
    public static final String ANNOUNCE_DATA ="Te invitamos a que te unas con tu ofrenda especial para el sostenimiento del ministerio radial, y asi juntos cumpliremos el mandato de Jesús, San Marcos 16:15. Unete, Cuenta Bancaria 0-00000000-0";

    /**
     * Number dialed by the announce dialog's call button; set it empty to show a toast instead of
     * opening the dialer.
     */
    public static final String PHONE_NUMBER_ANNOUNCE = "+50200000000";


    /**
     * URL WWW of the Radio Station
     * If there is no www, set it empty
     */
    public static final String URL_WWW = "";

    /**
     * URL Facebook page of the Radio Station
     * If there is no Facebook page, set it empty
     */
    public static final String URL_FACEBOOK = "https://www.facebook.com/station.example";

    /**
     * URL Twitter page of the Radio Station
     * If there is no Twitter page, set it empty
     */
    public static final String URL_TWITTER = "";


    /**
     * Number to send WhatsApp messages from the app to the Radio
     */
    public static final String WHATSAPP_NUMBER = "+50200000001";

    /**
     * Name of the WhatsApp contact of the Radio Station
     */
    public static final String WHATSAPP_CONTACT_NAME = "WhatsApp EmisoraEjemplo";


    /** Application id to show Ads */
    public static final String ADS_APPLICATION = "ca-app-pub-0000000000000000~0000000000";

    /** MilaNix package name */
    public static final String MILANIX_PACKAGE_NAME = "gt.medios.radio";

    /** Play Store URL of the app */
    public static final String URL_PLAY_STORE = "https://play.google.com/store/apps/details?id=com.milanix.radiocarisma";


    /**
     * Log label for the app
     */
    public static final String LOG = "Emisora Ejemplo 100.1";
}
