/*
 * Holds one series of CCDataDTO entries with its time bounds and response flags; toString renders
 * every field and each entry as bracketed text.
 */
package net.ralbenia.cryptochartswidget.model.dto.cryptocompare;

public class CCHistoDataDTO {

    private boolean Aggregated;

    private CCDataDTO [] Data;

    /**
     * Primitive fields default to 0 or false when never set, so an unset TimeFrom or TimeTo reads
     * as 0 rather than as missing.
     */
    private long TimeTo;
    private long TimeFrom;
    private boolean FirstValueInArray;

    /**
     * Response and Type stay null unless set, and toString then prints them as the text null.
     */
    private String Response;
    private String Type;


    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public boolean isAggregated() {
        return Aggregated;
    }

    public void setAggregated(boolean aggregated) {
        Aggregated = aggregated;
    }

    public CCDataDTO[] getData() {
        return Data;
    }

    public void setData(CCDataDTO[] data) {
        Data = data;
    }

    public long getTimeTo() {
        return TimeTo;
    }

    public void setTimeTo(long timeTo) {
        TimeTo = timeTo;
    }

    public long getTimeFrom() {
        return TimeFrom;
    }

    public void setTimeFrom(long timeFrom) {
        TimeFrom = timeFrom;
    }

    public boolean isFirstValueInArray() {
        return FirstValueInArray;
    }

    public void setFirstValueInArray(boolean firstValueInArray) {
        FirstValueInArray = firstValueInArray;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Response:[");
        sb.append(Response);
        sb.append("],");

        sb.append("Type:[");
        sb.append(Type);
        sb.append("],");

        sb.append("Aggregated:[");
        sb.append(Aggregated);
        sb.append("],");

        sb.append("TimeTo:[");
        sb.append(TimeTo);
        sb.append("],");

        sb.append("TimeFrom:[");
        sb.append(TimeFrom);
        sb.append("],");

        sb.append("FirstValueInArray:[");
        sb.append(FirstValueInArray);
        // No comma follows this bracket, so the output runs on as
        // FirstValueInArray:[false]Data:[a;b;] directly.
        sb.append("]");

        sb.append("Data:[");
        // Each entry is followed by a semicolon, the last included, so two entries give a;b; and
        // an empty array gives Data:[]; a null array or a null entry throws NullPointerException.
        for (CCDataDTO data : Data) {
            sb.append(data.toString());
            sb.append(";");
        }
        sb.append("]");
        return sb.toString();
    }
}
