package net.ralbenia.cryptochartswidget.model.vo;

/**
 * Holds one candle series with its aggregated flag and time bounds. The converters fill it through
 * the setters and readers use the getters. toString prints one line per candle for logging.
 */
public class CandleHistoDatasVO {
    /**
     * WidgetDatasVOConverter.fromCryptoCompareDatas sets this true, while fromNomicsDatas sets it
     * false and leaves both time bounds at 0.
     */
    private boolean aggregated;
    private CandleDataVO[] datas;
    private long timeFrom;
    private long timeTo;

    public void setAggregated(boolean aggregated) {
        this.aggregated = aggregated;
    }

    public void setDatas(CandleDataVO[] datas) {
        this.datas = datas;
    }

    public void setTimeFrom(long timeFrom) {
        this.timeFrom = timeFrom;
    }

    public void setTimeTo(long timeTo) {
        this.timeTo = timeTo;
    }

    public boolean isAggregated() {
        return aggregated;
    }

    public CandleDataVO[] getDatas() {
        return datas;
    }

    public long getTimeTo() {
        return timeTo;
    }

    public long getTimeFrom() {
        return timeFrom;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("aggregated:").append(aggregated).append("\n");
        // A null array is skipped, so toString works before setDatas, but each element present
        // must be non-null.
        if (datas != null) {
            for (int i = 0; i < datas.length; i++) {
                builder.append("data[").append(i).append("]:").append(datas[i].toString()).append("\n");
            }
        }
        builder.append("timeTo:").append(timeTo).append("\n");
        builder.append("timeFrom:").append(timeFrom).append("\n");
        builder.append("timeTo:").append(timeTo).append("\n");
        return builder.toString();
    }
}
