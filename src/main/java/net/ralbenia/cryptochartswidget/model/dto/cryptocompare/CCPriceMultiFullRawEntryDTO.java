/*
 * Holds one full price record for a pair of symbols: identifying strings, the latest price and
 * trade, day and 24-hour volume, open, high, low and change figures, supply and market cap. Each
 * field has a plain getter and setter, and toString writes all of them in declaration order as
 * NAME:[value] pairs separated by commas. The fields are package-private, so other classes in this
 * package can read or write them without going through the setters.
 */
package net.ralbenia.cryptochartswidget.model.dto.cryptocompare;

public class CCPriceMultiFullRawEntryDTO {

    /**
     * The string fields stay null until set; toString appends them as the text null, so it cannot
     * throw on missing values.
     */
    String TYPE;
    String MARKET;
    String FROMSYMBOL;
    String TOSYMBOL;
    String FLAGS;
    /**
     * Prices, volumes and changes are float, which keeps about seven significant digits; a value
     * such as 123456789 is held as 123456792.
     */
    float PRICE;
    /**
     * LASTUPDATE is the one long among the numbers, so it is stored and printed exactly as set,
     * with no rounding.
     */
    long LASTUPDATE;
    float LASTVOLUME;
    float LASTVOLUMETO;
    /**
     * LASTTRADEID is text rather than a number, so an identifier with leading zeros or letters is
     * kept unchanged.
     */
    String LASTTRADEID;
    float VOLUMEDAY;
    float VOLUMEDAYTO;
    float VOLUME24HOUR;
    float VOLUME24HOURTO;
    float OPENDAY;
    float HIGHDAY;
    float LOWDAY;
    float OPEN24HOUR;
    float HIGH24HOUR;
    float LOW24HOUR;
    String LASTMARKET;
    float CHANGE24HOUR;
    /**
     * CHANGEPCT24HOUR and CHANGEPCTDAY are stored apart from the absolute changes; nothing here
     * derives one from another or from the open and current price.
     */
    float CHANGEPCT24HOUR;
    float CHANGEDAY;
    float CHANGEPCTDAY;
    /**
     * SUPPLY and MKTCAP can reach large magnitudes, where float spacing grows: near 100 million,
     * consecutive floats lie 8 apart, so the low digits are lost.
     */
    float SUPPLY;
    float MKTCAP;
    float TOTALVOLUME24H;
    float TOTALVOLUME24HTO;

    /**
     * Setters name their parameter after the field, so each one needs this. to assign; dropping it
     * would assign the parameter to itself.
     */
    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getMARKET() {
        return MARKET;
    }

    public void setMARKET(String MARKET) {
        this.MARKET = MARKET;
    }

    public String getFROMSYMBOL() {
        return FROMSYMBOL;
    }

    public void setFROMSYMBOL(String FROMSYMBOL) {
        this.FROMSYMBOL = FROMSYMBOL;
    }

    public String getTOSYMBOL() {
        return TOSYMBOL;
    }

    public void setTOSYMBOL(String TOSYMBOL) {
        this.TOSYMBOL = TOSYMBOL;
    }

    public String getFLAGS() {
        return FLAGS;
    }

    public void setFLAGS(String FLAGS) {
        this.FLAGS = FLAGS;
    }

    /**
     * Unset numeric fields read as 0, so a zero price cannot be told apart from one never filled
     * in.
     */
    public float getPRICE() {
        return PRICE;
    }

    public void setPRICE(float PRICE) {
        this.PRICE = PRICE;
    }

    public long getLASTUPDATE() {
        return LASTUPDATE;
    }

    public void setLASTUPDATE(long LASTUPDATE) {
        this.LASTUPDATE = LASTUPDATE;
    }

    public float getLASTVOLUME() {
        return LASTVOLUME;
    }

    public void setLASTVOLUME(float LASTVOLUME) {
        this.LASTVOLUME = LASTVOLUME;
    }

    public float getLASTVOLUMETO() {
        return LASTVOLUMETO;
    }

    public void setLASTVOLUMETO(float LASTVOLUMETO) {
        this.LASTVOLUMETO = LASTVOLUMETO;
    }

    public String getLASTTRADEID() {
        return LASTTRADEID;
    }

    public void setLASTTRADEID(String LASTTRADEID) {
        this.LASTTRADEID = LASTTRADEID;
    }

    public float getVOLUMEDAY() {
        return VOLUMEDAY;
    }

    public void setVOLUMEDAY(float VOLUMEDAY) {
        this.VOLUMEDAY = VOLUMEDAY;
    }

    public float getVOLUMEDAYTO() {
        return VOLUMEDAYTO;
    }

    public void setVOLUMEDAYTO(float VOLUMEDAYTO) {
        this.VOLUMEDAYTO = VOLUMEDAYTO;
    }

    public float getVOLUME24HOUR() {
        return VOLUME24HOUR;
    }

    public void setVOLUME24HOUR(float VOLUME24HOUR) {
        this.VOLUME24HOUR = VOLUME24HOUR;
    }

    public float getVOLUME24HOURTO() {
        return VOLUME24HOURTO;
    }

    public void setVOLUME24HOURTO(float VOLUME24HOURTO) {
        this.VOLUME24HOURTO = VOLUME24HOURTO;
    }

    public float getOPENDAY() {
        return OPENDAY;
    }

    public void setOPENDAY(float OPENDAY) {
        this.OPENDAY = OPENDAY;
    }

    public float getHIGHDAY() {
        return HIGHDAY;
    }

    public void setHIGHDAY(float HIGHDAY) {
        this.HIGHDAY = HIGHDAY;
    }

    public float getLOWDAY() {
        return LOWDAY;
    }

    public void setLOWDAY(float LOWDAY) {
        this.LOWDAY = LOWDAY;
    }

    public float getOPEN24HOUR() {
        return OPEN24HOUR;
    }

    public void setOPEN24HOUR(float OPEN24HOUR) {
        this.OPEN24HOUR = OPEN24HOUR;
    }

    public float getHIGH24HOUR() {
        return HIGH24HOUR;
    }

    public void setHIGH24HOUR(float HIGH24HOUR) {
        this.HIGH24HOUR = HIGH24HOUR;
    }

    public float getLOW24HOUR() {
        return LOW24HOUR;
    }

    public void setLOW24HOUR(float LOW24HOUR) {
        this.LOW24HOUR = LOW24HOUR;
    }

    public String getLASTMARKET() {
        return LASTMARKET;
    }

    public void setLASTMARKET(String LASTMARKET) {
        this.LASTMARKET = LASTMARKET;
    }

    public float getCHANGE24HOUR() {
        return CHANGE24HOUR;
    }

    public void setCHANGE24HOUR(float CHANGE24HOUR) {
        this.CHANGE24HOUR = CHANGE24HOUR;
    }

    public float getCHANGEPCT24HOUR() {
        return CHANGEPCT24HOUR;
    }

    public void setCHANGEPCT24HOUR(float CHANGEPCT24HOUR) {
        this.CHANGEPCT24HOUR = CHANGEPCT24HOUR;
    }

    public float getCHANGEDAY() {
        return CHANGEDAY;
    }

    public void setCHANGEDAY(float CHANGEDAY) {
        this.CHANGEDAY = CHANGEDAY;
    }

    public float getCHANGEPCTDAY() {
        return CHANGEPCTDAY;
    }

    public void setCHANGEPCTDAY(float CHANGEPCTDAY) {
        this.CHANGEPCTDAY = CHANGEPCTDAY;
    }

    public float getSUPPLY() {
        return SUPPLY;
    }

    public void setSUPPLY(float SUPPLY) {
        this.SUPPLY = SUPPLY;
    }

    public float getMKTCAP() {
        return MKTCAP;
    }

    public void setMKTCAP(float MKTCAP) {
        this.MKTCAP = MKTCAP;
    }

    public float getTOTALVOLUME24H() {
        return TOTALVOLUME24H;
    }

    public void setTOTALVOLUME24H(float TOTALVOLUME24H) {
        this.TOTALVOLUME24H = TOTALVOLUME24H;
    }

    public float getTOTALVOLUME24HTO() {
        return TOTALVOLUME24HTO;
    }

    public void setTOTALVOLUME24HTO(float TOTALVOLUME24HTO) {
        this.TOTALVOLUME24HTO = TOTALVOLUME24HTO;
    }

    /**
     * Only primitives and strings are appended, so unlike CCDataSimpleWidgetDTO.toString this
     * method does not throw when fields are unset.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TYPE:[");
        sb.append(TYPE);
        sb.append("],");

        sb.append("MARKET:[");
        sb.append(MARKET);
        sb.append("],");

        sb.append("FROMSYMBOL:[");
        sb.append(FROMSYMBOL);
        sb.append("],");

        sb.append("TOSYMBOL:[");
        sb.append(TOSYMBOL);
        sb.append("],");

        sb.append("FLAGS:[");
        sb.append(FLAGS);
        sb.append("],");

        // This label has no colon, so the text reads PRICE[1.5], while every other entry reads
        // NAME:[value].
        sb.append("PRICE[");
        sb.append(PRICE);
        sb.append("],");

        // The long is written as plain decimal digits, while floats go through Float.toString,
        // which switches to exponent form at ten million, e.g. 12345678 prints as 1.2345678E7.
        sb.append("LASTUPDATE:[");
        sb.append(LASTUPDATE);
        sb.append("],");

        sb.append("LASTVOLUME:[");
        sb.append(LASTVOLUME);
        sb.append("],");

        sb.append("LASTVOLUMETO:[");
        sb.append(LASTVOLUMETO);
        sb.append("],");

        sb.append("LASTTRADEID:[");
        sb.append(LASTTRADEID);
        sb.append("],");

        sb.append("VOLUMEDAY:[");
        sb.append(VOLUMEDAY);
        sb.append("],");

        sb.append("VOLUMEDAYTO:[");
        sb.append(VOLUMEDAYTO);
        sb.append("],");

        sb.append("VOLUME24HOUR:[");
        sb.append(VOLUME24HOUR);
        sb.append("],");

        sb.append("VOLUME24HOURTO:[");
        sb.append(VOLUME24HOURTO);
        sb.append("],");

        sb.append("OPENDAY:[");
        sb.append(OPENDAY);
        sb.append("],");

        sb.append("HIGHDAY:[");
        sb.append(HIGHDAY);
        sb.append("],");

        sb.append("LOWDAY:[");
        sb.append(LOWDAY);
        sb.append("],");

        sb.append("OPEN24HOUR:[");
        sb.append(OPEN24HOUR);
        sb.append("],");

        sb.append("HIGH24HOUR:[");
        sb.append(HIGH24HOUR);
        sb.append("],");

        sb.append("LOW24HOUR:[");
        sb.append(LOW24HOUR);
        sb.append("],");

        // An unset LASTMARKET prints as LASTMARKET:[null], the same as the other string fields.
        sb.append("LASTMARKET:[");
        sb.append(LASTMARKET);
        sb.append("],");

        sb.append("CHANGE24HOUR:[");
        sb.append(CHANGE24HOUR);
        sb.append("],");

        sb.append("CHANGEPCT24HOUR:[");
        sb.append(CHANGEPCT24HOUR);
        sb.append("],");

        sb.append("CHANGEDAY:[");
        sb.append(CHANGEDAY);
        sb.append("],");

        // Small percentages also change form: Float.toString writes values below 0.001 in exponent
        // form, so 0.0005 prints as 5.0E-4.
        sb.append("CHANGEPCTDAY:[");
        sb.append(CHANGEPCTDAY);
        sb.append("],");

        sb.append("SUPPLY:[");
        sb.append(SUPPLY);
        sb.append("],");

        sb.append("MKTCAP:[");
        sb.append(MKTCAP);
        sb.append("],");

        sb.append("TOTALVOLUME24H:[");
        sb.append(TOTALVOLUME24H);
        sb.append("],");

        // The final entry closes with ] and no comma, so the string ends TOTALVOLUME24HTO:[value].
        sb.append("TOTALVOLUME24HTO:[");
        sb.append(TOTALVOLUME24HTO);
        sb.append("]");
        return sb.toString() ;

    }
}
